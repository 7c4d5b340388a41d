/*
 * Hosts five tab-style text views above one container and shows one of five fragments in it at a
 * time. onCreate finds the views, creates all five fragments once, then selects tab 0. Each tab
 * tap goes through setTabBackground, which marks one tab selected and asks replaceFragment to show
 * its fragment. The field hide carries the fragment shown last from one call to the next, so that
 * fragment can be hidden rather than removed. Fragments are added to the container on first use
 * and are only shown or hidden after that, so each keeps its view and state across tab switches.
 */
package com.velretor.hb_mlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velretor.hb_mlib.base.BaseFragmentActivity;
import com.velretor.hb_mlib.fragment.BorrowFragment;
import com.velretor.hb_mlib.fragment.BorrowHistoryFragment;
import com.velretor.hb_mlib.fragment.LostFragment;
import com.velretor.hb_mlib.fragment.PersonFragment;
import com.velretor.hb_mlib.fragment.XuJieFragment;

public class MyLibActivity extends BaseFragmentActivity implements View.OnClickListener {
	private Context context = this;
	private TextView ic_tabPerson;
	private TextView ic_tabBorrow;
	private TextView ic_tabXujie;
	private TextView ic_tabBorrowHistory;
	private TextView ic_tabLost;

	private PersonFragment personFragment;
	private BorrowFragment borrowFragment;
	private XuJieFragment xuJieFragment;
	private BorrowHistoryFragment borrowHistoryFragment;
	private LostFragment lostFragment;

	/**
	 * Fragment shown by the last setTabBackground call, or null before the first one.
	 * replaceFragment reads it before it is reassigned, which is why each case sets it only after
	 * calling replaceFragment.
	 */
	private Fragment hide;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_my_lib);
		initView();
		initTab();
	}

	private void initView() {
		ic_tabPerson = (TextView) findViewById(R.id.mylib_layout01);
		ic_tabBorrow = (TextView) findViewById(R.id.mylib_layout02);
		ic_tabXujie = (TextView) findViewById(R.id.mylib_layout03);
		ic_tabBorrowHistory = (TextView) findViewById(R.id.mylib_layout04);
		ic_tabLost = (TextView) findViewById(R.id.mylib_layout05);

		// Each fragment is created once here and reused on every switch. Each one receives this
		// activity through its constructor.
		personFragment = new PersonFragment(this);
		borrowFragment = new BorrowFragment(this);
		xuJieFragment = new XuJieFragment(this);
		borrowHistoryFragment = new BorrowHistoryFragment(this);
		lostFragment = new LostFragment(this);

		ic_tabPerson.setOnClickListener(this);
		ic_tabBorrow.setOnClickListener(this);
		ic_tabXujie.setOnClickListener(this);
		ic_tabBorrowHistory.setOnClickListener(this);
		ic_tabLost.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(this);
	}

	private void initTab() {
		// Opens on the first tab, so the container already holds a fragment when onCreate returns.
		setTabBackground(0);
	}

	@Override
	public void onClick(View view) {
		// Tab ids map to indexes 0 to 4 for setTabBackground, and the back view closes the
		// activity.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.mylib_layout01:
			setTabBackground(0);
			break;
		case R.id.mylib_layout02:
			setTabBackground(1);
			break;
		case R.id.mylib_layout03:
			setTabBackground(2);

			break;
		case R.id.mylib_layout04:
			setTabBackground(3);

			break;
		case R.id.mylib_layout05:
			setTabBackground(4);

			break;

		default:
			break;
		}
	}

	/**
	 * 设置Tab选中状态并切换页面
	 * 
	 * @param type
	 */
	private void setTabBackground(int type) {
		// A type outside 0 to 4 falls to default and changes nothing, so the current tab and hide
		// stay as they were.
		switch (type) {
		case 0:// 个人资料
			// Each case leaves exactly one of the five tab views selected and clears the other
			// four.
			replaceFragment(personFragment, R.id.mylib);
			ic_tabPerson.setSelected(true);
			ic_tabBorrow.setSelected(false);
			ic_tabXujie.setSelected(false);
			ic_tabBorrowHistory.setSelected(false);
			ic_tabLost.setSelected(false);
			hide = personFragment;
			break;

		case 1:// 当前借阅
			replaceFragment(borrowFragment, R.id.mylib);
			ic_tabPerson.setSelected(false);
			ic_tabBorrow.setSelected(true);
			ic_tabXujie.setSelected(false);
			ic_tabBorrowHistory.setSelected(false);
			ic_tabLost.setSelected(false);
			hide = borrowFragment;
			break;

		case 2:// 续借
			replaceFragment(xuJieFragment, R.id.mylib);
			ic_tabPerson.setSelected(false);
			ic_tabBorrow.setSelected(false);
			ic_tabXujie.setSelected(true);
			ic_tabBorrowHistory.setSelected(false);
			ic_tabLost.setSelected(false);
			hide = xuJieFragment;
			break;

		case 3:/*借阅历史*/
			replaceFragment(borrowHistoryFragment, R.id.mylib);
			ic_tabPerson.setSelected(false);
			ic_tabBorrow.setSelected(false);
			ic_tabXujie.setSelected(false);
			ic_tabBorrowHistory.setSelected(true);
			ic_tabLost.setSelected(false);
			hide = borrowHistoryFragment;
			break;

		case 4:/*超期挂失*/
			replaceFragment(lostFragment, R.id.mylib);
			ic_tabPerson.setSelected(false);
			ic_tabBorrow.setSelected(false);
			ic_tabXujie.setSelected(false);
			ic_tabBorrowHistory.setSelected(false);
			ic_tabLost.setSelected(true);
			hide = lostFragment;
			break;

		default:
			break;
		}
	}

	/**
	 * 页面替换控制
	 * 
	 * @param replace
	 * @param containerViewId
	 */
	private void replaceFragment(Fragment replace, int containerViewId) {
		// Each switch uses a fresh transaction. The target is shown if it is already attached and
		// added to the container otherwise: the first tap on tab 2 adds xuJieFragment, and a later
		// tap on it only shows it.
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();

		if (replace.isAdded()) {
			mFragmentTransaction.show(replace);
		} else {
			mFragmentTransaction.add(containerViewId, replace);
		}
		// The previous fragment is hidden only when it is attached and differs from the target.
		// Tapping the current tab again just shows it again, with nothing hidden.
		if (null != hide && hide.isAdded()) {
			if (replace != hide) {
				mFragmentTransaction.hide(hide); // 隐藏当前的fragment，显示下一个

			}
		}
		// Commit is skipped once the activity is finishing, so no transaction is applied while it
		// closes.
		if (!this.isFinishing()) {
			mFragmentTransaction.commit();
		}
	}
}
