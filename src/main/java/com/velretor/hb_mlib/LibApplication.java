/*
 * Initialises the global ImageLoader once, with its default configuration, at process start,
 * before any activity calls displayImage.
 */
package com.velretor.hb_mlib;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口: 初始化图片加载器, 各界面的displayImage都依赖它.
 */
public class LibApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
