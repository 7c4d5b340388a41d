/*
 * Lets the logged-in reader change the library password. A tap on the submit button reads the
 * three fields, checks that all are filled and that the two new entries match, and only then posts
 * a ChangePassword request to the library service. The ilasIIIReturn attribute on the XML reply's
 * root decides the outcome: "1" shows the Remarks text and closes the screen, and "0" shows
 * FailMessage and keeps the form open. One progress dialog, created in onCreate, is shown when the
 * request starts and dismissed in both the success and the failure callback.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.dom4j.Element;

/**
 * 密码修改
 */
public class Password extends Activity implements View.OnClickListener{

    /**
     * Written nowhere; the submit handling never reads it.
     */
    private int state = 0;
    private EditText edit_password;
    private EditText edit_new_password;
    private EditText edit_new_password_second;
    /**
     * Copies of the three fields taken on each submit tap; initData reads password and newpassword
     * from here, so it must run only after onClick has filled them.
     */
    private String password;
    private String newpassword;
    private String newpasswors1;
    private Context context = this;
    private Button pass_btn;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.password);
        // Created once and reused for every request, so repeated submits show the same dialog
        // rather than new ones.
        progressDialog = new ProgressDialog(context);
        initView();
    }

    private void initView(){
        edit_password = (EditText) findViewById(R.id.oldpwd);
        edit_new_password = (EditText) findViewById(R.id.newpwd);
        edit_new_password_second = (EditText) findViewById(R.id.newpwd2);
        pass_btn = (Button) findViewById(R.id.id_login_submit);
        pass_btn.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_login_submit:
                password = edit_password.getText().toString();
                newpassword = edit_new_password.getText().toString();
                newpasswors1 = edit_new_password_second.getText().toString();
                // The fields are compared with the empty string without trimming, so a field
                // holding only spaces counts as filled and is sent exactly as typed.
                if(!password.equals("") && !newpassword.equals("") && !newpasswors1.equals("")){
                    // The second new entry is only compared here; just newpassword is sent.
                    if(newpassword.equals(newpasswors1)){
                        initData();
                    }else{
                        Toast.makeText(context,"两次密码都不相同",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context,"所有项都为必填项",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds the ChangePassword form from the card number held in GlobalConfig, the old password
     * and the first new entry, and posts it to GlobalConfig.lib_service; the reply arrives later
     * in the callbacks below.
     */
    private void initData(){
        RequestParams params = new RequestParams();
        params.put("type","ChangePassword");
        params.put("strCardno", GlobalConfig.VALUE_LOGINUSER);
        params.put("OldPassword",password);
        params.put("newPassword",newpassword);

        HttpHelper.post(this, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                progressDialog.setMessage("正在加载中……");
                progressDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The dialog is dismissed before the reply is parsed, so it closes even if parsing
                // or the toast below fails.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.d("cmz","responseString:    "+responseString);
                Element rootElement = XmlUtils.getRootElement(responseString);
                String login = rootElement.attributeValue("ilasIIIReturn");
                // A non-null value other than "1" or "0" shows nothing and leaves the form open.
                if(login.equals("1")){
                    Toast.makeText(context, ""+rootElement.attributeValue("Remarks"), Toast.LENGTH_SHORT).show();
                    finish();
                }else if(login.equals("0")){
                    Toast.makeText(context, ""+rootElement.attributeValue("FailMessage"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure also clears the dialog, and the throwable's text goes to
                // UIHelper.ToastError for display.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                UIHelper.ToastError(context, throwable.toString());
            }
        });
    }
}
