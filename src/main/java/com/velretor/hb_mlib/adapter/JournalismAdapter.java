/*
 * Turns a list of NewsInformationBean items into rows showing a title, a picture and a labelled
 * publish time, with the content view hidden. The list passed to setData is held by reference, so
 * addAll and getData act on the caller's own list. getCount falls back to a new empty list when
 * none is held, which also gives addAll a list to append to. getView reuses recycled rows through
 * a ViewHolder kept as the view's tag.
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

public class JournalismAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater mInflater;

    private List<NewsInformationBean> beans;

    public JournalismAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<NewsInformationBean> beans){
        this.beans=beans;
    }
    public void addAll(List<NewsInformationBean> beans1){
        if (beans1!=null){
            beans.addAll(beans.size(),beans1);
        }
    }
    public List<NewsInformationBean> getData(){
        return beans;
    }

    @Override
    public int getCount() {
        // An adapter that never got setData reports 0 rows and from then on holds an empty list
        // that addAll can extend.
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
        holder.content.setVisibility(View.GONE);
        // The image is requested on every call, even for a recycled row, so a reused row's old
        // picture is replaced by the new image or by the loading placeholder from options.
        ImageLoader.getInstance().displayImage(beans.get(position).getPiclinks(), holder.image, options);
        holder.time.setText("发布时间:"+beans.get(position).getPubTime());

        return convertView;
    }

    static class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView time;
        public RoundAngleImageView image;
    }

    /**
     * Built once and shared by every instance; the same drawable stands in while loading, for an
     * empty link and on failure.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.xw_img) // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.xw_img) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.xw_img) // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 构建完成

}
