package com.velretor.hb_mlib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.base.BaseFragment;

//图书馆介绍
public class IntroduceFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private Context context;

    /**
     * The context is stored for later use; nothing reads it yet.
     */
    public IntroduceFragment(Context context) {
        this.context = context;
    }

    /** For the system when it re-creates the fragment; the context is not read. */
    public IntroduceFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the returned view is added by the
        // fragment manager.
        mRootView = inflater.inflate(R.layout.frag_introduce, container, false);
        return mRootView;
    }


    @Override
    public void onClick(View v) {

    }
}
