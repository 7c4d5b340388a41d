/*
 * Adapts a list of strings to rows with a single text view each, and inflates a row only when no
 * view is offered for reuse.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源元数据列表，一行一条文字。目前只被创建，没有填入数据，所以显示为空。
 */
public class MetadataAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is created at construction, so getCount never sees null.
	 */
	private List<String> beans = new ArrayList<String>();
	private LayoutInflater mInflater;

	public MetadataAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_metadata, null);
		}
		((TextView) convertView.findViewById(R.id.item_metadata_text)).setText(beans.get(position));
		return convertView;
	}
}
