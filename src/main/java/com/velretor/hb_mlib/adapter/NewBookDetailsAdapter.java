/*
 * Adapter for the books inside one new-book notice, showing each as a 书名： title line and a 作者：
 * author line. setData supplies the list, getCount turns a null list into an empty one, and
 * getView caches both TextViews in a ViewHolder tag on the reused row.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.NewBookDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一期新书通报里的图书：书名和作者
 */
public class NewBookDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<NewBookDetailsBean> beans;
	private LayoutInflater mInflater;

	public NewBookDetailsAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<NewBookDetailsBean> beans) {
		this.beans = beans;
	}

	public List<NewBookDetailsBean> getData() {
		return beans;
	}

	@Override
	public int getCount() {
		// With a count of zero, the list does not ask getItem or getView for any position, so they
		// are not reached with a null list. getData afterwards returns this empty list.
		if (beans == null) {
			beans = new ArrayList<NewBookDetailsBean>();
		}
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_new_book_details, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_new_book_details_title);
			holder.author = (TextView) convertView.findViewById(R.id.item_new_book_details_author);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null title or author prints as the text null after the prefix, because string
		// concatenation converts null that way.
		holder.title.setText("书名：" + beans.get(position).getTitle());
		holder.author.setText("作者：" + beans.get(position).getAuthor());
		return convertView;
	}

	static class ViewHolder {
		public TextView title;
		public TextView author;
	}
}
