/*
 * Scans a barcode from the live camera preview. onResume opens the camera and starts a preview
 * with this class as the frame callback, and onPause stops and releases it. The preview surface
 * may be created before or after the camera opens, so hasSurface and the camera field decide
 * whether onResume or surfaceCreated attaches the display. Each frame goes to onPreviewFrame,
 * which tries zxing until one decode succeeds, then sends the text as extra "result" to
 * BarCodeActivity and finishes.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫条码：相机预览的每一帧交给 zxing 识别，识别出的第一个结果交给 BarCodeActivity 查询。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Context context = this;
	private SurfaceHolder surfaceHolder;
	/**
	 * surfaceCreated sets this and surfaceDestroyed clears it, so onResume knows whether the
	 * surface is ready to attach.
	 */
	private boolean hasSurface = false;
	private Camera camera;
	private int previewWidth;
	private int previewHeight;
	private MultiFormatReader multiFormatReader = new MultiFormatReader();
	/** 已识别出结果，后面的帧不再处理 */
	private boolean decoded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_capture);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// 预览画面可以在 surface 建好后再设置（见 surfaceCreated）
		if (hasSurface) {
			setPreviewDisplay();
		}
		// The callback is set before startPreview, so frames reach onPreviewFrame from the start.
		// onPause clears the callback before releasing the camera.
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void setPreviewDisplay() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			setPreviewDisplay();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded) {
			return;
		}
		// 预览帧是 YUV 格式，前 width*height 个字节就是亮度
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
				0, 0, previewWidth, previewHeight, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			Result result = multiFormatReader.decode(bitmap);
			// This is set at once, so frames that arrive before finish takes effect return early
			// and no second BarCodeActivity starts.
			decoded = true;
			Log.d("cmz", "扫描结果：" + result.getText());
			Intent intent = new Intent(context, BarCodeActivity.class);
			intent.putExtra("result", result.getText());
			startActivity(intent);
			finish();
		} catch (NotFoundException e) {
			// 这一帧没有条码，等下一帧
		} finally {
			// The reader is reset after every attempt, whether it succeeded or not, so no state
			// carries from one frame to the next.
			multiFormatReader.reset();
		}
	}
}
