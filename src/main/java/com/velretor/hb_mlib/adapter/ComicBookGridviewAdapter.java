/*
 * Feeds a grid of comic books, with a cover image, the book name and the publisher in each cell.
 * The list can be replaced with setComicBookBeanList or extended with addComicBookBeanList, for
 * example as further pages of results arrive. Covers are loaded asynchronously by the shared
 * ImageLoader with one set of display options for the whole class.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.ComicBookBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ComicBookGridviewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Built once for all instances: the default poster shows while loading, for an empty path and
	 * on failure, and images are cached in memory and on disk.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
											.showImageOnLoading(R.drawable.defaultposter)
											.showImageForEmptyUri(R.drawable.defaultposter)
											.showImageOnFail(R.drawable.defaultposter)
											.cacheInMemory(true).cacheOnDisk(true)
											.considerExifParams(true).build();	
	private List<ComicBookBean> comicBookBeanList;

	public ComicBookGridviewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public List<ComicBookBean> getComicBookBeanList() {
		return this.comicBookBeanList;
	}

	// 设置数据
	public void setComicBookBeanList(List<ComicBookBean> comicBookBeans) {
		this.comicBookBeanList = comicBookBeans;
	}

	/**
	 * Appends to the end of the current list and returns it, so a list must already be set, or
	 * created by getCount, before this is called.
	 */
	public List<ComicBookBean> addComicBookBeanList(List<ComicBookBean> comicBookBeans) {
		this.comicBookBeanList.addAll(this.comicBookBeanList.size(), comicBookBeans);
		return this.comicBookBeanList;
	}

	@Override
	public int getCount() {
		// Creates an empty list when none is set, so the grid shows zero cells and a later add has
		// a list to append to.
		if (comicBookBeanList == null) {
			comicBookBeanList = new ArrayList<ComicBookBean>();
		}
		return this.comicBookBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.comicBookBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every cell; item identity comes from getItem and the position.
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The layout is inflated and its views are looked up once per new cell; recycled cells
		// reuse the holder in their tag.
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.ui_comic_book_gridview_adapter, null);
			viewHolder = new ViewHolder();

			viewHolder.imageView = (ImageView) convertview.findViewById(R.id.ui_comic_book_gridview_img);
			viewHolder.bookName = (TextView) convertview.findViewById(R.id.ui_comic_book_gridview_bookname);
			viewHolder.authorName = (TextView) convertview.findViewById(R.id.ui_comic_book_gridview_author);

			convertview.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertview.getTag();
		}
		
		viewHolder.bookName.setText(this.comicBookBeanList.get(position).getBookname());
		// The second text line, held in authorName, shows the publisher value.
		viewHolder.authorName.setText(this.comicBookBeanList.get(position).getPublish());
		// The cover path is appended to a fixed server base; the loader sets the image into the
		// view when it arrives, after the default poster has been shown.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:1000/" + this.comicBookBeanList.get(position).getCover(),viewHolder.imageView,options);	

		return convertview;
	}

	public class ViewHolder {
		ImageView imageView;
		LinearLayout linearLayout;
		TextView bookName,authorName;
	}
}
