/*
 * Binds a list of entries to rows showing each entry's name and time, and reuses row views through
 * a ViewHolder stored in the view's tag. setData keeps the given list itself.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.GNDTBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态/公告列表：名称和时间
 */
public class GNDTAdapter extends BaseAdapter {
	private Context context;
	private List<GNDTBean> beans;
	private LayoutInflater mInflater;

	public GNDTAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<GNDTBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// Until setData is called, an empty list stands in, so the list view shows no rows.
		if (beans == null) {
			beans = new ArrayList<GNDTBean>();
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
			convertView = mInflater.inflate(R.layout.item_gndt, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_gndt_name);
			holder.time = (TextView) convertView.findViewById(R.id.item_gndt_time);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so only the texts need rebinding.
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are set on every call, so a reused row never shows the previous entry's
		// text.
		holder.name.setText(beans.get(position).getName());
		holder.time.setText(beans.get(position).getTime());
		return convertView;
	}

	static class ViewHolder {
		public TextView name;
		public TextView time;
	}
}
