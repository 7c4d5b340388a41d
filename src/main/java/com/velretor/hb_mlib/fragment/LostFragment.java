/*
 * Reports the logged-in reader's card as lost. The view shows the card number kept in
 * GlobalConfig, and the user types a password. onClick sends the request only when that password
 * matches the one stored at login. reportLostCard posts a SetRdrStatus request to the library
 * service and reads the ilasIIIReturn attribute of the XML reply to choose a success or failure
 * toast. A single progress dialog, made in initview, is shown when the request starts and
 * dismissed by either callback.
 */
package com.velretor.hb_mlib.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.base.BaseFragment;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.dom4j.Element;

//读者证挂失
public class LostFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    private Context context;

    //进度条
    private ProgressDialog progressDialog;

    private TextView cardNo;
    private TextView cardPwd;
    /**
     * Holds the last typed password between the click check and nothing else; it is re-read on
     * every click.
     */
    private String pwd;

    public LostFragment(Context context) {
        this.context = context;
    }

    /** For the system when it re-creates the fragment; onCreateView takes the activity as context. */
    public LostFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity replaces any constructor context, so toasts and the progress dialog have a
        // context after the system re-creates the fragment.
        context = getActivity();
        mRootView = inflater.inflate(R.layout.frag_lost, container, false);
        initview();
        return mRootView;
    }


    private void initview() {
        cardNo = (TextView) mRootView.findViewById(R.id.cardNo);
        // The displayed number comes from login state rather than user input, and the request at
        // reportLostCard sends the same value, so what is shown and what is reported agree.
        cardNo.setText(GlobalConfig.VALUE_LOGINUSER);
        cardPwd = (TextView) mRootView.findViewById(R.id.cardPwd);
        progressDialog = new ProgressDialog(context);
        // Only taps outside the dialog are blocked from closing it while the request runs.
        progressDialog.setCanceledOnTouchOutside(false);
        mRootView.findViewById(R.id.reportLostCard).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reportLostCard://挂失
                pwd = cardPwd.getText().toString();
                // An empty field shows a prompt and sends nothing.
                if (pwd == null || "".equals(pwd)) {
                    Toast.makeText(context, "请输入密码", 1000).show();
                } else {
                    // The typed text must match the login password exactly, including case; a
                    // mismatch shows a toast and no request goes out.
                    if (pwd.equals(GlobalConfig.VALUE_LOGINPASS)) {
                        reportLostCard();
                    } else {
                        Toast.makeText(context, "请输入正确密码", 1000).show();
                    }
                }
                break;

            default:
                break;
        }
    }


    private void reportLostCard() {
        RequestParams params = new RequestParams();
        params.put("type", "SetRdrStatus");
        // The card number is the only per-user value in the request; type and status are fixed.
        params.put("strCardno", GlobalConfig.VALUE_LOGINUSER);
        params.put("strStatus", 4);
        HttpHelper.post(context, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                // onStart shows the dialog before the request goes out, and both callbacks dismiss
                // it only if it is still showing.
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
                // Only the value "1" counts as success. Any other value, including a missing
                // attribute, shows the failure toast with the root element's text appended.
                if ("1".equals(attributeValue)) {//挂失成功
                    Toast.makeText(context, "挂失成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "挂失失败：" + rootElement.getText(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A transport or HTTP failure shows the throwable's string form rather than a
                // server message.
                UIHelper.ToastError(context, throwable.toString());
            }
        });
    }

}
