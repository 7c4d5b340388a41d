/*
 * A fragment that only shows the borrowing-rules screen by inflating one layout. It keeps the
 * context passed to its constructor, and the no-argument constructor leaves that field null.
 */
package com.velretor.hb_mlib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.base.BaseFragment;

//借阅规则
public class BorrowRulesFragment extends BaseFragment {
	private View mRootView;
	private Context context;

	public BorrowRulesFragment(Context context) {
		this.context = context;
	}

	/** For the system when it re-creates the fragment; the context is not read. */
	public BorrowRulesFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves attaching the view to the fragment system; the
		// view is only returned here.
		mRootView = inflater.inflate(R.layout.frag_borrow_rules, container, false);
		return mRootView;
	}
}
