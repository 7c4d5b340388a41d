/*
 * A dialog without a title, built from one layout, showing a message, an optional icon and one or
 * two buttons. Every constructor calls init, which fills the views, hides cancel for the
 * one-button form and wires both buttons to the listener field. The listener is read on each
 * click, so a click before setClicklistener does nothing. The buttons do not close the dialog
 * themselves; doConfirm and doCancel have to dismiss it.
 */
package com.velretor.hb_mlib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velretor.hb_mlib.R;

/**
 * 自定义对话框：一条消息，一个（确定）或两个（确定、取消）按钮.
 */
public class ConfirmDialog extends Dialog {
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doConfirm();

		void doCancel();
	}

	/** 单按钮 */
	public ConfirmDialog(Context context, String msg) {
		super(context);
		// iconId 0 means no icon, and null texts keep the layout's own button labels.
		init(0, msg, null, null, false);
	}

	/** 双按钮；type只用来区分双按钮的构造 */
	public ConfirmDialog(Context context, String msg, int type) {
		super(context);
		// The type value is never read; only the choice of overload makes the dialog show two
		// buttons.
		init(0, msg, null, null, true);
	}

	/** 带图标、自定义按钮文字的双按钮 */
	public ConfirmDialog(Context context, int iconId, String msg, String confirmText, String cancelText, int type) {
		super(context);
		init(iconId, msg, confirmText, cancelText, true);
	}

	private void init(int iconId, String msg, String confirmText, String cancelText, boolean twoButtons) {
		// requestWindowFeature must come before setContentView, because the platform throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.confirm_msg)).setText(msg);
		if (iconId != 0) {
			ImageView icon = (ImageView) findViewById(R.id.confirm_icon);
			icon.setImageResource(iconId);
			icon.setVisibility(View.VISIBLE);
		}
		Button ok = (Button) findViewById(R.id.confirm_ok);
		Button cancel = (Button) findViewById(R.id.confirm_cancel);
		if (confirmText != null) {
			ok.setText(confirmText);
		}
		if (cancelText != null) {
			cancel.setText(cancelText);
		}
		if (!twoButtons) {
			// GONE rather than INVISIBLE, so the hidden button takes no space in the row.
			cancel.setVisibility(View.GONE);
		}
		// 监听器在show()之后才设置，按钮在设置之后才起作用
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener turns the click into a no-op instead of a crash.
				if (clickListenerInterface != null) {
					clickListenerInterface.doConfirm();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListenerInterface != null) {
					clickListenerInterface.doCancel();
				}
			}
		});
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
