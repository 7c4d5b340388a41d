/*
 * Shows a pull-to-refresh list filled with ten sample entries. onCreateView inflates frag_gndt,
 * then initView binds the views and creates the adapter, and initdata builds the entries and hands
 * them to that adapter. Because the adapter is created in initView, initdata must run after it.
 */
package com.velretor.hb_mlib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.adapter.GNDTAdapter;
import com.velretor.hb_mlib.base.BaseFragment;
import com.velretor.hb_mlib.bean.GNDTBean;
import com.velretor.hb_mlib.view.AllListView;

import java.util.ArrayList;
import java.util.Date;

//管理动态
public class GLDTFragment extends BaseFragment implements View.OnClickListener {

    private SwipeRefreshLayout lectureSwipe;
    private RelativeLayout lectureLayout;
    private TextView lectureTxt;
    private AllListView lectureList;
    private GNDTAdapter adapter;
    private ArrayList<GNDTBean> beans;
    private View mRootView;
    private Context context;

    public GLDTFragment(Context context) {
        this.context = context;
    }

    /** For the system when it re-creates the fragment; onCreateView takes the activity as context. */
    public GLDTFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity replaces any context given to the constructor, so a fragment re-created
        // through the no-argument constructor still has one. This must happen before initView,
        // which builds the adapter with it.
        context = getActivity();
        mRootView = inflater.inflate(R.layout.frag_gndt, container, false);
        initView();
        initdata();
        return mRootView;
    }

    private void initdata() {
        // A new list is built on each onCreateView, so a re-created view starts again from ten
        // entries rather than adding to old ones.
        beans = new ArrayList<GNDTBean>();
        for (int i = 0; i < 10; i++) {
            // Every entry has the same name, and its time is the current moment formatted by
            // Date.toString() as the loop runs, so the ten times usually read alike.
            GNDTBean bean = new GNDTBean("张三1", new Date().toString());
            beans.add(bean);
        }
        // The data goes to the adapter before the adapter goes to the list, so the list's first
        // layout already sees all ten items.
        adapter.setData(beans);
        lectureList.setAdapter(adapter);
    }

    private void initView() {
        adapter = new GNDTAdapter(context);
        lectureSwipe = (SwipeRefreshLayout) mRootView.findViewById(R.id.swip);
        lectureList = (AllListView) mRootView.findViewById(R.id.news_list);
        lectureTxt = (TextView) mRootView.findViewById(R.id.more_text);
        lectureLayout = (RelativeLayout) mRootView.findViewById(R.id.more);

        // The four colours cycle in the refresh spinner while a refresh is shown.
        lectureSwipe.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        lectureSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });

        lectureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    @Override
    public void onClick(View v) {

    }
}
