/*
 * Shows one text row per ComicBookSubmenuBean, filled with the bean's title. setData keeps the
 * caller's list by reference, addAll appends to that list, and getData hands back the same object.
 * getCount replaces a missing list with an empty one, so the adapter shows no rows until data is
 * set. A row layout is inflated only when no recycled view is passed in, and its TextView is
 * cached in a ViewHolder tag.
 */
package com.velretor.hb_mlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.bean.ComicBookSubmenuBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class SubGridAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater mInflater;

    private List<ComicBookSubmenuBean> beans;

    public SubGridAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<ComicBookSubmenuBean> beans){
        this.beans=beans;
    }
    public void addAll(List<ComicBookSubmenuBean> beans1){
        // A null argument is skipped; otherwise the items go after the last held one, so 4 held
        // plus 3 new gives positions 4 to 6.
        if (beans1!=null){
            beans.addAll(beans.size(),beans1);
        }
    }
    public List<ComicBookSubmenuBean> getData(){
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ui_list_menu, null);
            holder.title = (TextView) convertView.findViewById(R.id.ui_menu_txt);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Set for new and recycled rows alike, so each row shows the title for its current
        // position.
        holder.title.setText(beans.get(position).getTitle());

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
