/*
 * Turns a list of NewsInformationBean items into list rows, each showing a title, a labelled
 * publish time and a picture loaded by the Universal Image Loader singleton. setData, addAll and
 * getData all work on one list object held by reference, with no copy. getCount swaps in an empty
 * list when none is held, so setData or getCount must run before addAll. getView inflates a row
 * only when no recycled view is given and keeps that row's child views in a ViewHolder stored as
 * its tag.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.NewsInformationBean;
import com.velretor.hb_mlib.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GgInformationAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater mInflater;

    private List<NewsInformationBean> beans;

    public GgInformationAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<NewsInformationBean> beans){
        this.beans=beans;
    }
    public void addAll(List<NewsInformationBean> beans1){
        if (beans1!=null){
            // Inserting at index size() appends: with 3 rows held and 2 new ones, the new items
            // land at positions 3 and 4.
            beans.addAll(beans.size(),beans1);
        }
    }
    public List<NewsInformationBean> getData(){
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
        // With no recycled row, the layout is inflated and its views are looked up once, then
        // stored as the tag; a recycled row reuses that tag and skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ui_newslist_gg, null);
            holder.title = (TextView) convertView.findViewById(R.id.ui_news_information_Name);
            holder.content = (TextView) convertView.findViewById(R.id.i_goods_information_Content);
            holder.time = (TextView) convertView.findViewById(R.id.i_goods_information_Time);

            holder.image = (RoundAngleImageView) convertView.findViewById(R.id.ui_news_information_img);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(beans.get(position).getTitle());
        // The content view is set to GONE on every call, so it stays hidden on new and recycled
        // rows alike.
        holder.content.setVisibility(View.GONE);
        holder.time.setText("发布时间:" + beans.get(position).getPubTime());

        ImageLoader.getInstance().displayImage(beans.get(position).getPiclinks(), holder.image, options);

        return convertView;
    }

    static class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView time;
        public RoundAngleImageView image;
    }

    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.gg_img) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.gg_img) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.gg_img) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 构建完成

}
