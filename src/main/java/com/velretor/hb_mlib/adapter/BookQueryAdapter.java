/*
 * Binds book search results to rows showing title, author, publisher and call number, and reuses
 * row views through a ViewHolder stored in each view's tag. The list is held by reference, so
 * changes made through getData appear after notifyDataSetChanged.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.BookQueryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 书目检索结果列表：书名、作者、出版社、索取号
 */
public class BookQueryAdapter extends BaseAdapter {
	private Context context;
	private List<BookQueryBean> beans;
	private LayoutInflater mInflater;

	public BookQueryAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself; the activity clears it through getData before reloading.
	 */
	public void setData(List<BookQueryBean> beans) {
		this.beans = beans;
	}

	public List<BookQueryBean> getData() {
		return beans;
	}

	@Override
	public int getCount() {
		// If no data was set, an empty list is created, so the list shows zero rows instead of
		// throwing. Later getItem calls then see this list.
		if (beans == null) {
			beans = new ArrayList<BookQueryBean>();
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
		// A new row inflates the layout and caches its text views in the holder. A recycled row
		// takes the holder from its tag, so findViewById runs only once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_book_query, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_book_query_title);
			holder.author = (TextView) convertView.findViewById(R.id.item_book_query_author);
			holder.public1 = (TextView) convertView.findViewById(R.id.item_book_query_public);
			holder.callNo = (TextView) convertView.findViewById(R.id.item_book_query_callno);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(beans.get(position).getTitle());
		holder.author.setText("作者：" + beans.get(position).getAuthor());
		holder.public1.setText("出版社：" + beans.get(position).getPublic1());
		holder.callNo.setText("索取号：" + beans.get(position).getCallNo());
		return convertView;
	}

	static class ViewHolder {
		public TextView title;
		public TextView author;
		public TextView public1;
		public TextView callNo;
	}
}
