/*
 * Adapts one group's category list to a drop-down. Each row's view is inflated once and its
 * TextView is cached in a ViewHolder stored as the row tag. getView then writes the category name
 * and picks the marked or normal text color by comparing it with the name given at construction.
 * The list is kept by reference, so getClassifyBeans hands back the caller's own list and getCount
 * reads its current size.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.VideoClassifyBean.Category;

import java.util.List;

/**
 * 课程分类下拉列表：一组的分类名称，当前选中的那一项（名称等于传入的name）换色显示
 */
public class MyVideoClassifyAdapter extends BaseAdapter {
	private List<Category> classifyBeans;
	private Context context;
	/**
	 * Label text to highlight. It is compared with each category name using String.equals, so a
	 * null name marks no row.
	 */
	private String name;
	private LayoutInflater mInflater;

	/**
	 * @param name 当前标签上的文字，与它同名的分类标为选中
	 */
	public MyVideoClassifyAdapter(List<Category> classifyBeans, Context context, String name) {
		this.classifyBeans = classifyBeans;
		this.context = context;
		this.name = name;
		mInflater = LayoutInflater.from(context);
	}

	public List<Category> getClassifyBeans() {
		return classifyBeans;
	}

	@Override
	public int getCount() {
		return classifyBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return classifyBeans.get(position);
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
			convertView = mInflater.inflate(R.layout.item_video_classify, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_video_classify_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String categoryName = classifyBeans.get(position).getName();
		holder.name.setText(categoryName);
		// 每次都重设颜色，复用的行不会留下选中色
		if (categoryName.equals(name)) {
			holder.name.setTextColor(context.getResources().getColor(R.color.adapters_text_marked));
		} else {
			holder.name.setTextColor(context.getResources().getColor(R.color.adapters_text));
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView name;
	}
}
