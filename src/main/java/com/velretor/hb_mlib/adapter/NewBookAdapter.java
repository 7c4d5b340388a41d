/*
 * Adapter for the new-book notice list, showing each notice's title and a date line prefixed with
 * 日期：. Rows reuse convertView with a ViewHolder tag holding both TextViews, and data arrives
 * through setData rather than the constructor.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.NewBookBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新书通报列表：通报名称和日期
 */
public class NewBookAdapter extends BaseAdapter {
	private Context context;
	private List<NewBookBean> beans;
	private LayoutInflater mInflater;

	public NewBookAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so rows already on screen
	 * change only when the caller refreshes the list.
	 */
	public void setData(List<NewBookBean> beans) {
		this.beans = beans;
	}

	public List<NewBookBean> getData() {
		return beans;
	}

	@Override
	public int getCount() {
		// Before any setData, a null list is replaced with an empty one, so the list shows zero
		// rows instead of failing, and getData then returns that empty list rather than null.
		if (beans == null) {
			beans = new ArrayList<NewBookBean>();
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
			convertView = mInflater.inflate(R.layout.item_new_book, null);
			holder.titleName = (TextView) convertView.findViewById(R.id.item_new_book_title);
			holder.date = (TextView) convertView.findViewById(R.id.item_new_book_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleName.setText(beans.get(position).getTitleName());
		holder.date.setText("日期：" + beans.get(position).getDate());
		return convertView;
	}

	static class ViewHolder {
		public TextView titleName;
		public TextView date;
	}
}
