/*
 * Shows the logged-in reader's name and card number next to a QR code that encodes a fixed app
 * download address. onCreate binds the views, starts the asynchronous GetRdrRec request, and then
 * builds the QR code at once on the UI thread. The code image therefore appears without waiting
 * for the reader record. The reply is XML whose ilasIIIReturn attribute chooses between filling
 * the two text views ("1") and showing FailMessage ("0").
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.velretor.hb_mlib.utils.EncodingHandler;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.dom4j.Element;

/**
 * 读者信息与应用下载二维码
 */
public class QrCodeActivity extends Activity {
    private TextView barcode_name;
    private TextView barcode_data;
    private ImageView img_barcode;
    private Context context = this;
    private String str;
    private ProgressDialog progressDialog;
    /**
     * This string is the only content encoded into the QR image; getBarCode reads it directly, so
     * changing it changes what a scanner opens.
     */
    private String apkDownloadUrl = "http://app.library-app.example:8378/WebLib/apkdownload.jsp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_qr_code);
        // initview must run first, because it creates progressDialog and finds the views that the
        // request callbacks and getBarCode write into.
        initview();
        initData();
        getBarCode();
    }

    private void initview(){
        progressDialog = new ProgressDialog(context);
        barcode_name = (TextView) findViewById(R.id.barcode_name);
        barcode_data = (TextView) findViewById(R.id.barcode_data);
        img_barcode = (ImageView) findViewById(R.id.barcode_image);

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        str=sdf.format(new Date());

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void initData(){
        RequestParams params = new RequestParams();
        params.put("type","GetRdrRec");
        // The record is requested only by the card number held in GlobalConfig.
        params.put("strCardno",GlobalConfig.VALUE_LOGINUSER);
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
                String ilasIIIReturn = rootElement.attributeValue("ilasIIIReturn");
                if ("1".equals(ilasIIIReturn)) {
                    // Reads the NAME and CARDNO child elements of the root and shows their trimmed
                    // text after fixed labels.
                    Element e1 = rootElement.element("NAME");
                    Element e3 = rootElement.element("CARDNO");
                    barcode_name.setText("姓名："+e1.getTextTrim());
                    barcode_data.setText("读者证号："+e3.getTextTrim());
                } else if ("0".equals(ilasIIIReturn)){
                    Toast.makeText(context, rootElement.attributeValue("FailMessage"), 1000).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A network failure dismisses the dialog and passes the throwable's text to
                // UIHelper.ToastError; the two text views are left unchanged.
                UIHelper.ToastError(context, throwable.toString());
            }
        });
    }

    /**
     * Encodes apkDownloadUrl into a QR bitmap through EncodingHandler.createQRCode, with 350 as
     * the size argument, and puts it in the image view; an empty string shows a toast instead. A
     * WriterException from encoding is only printed, and the image view stays as it was.
     */
    public void getBarCode() {
        Bitmap qrCodeBitmap;
        String contentString = apkDownloadUrl;
        try {
            if (!contentString.equals("")) {
                qrCodeBitmap = EncodingHandler.createQRCode(contentString,350);
                img_barcode.setImageBitmap(qrCodeBitmap);
            } else {
                Toast.makeText(context, "Text can not be empty", Toast.LENGTH_SHORT).show();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
