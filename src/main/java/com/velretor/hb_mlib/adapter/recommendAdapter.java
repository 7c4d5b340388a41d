/*
 * Binds recommended items into list rows showing name, date and category, and loads each item's
 * photo through the shared image loader. The list comes from setData, and every row reads its item
 * by position. All instances share one set of display options that show the default poster while
 * loading, for an empty address and on failure, and cache images in memory and on disk.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.RecommendBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐列表适配器
 */
public class recommendAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendBean> beans;
	private LayoutInflater mInflater;

	public recommendAdapter(Context c) {
		context = c;
		mInflater = LayoutInflater.from(c);

	}

	public void setData(List<RecommendBean> be) {
		// A null argument is ignored, so the earlier list (or none) stays in place.
		if (be != null) {
			this.beans = be;
		}
	}

	public List<RecommendBean> getData() {
		return beans;
	}

	@Override
	public int getCount() {
		// Counts the list given to setData; nothing here replaces a missing list with an empty
		// one.
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_book_recommend_ui, null);
			holder.title = (TextView) convertView.findViewById(R.id.ui_news_recommend_Name);
			holder.groups = (TextView) convertView.findViewById(R.id.i_goods_recommend_Content);
			holder.time = (TextView) convertView.findViewById(R.id.i_goods_recommend_Time);

			holder.img = (ImageView) convertView.findViewById(R.id.ui_news_recommend_img);

			convertView.setTag(holder);
		} else {
			// A recycled row reuses the holder stored in its tag, so the views are looked up only
			// once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(beans.get(position).getName());
		holder.time.setText("时间：" + beans.get(position).getDate());
		holder.groups.setText("分类：" + beans.get(position).getGroups());
		// The photo address is passed to the loader, which shows the default poster until the
		// image arrives or when the address is empty or fails.
		ImageLoader.getInstance().displayImage(beans.get(position).getPhoto(), holder.img,
				options);
		
		
		return convertView;
	}

	static class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView time;
		public TextView groups;
	}

	/**
	 * Static, so it is built once and shared by every adapter and row.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.defaultposter) //设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.defaultposter)//设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.defaultposter)  //设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)//设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
			.considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
			.build();//构建完成

}
