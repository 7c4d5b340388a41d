/*
 * Fills the home-screen grid with one cell per HomeBean, showing an icon and a name. The bean's id
 * goes to setImageResource, so it must be a drawable resource id. Cells are recycled through a
 * ViewHolder stored in the view's tag.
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
import com.velretor.hb_mlib.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能宫格：图标（HomeBean的id是drawable资源）和名称
 */
public class HomeAdapter extends BaseAdapter {
	private Context context;
	private List<HomeBean> beans;
	private LayoutInflater mInflater;

	public HomeAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<HomeBean> beans) {
		this.beans = beans;
	}

	/**
	 * Returns the held list itself, not a copy, so a caller can change it and then refresh the
	 * grid.
	 */
	public List<HomeBean> getData() {
		return beans;
	}

	@Override
	public int getCount() {
		// A list that was never set becomes an empty one, giving zero cells instead of a
		// NullPointerException.
		if (beans == null) {
			beans = new ArrayList<HomeBean>();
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
			convertView = mInflater.inflate(R.layout.item_home, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_home_icon);
			holder.name = (TextView) convertView.findViewById(R.id.item_home_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon and the name are both reset on every call, so a recycled cell shows only the
		// current item.
		holder.icon.setImageResource(beans.get(position).getId());
		holder.name.setText(beans.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView name;
	}
}
