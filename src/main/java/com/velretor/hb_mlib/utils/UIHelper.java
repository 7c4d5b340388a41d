/*
 * Reports messages in ConfirmDialog popups, not Android toasts. ToastError replaces the given text
 * with one of three fixed messages, ToastMessage shows the text as it is, and ToastMessageClose
 * also finishes the activity when the user confirms. Each opener shows the dialog, turns off
 * dismissal by an outside touch and dismisses it from the button callbacks.
 */
package com.velretor.hb_mlib.utils;

import android.app.Activity;
import android.content.Context;

import com.velretor.hb_mlib.view.ConfirmDialog;

/**
 * 界面帮助类.
 */
public class UIHelper {
	
	/**
	 * Toast错误消息
	 * @param context
	 * @param msg
	 */
	public static void ToastError(Context context,String msg){
		// A null context or a null or empty message shows nothing at all.
		if(context != null && msg != null && !"".equals(msg)){
			// Lack of a network takes priority, so a timeout text while offline still gets the
			// no-network message.
			if(!NetworkUtils.isNetWorkAvalible(context)){
				openDialogOneMsg(context, "无网络连接，请先打开网络连接");
			}else{
				// Matches exception class names inside the text. For example,
				// "java.net.SocketTimeoutException: ..." from a throwable's toString gives the
				// timeout message.
				if (msg.contains("SocketTimeoutException") || msg.contains("ConnectTimeoutException")) {
					openDialogOneMsg(context, "连接超时,请检查网络");
				}else{
					openDialogOneMsg(context, "请求失败");
				}
				
			}
		}
	}
	
	/**
	 * Toast普通消息框
	 * @param context
	 * @param msg
	 */
	public static void ToastMessage(Context context,String msg){
		if(context != null && msg != null && !"".equals(msg)){
			openDialogOneMsg(context, msg);
		}
	}
	
	
	/**
	 * Toast普通消息框(彈出後點確定按鈕關閉當前頁)
	 * @param context
	 * @param msg
	 */
	public static void ToastMessageClose(Context context,String msg){
		if(context != null && msg != null && !"".equals(msg)){
			openDialogOneClose(context, msg);
		}
	}
	
	
    /** 自定义对话框-单选按钮 */
    public static void openDialogOneMsg(Context context,String msgStr) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context,msgStr);
        confirmDialog.show();
        // Set after show, so only the buttons close the dialog.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {    //设置确定按钮
                confirmDialog.dismiss();
                
            }

            @Override
            public void doCancel() {     //设置取消按钮
                confirmDialog.dismiss();
            }
        });
    }
    
    /** 自定义对话框-单选按钮，關閉頁面*/
	public static void openDialogOneClose(final Context context,String msgStr) {
        // context is final so the listener can finish it. It must be an Activity, or the cast
        // throws ClassCastException on confirm.
        final ConfirmDialog confirmDialog = new ConfirmDialog(context,msgStr);
        confirmDialog.show();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {    //设置确定按钮
                confirmDialog.dismiss();
                ((Activity)context).finish();
                
            }

            @Override
            public void doCancel() {     //设置取消按钮
                // Cancel only closes the dialog and leaves the page open.
                confirmDialog.dismiss();

            }
        });
    }
    
    /** 自定义对话框-双选按钮 */
    public static void openDialogTwo(Context context,String msgStr) {
        // Uses the constructor that takes an extra int, here 1, unlike the other openers; both
        // buttons only dismiss.
        final ConfirmDialog confirmDialog = new ConfirmDialog(context,msgStr,1);
        confirmDialog.show();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
        
            @Override
            public void doConfirm() {    //设置确定按钮
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {     //设置取消按钮
                confirmDialog.dismiss();
            }
        });
    }
}
