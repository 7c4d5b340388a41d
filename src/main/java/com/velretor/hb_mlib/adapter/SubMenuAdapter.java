/*
 * Lists SubMenuBean items as single text rows showing each bean's leaf name. The list passed to
 * setData is held by reference and shared by addAll and getData, so changes through any of them
 * reach the same object. getCount puts an empty list in place of a missing one, giving 0 rows
 * before data is set. getView inflates a row only when no recycled view is supplied and keeps its
 * TextView in a ViewHolder stored as the tag.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.SubMenuBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class SubMenuAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater mInflater;

    private List<SubMenuBean> beans;

    public SubMenuAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<SubMenuBean> beans){
        this.beans=beans;
    }
    public void addAll(List<SubMenuBean> beans1){
        if (beans1!=null){
            beans.addAll(beans.size(),beans1);
        }
    }
    public List<SubMenuBean> getData(){
        return beans;
    }

    @Override
    public int getCount() {
        // Once this runs, a list is always held, so addAll can append even if setData was never
        // called.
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ui_list_menu, null);
            holder.title = (TextView) convertView.findViewById(R.id.ui_menu_txt);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, so a reused row always takes the leaf name for its current position.
        holder.title.setText(beans.get(position).getLeafName());

        return convertView;
    }

    static class ViewHolder {
        public TextView title;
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
