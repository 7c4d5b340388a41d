/*
 * Personal page for the logged-in reader. On creation it posts a GetRdrRec request with the card
 * number from GlobalConfig and, when the reply's ilasIIIReturn is "1", fills six labels from child
 * elements of the XML root. Its buttons log out after confirmation, open the Txsz activity, or
 * open the Password activity. Logout writes login state to the shared preferences file opened in
 * onCreateView, using the editor made there.
 */
package com.velretor.hb_mlib.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velretor.hb_mlib.Password;
import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.Txsz;
import com.velretor.hb_mlib.base.BaseFragment;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.velretor.hb_mlib.view.ConfirmDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.dom4j.Element;

//个人主页
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    private Context context;

    //进度条
    private ProgressDialog progressDialog;

    private TextView nameTxt;
    private TextView idCardTxt;
    private TextView dataTxt;
    private TextView typeTxt;
    private TextView stateTxt;
    private TextView timeTxt;


    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Copied from GlobalConfig in initview and sent as strCardno in initData.
     */
    private String userCard;


    public PersonFragment(Context context) {
        this.context = context;
    }

    /** For the system when it re-creates the fragment; onCreateView takes the activity as context. */
    public PersonFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity replaces any constructor context; preferences, the progress dialog, the
        // confirm dialog and the final finish call all depend on it.
        context = getActivity();
        mRootView = inflater.inflate(R.layout.frag_person, container, false);
        // The editor is created once per view and reused by the logout handler.
        sharedPreferences = context.getSharedPreferences("com.velretor.hb_mlib", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        initview();
        // initview must run first: it sets userCard for the request and creates the progress
        // dialog that onStart shows.
        initData();
        return mRootView;
    }


    private void initData() {
        RequestParams params = new RequestParams();
        params.put("type", "GetRdrRec");
        params.put("strCardno", userCard);
        HttpHelper.post(context, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                progressDialog.setMessage("正在加载中……");
                progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Element rootElement = XmlUtils.getRootElement(responseString);
                String attributeValue = rootElement.attributeValue("ilasIIIReturn");
                // "1" fills the labels; "0" shows the FailMessage attribute as a toast. Any other
                // value leaves the labels as the layout has them, with no message.
                if ("1".equals(attributeValue)) {
                    Element nameElement = rootElement.element("NAME");
                    Element idelement = rootElement.element("IDCARD");
                    Element cardelement = rootElement.element("CARDNO");
                    Element typeelement = rootElement.element("TYPE");
                    Element statuselement = rootElement.element("STATUS");
                    Element timeelement = rootElement.element("ENDDATE");

                    nameTxt.setText("姓名：" + nameElement.getTextTrim());
                    // This label shows the IDCARD element, not a phone number, even though the
                    // view id is phone.
                    idCardTxt.setText("身份证号：" + idelement.getTextTrim());
                    // The label shows the card number returned by the server, not the one stored
                    // in userCard.
                    dataTxt.setText("读者证号：" + cardelement.getTextTrim());
                    typeTxt.setText("读者证类型：" + typeelement.getTextTrim());
                    stateTxt.setText("读者证状态：" + statuselement.getTextTrim());
                    timeTxt.setText("到期时间：" + timeelement.getTextTrim());
                } else if ("0".equals(attributeValue)) {
                    // The toast takes its text from an attribute of the root element, not from its
                    // text content.
                    Toast.makeText(context, rootElement.attributeValue("FailMessage"), 1000).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A transport or HTTP failure shows the throwable's string form.
                UIHelper.ToastError(context, throwable.toString());
            }
        });
    }

    private void initview() {
        userCard = GlobalConfig.VALUE_LOGINUSER;
        progressDialog = new ProgressDialog(context);
        // Only outside taps are blocked from closing the loading dialog.
        progressDialog.setCanceledOnTouchOutside(false);
        nameTxt = (TextView) mRootView.findViewById(R.id.name);
        idCardTxt = (TextView) mRootView.findViewById(R.id.phone);
        dataTxt = (TextView) mRootView.findViewById(R.id.data);
        typeTxt = (TextView) mRootView.findViewById(R.id.type);
        stateTxt = (TextView) mRootView.findViewById(R.id.state);
        timeTxt = (TextView) mRootView.findViewById(R.id.time);
        mRootView.findViewById(R.id.quit_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.more_action_setting).setOnClickListener(this);
        mRootView.findViewById(R.id.more_loss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quit_btn://退出登录
                // The listener is set after show(); the dialog's confirm and cancel buttons call
                // doConfirm and doCancel on it.
                final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.drawable.ic_warn, "确定退出吗？", "确定", "取消", 1);
                confirmDialog.show();
                confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        confirmDialog.dismiss();
                        // On logout the username is kept for the next login, the password is
                        // removed and the Login flag is set to "false".
                        GlobalConfig.VALUE_ISLOGIN = false;
                        GlobalConfig.VALUE_LOGINPASS = "";
                        editor.putString("username", GlobalConfig.VALUE_LOGINUSER);
                        editor.remove("password");
                        editor.putString("Login", "false");//将登录状态注入本地

                        // commit writes synchronously, so the logged-out state is stored before
                        // the activity finishes.
                        editor.commit();
                        ((Activity) context).finish();
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.more_action_setting:
                Intent settingIntent = new Intent();
                // Both buttons start a plain activity with no extras; back navigation returns to
                // this page.
                settingIntent.setClass(context, Txsz.class);
                startActivity(settingIntent);
                break;
            case R.id.more_loss:
                Intent passwordIntent = new Intent();
                passwordIntent.setClass(context, Password.class);
                startActivity(passwordIntent);
                break;
            default:
                break;
        }
    }
}
