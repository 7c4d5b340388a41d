/*
 * Adapter listing the episodes of one resource by name, fed with ResourcesShowBean.Serial items
 * through setData. getCount turns a null list into an empty one, and getView reuses rows through a
 * ViewHolder tag holding the single name TextView.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.ResourcesShowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源的分集列表：每一集的名称
 */
public class SerialAdapter extends BaseAdapter {
	private Context context;
	private List<ResourcesShowBean.Serial> beans;
	private LayoutInflater mInflater;

	public SerialAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<ResourcesShowBean.Serial> beans) {
		this.beans = beans;
	}

	public List<ResourcesShowBean.Serial> getData() {
		return beans;
	}

	@Override
	public int getCount() {
		if (beans == null) {
			beans = new ArrayList<ResourcesShowBean.Serial>();
		}
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Serial itself, so a click handler can cast it back and read its url and
		// mediaformat, which this list does not display.
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_serial, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_serial_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(beans.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		public TextView name;
	}
}
