/*
 * Pages horizontally through the image list held in GlobalConfig, starting at the index passed as
 * extra "position". The adapter inflates a MatrixImageView for each page and loads its image
 * through the shared ImageLoader with common placeholders. A page-change listener keeps the title
 * showing the current position out of the total.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.MatrixImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 漫画大图浏览：左右翻页看 GlobalConfig.getGlobleUrlList() 里的全部图片，从 extra "position" 那张开始。
 */
public class ImageViewActivity extends Activity {
	private Context context = this;
	private ViewPager viewPager;
	private TextView titleText;
	private List<String> urlList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_image_view);
		// The list is read once, here. The adapter's count and the title's total both come from
		// it, so it must be filled before this activity starts.
		urlList = GlobalConfig.getGlobleUrlList();
		initView();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.imageview_title);
		viewPager = (ViewPager) findViewById(R.id.imageview_pager);
		findViewById(R.id.imageview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		// The default of 0 opens the first image. showTitle is called directly so the title is
		// correct before any page change happens.
		int position = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(position);
		showTitle(position);
	}

	/** 标题显示 “第几张/共几张” */
	private void showTitle(int position) {
		// Positions start at zero, so position 0 in a list of 5 shows "1/5".
		titleText.setText((position + 1) + "/" + urlList.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the image view itself as the page key, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MatrixImageView imageView = (MatrixImageView) LayoutInflater.from(context).inflate(R.layout.ui_image_view_item, container, false);
			// 与详情页的缩略图一样，相对路径前加服务器地址和 upload/
			ImageLoader.getInstance().displayImage("http://203.0.113.1:1000/upload/" + urlList.get(position), imageView, options);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * One set of options is shared by every page. Images are cached in memory and on disk, and the
	 * default poster is shown while loading, for an empty address and on failure.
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
