/*
 * Shows one image full screen in a MatrixImageView. The image address comes from the "url" extra,
 * and ImageLoader loads it with a single placeholder used while loading, for an empty address and
 * on failure.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.velretor.hb_mlib.utils.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageActivity extends Activity{
	private Context context = this;
	private String url ; //将要放大的图片的网络地址
	private MatrixImageView image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_ui);
			initView();
	}
	
	private void initView(){
		image = (MatrixImageView) findViewById(R.id.imageView);
		// Without the extra, url is null and the empty-address placeholder is shown.
		url = getIntent().getStringExtra("url");
		ImageLoader.getInstance().displayImage(url,image,options);
	}
    /**
     * Images are cached in memory and on disk, and EXIF orientation is applied when decoding.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.defaultposter) // resource or drawable
    .showImageForEmptyUri(R.drawable.defaultposter) // resource or drawable
    .showImageOnFail(R.drawable.defaultposter) // resource or drawable
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .build();
}
