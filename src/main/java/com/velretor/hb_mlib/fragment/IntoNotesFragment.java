/*
 * Shows a static notes page from the frag_notes layout; onCreateView only inflates and returns
 * that view.
 */
package com.velretor.hb_mlib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.base.BaseFragment;

//资料介绍
public class IntoNotesFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private Context context;

    public IntoNotesFragment(Context context) {
        this.context = context;
    }

    /** For the system when it re-creates the fragment; the context is not read. */
    public IntoNotesFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here because the fragment manager adds the
        // returned view itself.
        mRootView = inflater.inflate(R.layout.frag_notes, container, false);
        return mRootView;
    }


    @Override
    public void onClick(View v) {

    }
}
