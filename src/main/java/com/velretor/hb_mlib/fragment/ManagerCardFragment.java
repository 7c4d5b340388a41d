package com.velretor.hb_mlib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.base.BaseFragment;

//管理证件
public class ManagerCardFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    private Context context;

    /**
     * The context is kept in a field; nothing uses it.
     */
    public ManagerCardFragment(Context context) {
        this.context = context;
    }

    /** For the system when it re-creates the fragment; the context is not read. */
    public ManagerCardFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false; the fragment manager attaches the
        // returned view.
        mRootView = inflater.inflate(R.layout.frag_manager_card, container, false);
        return mRootView;
    }


    @Override
    public void onClick(View v) {

    }
}
