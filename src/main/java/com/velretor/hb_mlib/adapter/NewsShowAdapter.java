/*
 * Lays out ResultContentBean items as rows carrying a title, a word count, a labelled publish time
 * and a picture from the Universal Image Loader singleton. The list handed to setData is stored by
 * reference, so addAll grows the caller's list and getData returns it unchanged in identity.
 * getCount supplies an empty list when none is held, giving 0 rows and a list that addAll can
 * extend. A row is inflated only when no recycled view arrives, and its child views are cached in
 * a ViewHolder kept as its tag.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.ResultContentBean;
import com.velretor.hb_mlib.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsShowAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater mInflater;

    private List<ResultContentBean> beans;

    public NewsShowAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<ResultContentBean> beans){
        this.beans=beans;
    }
    public void addAll(List<ResultContentBean> beans1){
        if (beans1!=null){
            // Adds the new items after the existing ones; a null argument changes nothing.
            beans.addAll(beans.size(),beans1);
        }
    }
    public List<ResultContentBean> getData(){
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
        // Only a missing convertView triggers inflation and the four view lookups; otherwise the
        // holder stored earlier is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ui_newslist, null);
            holder.title = (TextView) convertView.findViewById(R.id.ui_news_information_Name);
            holder.content = (TextView) convertView.findViewById(R.id.i_goods_information_Content);
            holder.time = (TextView) convertView.findViewById(R.id.i_goods_information_Time);

            holder.img = (RoundAngleImageView) convertView.findViewById(R.id.ui_news_information_img);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // replace strips each ".0" in the title, so "Issue 4.0" is shown as "Issue 4".
        holder.title.setText(beans.get(position).getTitle().replace(".0",""));
        holder.content.setText(beans.get(position).getWordCount());
        holder.time.setText("发布时间:"+beans.get(position).getPubTime());
        // Called on every bind, so a recycled row gets either the new image or the jz_img
        // placeholder from options instead of its old picture.
        ImageLoader.getInstance().displayImage(beans.get(position).getPiclinks(), holder.img, options);

        return convertView;
    }

    static class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView time;
        public RoundAngleImageView img;
    }

    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.jz_img) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.jz_img) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.jz_img) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 构建完成

}
