/*
 * Lists past loans, one row per BorrowingHistoryBean, showing the title, the barcode and the loan
 * date. It shares its row layout with the borrowed-books list, and the button in that layout is
 * always hidden. Rows are recycled through a tagged ViewHolder.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.BorrowingHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class BorrowHistoryAdapter extends BaseAdapter{
	private List<BorrowingHistoryBean> beans;
	private Context context;
	private LayoutInflater mInflater;
	public void setData(List<BorrowingHistoryBean> beans) {
		this.beans = beans;
	}

	public List<BorrowingHistoryBean> getData() {
		return this.beans;
	}

	public BorrowHistoryAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Creates an empty list when no data is set, so an empty history shows no rows and does
		// not throw.
		if (this.beans == null)
			this.beans = new ArrayList<BorrowingHistoryBean>();
		return this.beans.size();
	}

	public Object getItem(int position) {
		// Positions must lie within the current list, because get throws outside it.
		return this.beans.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id; no stable ids come from the beans.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated and its views are looked up only when no recycled row is given.
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.yuxujie, null);
			holder = new ViewHolder();
			holder.bookTitleTextView = ((TextView) convertView
					.findViewById(R.id.my_xujie_name));
			holder.bookBarcodeTextView = ((TextView) convertView
					.findViewById(R.id.my_xujie_data));
			holder.bookTimeTextView = ((TextView) convertView
					.findViewById(R.id.my_xujie_time));
			holder.imgBtn = ((Button) convertView.findViewById(R.id.xu_btn));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hiding happens on each bind, so the button stays hidden on recycled rows too.
		holder.imgBtn.setVisibility(View.GONE);
		// "=" characters are stripped from the title; for example, "X=Y" is shown as "XY".
		holder.bookTitleTextView.setText(""
				+ this.beans.get(position).getTitle()
						.replace("=", ""));
		holder.bookBarcodeTextView.setText("条形码："
				+ this.beans.get(position).getBarcode());
		// The third line shows the loan date here, where the borrowed-books list shows the due
		// date.
		holder.bookTimeTextView.setText("借出时间："
				+ this.beans.get(position)
						.getLoandate());
		return convertView;
	}

	static class ViewHolder {
		TextView bookBarcodeTextView;
		TextView bookTimeTextView;
		TextView bookTitleTextView;
		Button imgBtn;
	}
}
