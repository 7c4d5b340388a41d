/*
 * Library guide screen with five tabs, each tied to one fragment that initView creates once. A tab
 * tap goes through setTabBackground, which shows that tab's fragment, marks only that tab as
 * selected and records the fragment in hide. replaceFragment adds a fragment the first time and
 * afterwards only shows it, hiding the previous one. So all fragments stay attached and keep their
 * state while the user switches between them. The first tab is shown on create.
 */
package com.velretor.hb_mlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.velretor.hb_mlib.base.BaseFragmentActivity;
import com.velretor.hb_mlib.fragment.BorrowRulesFragment;
import com.velretor.hb_mlib.fragment.IntoNotesFragment;
import com.velretor.hb_mlib.fragment.IntroduceFragment;
import com.velretor.hb_mlib.fragment.ManagerCardFragment;
import com.velretor.hb_mlib.fragment.MapFragment;

public class GuideActivity extends BaseFragmentActivity implements OnClickListener {
	private TextView ic_tabIntroduce;
	private TextView ic_tabIntoNotes;
	private TextView ic_tabManagerCard;
	private TextView ic_tabBorrowRules;
	private TextView ic_tabMap;
	
	private IntroduceFragment introduceFragment;
	private IntoNotesFragment intoNotesFragment;
	private ManagerCardFragment managerCardFragment;
	private BorrowRulesFragment borrowRulesFragment;
	private MapFragment mapFragment;
	
	private Context context = this;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_guide);
		initView();
		initTab();
	}
	
	private void initView(){
		ic_tabIntroduce = (TextView)findViewById(R.id.guide_layout01);
		ic_tabIntoNotes = (TextView)findViewById(R.id.guide_layout02);
		ic_tabManagerCard = (TextView)findViewById(R.id.guide_layout03);
		ic_tabBorrowRules = (TextView)findViewById(R.id.guide_layout04);
		ic_tabMap = (TextView)findViewById(R.id.guide_layout05);
		
		// Each fragment receives the activity in its constructor and is reused for every switch,
		// never recreated.
		introduceFragment = new IntroduceFragment(this);
		intoNotesFragment = new IntoNotesFragment(this);
		managerCardFragment = new ManagerCardFragment(this);
		borrowRulesFragment = new BorrowRulesFragment(this);
		mapFragment = new MapFragment(this);
		
		ic_tabIntroduce.setOnClickListener(this);
		ic_tabIntoNotes.setOnClickListener(this);
		ic_tabManagerCard.setOnClickListener(this);
		ic_tabBorrowRules.setOnClickListener(this);
		ic_tabMap.setOnClickListener(this);
		
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	private void initTab(){
		// Opens on the introduction tab; hide is still null here, so nothing gets hidden.
		setTabBackground(0);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.guide_layout01: //图书馆简介
			setTabBackground(0);
			break;
		case R.id.guide_layout02: //入馆须知
			setTabBackground(1);
			break;
		case R.id.guide_layout03: //办证须知
			setTabBackground(2);
			break;
		case R.id.guide_layout04: //借阅规则
			setTabBackground(3);
			break;
		case R.id.guide_layout05: //查看地图
			setTabBackground(4);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * The fragment currently shown. replaceFragment reads the old value to hide it, so each case
	 * updates it only after calling replaceFragment.
	 */
	private Fragment hide;
	/***
	 * 根据不同的项切换不同的内容
	 * @param index
	 */
	private void setTabBackground(int index){
		switch(index){
		case 0:
			replaceFragment(introduceFragment, R.id.guide);
			// Each case selects exactly one tab, so only the current tab is shown as selected.
			ic_tabIntroduce.setSelected(true);
			ic_tabIntoNotes.setSelected(false);
			ic_tabManagerCard.setSelected(false);
			ic_tabBorrowRules.setSelected(false);
			ic_tabMap.setSelected(false);
			hide = introduceFragment;
			break;
		case 1:
			replaceFragment(intoNotesFragment, R.id.guide);
			ic_tabIntroduce.setSelected(false);
			ic_tabIntoNotes.setSelected(true);
			ic_tabManagerCard.setSelected(false);
			ic_tabBorrowRules.setSelected(false);
			ic_tabMap.setSelected(false);
			hide = intoNotesFragment;
			break;
		case 2:
			replaceFragment(managerCardFragment, R.id.guide);
			ic_tabIntroduce.setSelected(false);
			ic_tabIntoNotes.setSelected(false);
			ic_tabManagerCard.setSelected(true);
			ic_tabBorrowRules.setSelected(false);
			ic_tabMap.setSelected(false);
			hide = managerCardFragment;
			break;
		case 3:
			replaceFragment(borrowRulesFragment, R.id.guide);
			ic_tabIntroduce.setSelected(false);
			ic_tabIntoNotes.setSelected(false);
			ic_tabManagerCard.setSelected(false);
			ic_tabBorrowRules.setSelected(true);
			ic_tabMap.setSelected(false);
			hide = borrowRulesFragment;
			break;
		case 4:
			replaceFragment(mapFragment, R.id.guide);
			ic_tabIntroduce.setSelected(false);
			ic_tabIntoNotes.setSelected(false);
			ic_tabManagerCard.setSelected(false);
			ic_tabBorrowRules.setSelected(false);
			ic_tabMap.setSelected(true);
			hide = mapFragment;
			break;
		}
	}

	private void replaceFragment(Fragment replace, int containerViewId) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// A fragment is added the first time and only shown later; adding an already added
		// fragment would throw IllegalStateException.
		if(replace.isAdded() == true){
			ft.show(replace);
		}else{
			ft.add(containerViewId, replace);
		}
		
		if(hide != null && hide.isAdded() == true){
			// When the current tab is tapped again, replace and hide are the same fragment, so it
			// is shown and not hidden.
			if(replace != hide){
				ft.hide(hide);
			}
		}
		
		// While the activity is finishing, the transaction is never committed and the switch is
		// dropped.
		if (!isFinishing()) {
			ft.commit();
		}
	}
}
