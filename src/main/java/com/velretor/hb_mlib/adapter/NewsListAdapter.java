/*
 * Shows newsListBean items as text rows with the subject and the creation date text. The list
 * given to setData is kept by reference and shared with addAll and getData. getCount turns a
 * missing list into an empty one, so the adapter reports 0 rows until data arrives. getView
 * inflates a row only when no recycled view is given and stores both TextViews in a ViewHolder tag
 * for reuse.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.newsListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater mInflater;

    private List<newsListBean> beans;

    public NewsListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<newsListBean> beans){
        this.beans=beans;
    }
    public void addAll(List<newsListBean> beans1){
        if (beans1!=null){
            // Inserting at the current size appends: with 5 held and 2 new, the new items take
            // positions 5 and 6.
            beans.addAll(beans.size(),beans1);
        }
    }
    public List<newsListBean> getData(){
        return beans;
    }

    @Override
    public int getCount() {
        if (beans==null){
            beans=new ArrayList<>();
        }
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The views are looked up only for freshly inflated rows; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ui_newslist_list, null);
            holder.title = (TextView) convertView.findViewById(R.id.ui_newslist_txt1);
            holder.time = (TextView) convertView.findViewById(R.id.ui_newslist_txt2);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(beans.get(position).getSubject());
        // Each ".0" in the date text is dropped, so text ending in "10:20:30.0" is shown ending in
        // "10:20:30".
        holder.time.setText(beans.get(position).getCreateDate().replace(".0",""));

        return convertView;
    }

    static class ViewHolder {
        public TextView title;
        public TextView time;
    }

    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.xw_img) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.xw_img) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.xw_img) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 构建完成

}
