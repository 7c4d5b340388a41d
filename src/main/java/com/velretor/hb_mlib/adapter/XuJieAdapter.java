/*
 * Shows the user's borrowed books as list rows (title, barcode and due date), and posts a renew
 * request to the library service when a row's button is tapped. The caller supplies the list
 * through setData, and each bind reads the row's entry from it again. A renew request sends the
 * "RenewBook" type, the logged-in card number and the book's barcode. The one progress dialog is
 * shown while the request runs and closed when it ends, and the XML reply decides which toast
 * appears.
 */
package com.velretor.hb_mlib.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.BorrowBookEntity;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.dom4j.Element;

/**
 * 续借咯
 */

public class XuJieAdapter extends BaseAdapter {
	private Context context;
	private List<BorrowBookEntity> beans;
	/**
	 * Created once in the constructor and shared by every row's renew request, so two requests in
	 * flight use the same dialog.
	 */
	private ProgressDialog progressDialog;
	private LayoutInflater mInflater;

	public XuJieAdapter(Context c) {
		context = c;
		progressDialog = new ProgressDialog(context);
		mInflater = LayoutInflater.from(c);
	}

	public void setData(List<BorrowBookEntity> be) {
		this.beans = be;
	}

	public List<BorrowBookEntity> getData() {
		return beans;
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one here, so an adapter with no data reports zero
		// rows instead of throwing.
		if (null == beans) {
			beans = new ArrayList<BorrowBookEntity>();
		}
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yuxujie, null);
			holder = new ViewHolder();
			holder.bookTitleTextView = (TextView) convertView.findViewById(R.id.my_xujie_name);
			holder.bookBarcodeTextView = (TextView) convertView.findViewById(R.id.my_xujie_data);
			holder.bookTimeTextView = (TextView) convertView.findViewById(R.id.my_xujie_time);
			holder.imgBtn = (Button) convertView.findViewById(R.id.xu_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is set again on every bind, so a recycled row's button renews the book now
		// at this position, not the one it was first inflated for.
		final ViewHolder boundHolder = holder;

		holder.imgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				xujie(beans.get(position).getBarcode(), boundHolder.bookTimeTextView);
			}
		});

		// Every "=" is removed from the title; a null title would throw here.
		holder.bookTitleTextView.setText(beans.get(position).getTitle().replace("=", "") + "");
		holder.bookBarcodeTextView.setText("条形码：" + beans.get(position).getBarcode());
		holder.bookTimeTextView.setText("到期时间：" + beans.get(position).getReturnDate());

		return convertView;
	}

	static class ViewHolder {
		TextView bookTitleTextView;
		TextView bookTimeTextView;
		TextView bookBarcodeTextView;
		Button imgBtn;
	}

	/**
	 * The reply's root element is read from the response text; its "ilasIIIReturn" attribute must
	 * be exactly "1" for success.
	 */
	protected void xujie(String barNo, final TextView text) {
		RequestParams params = new RequestParams();
		params.put("type", "RenewBook");
		params.put("strCardno", GlobalConfig.VALUE_LOGINUSER);
		params.put("strBarno", barNo);
		HttpHelper.post(context, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				progressDialog.setMessage("正在加载中……");
				progressDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				// The dialog is closed only if still showing, so a dialog already dismissed
				// elsewhere is left alone.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Element element = XmlUtils.getRootElement(responseString);
				if ("1".equals(element.attributeValue("ilasIIIReturn"))) {
					Toast.makeText(context, "续借成功", Toast.LENGTH_LONG).show();
				} else {
					// On any other value the server's "FailMessage" attribute is shown as given,
					// in a short toast.
					Toast.makeText(context, element.attributeValue("FailMessage"), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The transport error's text is passed to the shared error toast helper.
				UIHelper.ToastError(context, throwable.toString());
			}
		});
	}

}
