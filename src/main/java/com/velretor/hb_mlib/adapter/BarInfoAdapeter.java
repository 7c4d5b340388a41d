/*
 * Fills list rows with a book's barcode holding details. Each row shows six labeled text fields
 * taken from one BookDescriptionBean, and rows are recycled through a tagged ViewHolder.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.BookDescriptionBean;

import java.util.List;

/**
 * @function 条码信息适配器
 *
 */
public class BarInfoAdapeter  extends BaseAdapter{
	/**
	 * Starts null; setData must be called before the list asks for a count.
	 */
	private List<BookDescriptionBean> beans;
	private Context context;
	private LayoutInflater mInflater;

	// 构造方法
	public BarInfoAdapeter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	// 设置数据
	public void setData(List<BookDescriptionBean> beans) {
		// Keeps the caller's list; later changes to it show up once the list view redraws.
		this.beans = beans;
	}

	// 获取数据
	public List<BookDescriptionBean> getData() {
		return beans;
	}

	// 获取条目总数
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item and id 0, so callers read rows through getData instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 设置条目视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its six views are looked up only once; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bar_info_list_ui, null);
			// 初始化
			viewHolder.Barcode = (TextView) convertView.findViewById(R.id.ui_bar_info_txt1);
			viewHolder.Status = (TextView) convertView.findViewById(R.id.ui_bar_info_txt2);
			viewHolder.LoanDate = (TextView) convertView.findViewById(R.id.ui_bar_info_txt3);
			viewHolder.ReturnDate = (TextView) convertView.findViewById(R.id.ui_bar_info_txt4);
			viewHolder.Local = (TextView) convertView.findViewById(R.id.ui_bar_info_txt5);
			viewHolder.CirType = (TextView) convertView.findViewById(R.id.ui_bar_info_txt6);
			// 给viewHolder设置标签
			convertView.setTag(viewHolder);
		} else {
			// 取出标签
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 数据一次显示
		viewHolder.Barcode.setText("条码号:" + beans.get(position).getBarcode());
		viewHolder.Status.setText("馆藏状态:" + beans.get(position).getStatus());
		viewHolder.LoanDate.setText("借出日期:" + beans.get(position).getLoanDate());
		viewHolder.ReturnDate.setText("应还日期:" + beans.get(position).getReturnDate());
		viewHolder.Local.setText("馆藏地点:" + beans.get(position).getLocal());
		viewHolder.CirType.setText("文献类型:" + beans.get(position).getCirType());

		return convertView;
	}

	static class ViewHolder {

		public TextView Barcode; // 条码号
		public TextView Status; // 馆藏状态
		public TextView LoanDate; // 借出日期
		public TextView ReturnDate; // 应还日期
		public TextView Local; // 馆藏地点
		public TextView CirType; // 文献类型
	}
}
