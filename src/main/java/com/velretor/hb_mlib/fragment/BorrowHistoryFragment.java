/*
 * Shows the reader's loan history. onCreateView inflates frag_borrow_history, initview prepares
 * the card number, adapter, list and dialog, and initData posts GetRdrHisLoanList with that card
 * to GlobalConfig.lib_service. Each BookInfo element of the XML reply becomes a
 * BorrowingHistoryBean holding its trimmed Title, Barcode and Loandate. The filled list goes to
 * the adapter, which is then set on the ListView. A reply with no BookInfo elements gives a toast,
 * and a failed request shows the throwable's text.
 */
package com.velretor.hb_mlib.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.adapter.BorrowHistoryAdapter;
import com.velretor.hb_mlib.base.BaseFragment;
import com.velretor.hb_mlib.bean.BorrowingHistoryBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.velretor.hb_mlib.utils.UIHelper;
import com.velretor.hb_mlib.utils.XmlUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.dom4j.Element;

//借阅历史
public class BorrowHistoryFragment extends BaseFragment {

	private View mRootView;
	private Context context;
	private ProgressDialog progressDialog;
	private String userCard;
	private ListView listView;
	private BorrowHistoryAdapter adapter;
	private List<BorrowingHistoryBean> beans;

	/**所在页面的上下文*/
	public BorrowHistoryFragment(Context context) {
		// onCreateView overwrites this with getActivity(), so the value passed here is not what
		// the views use.
		this.context = context;
	}

	/** For the system when it re-creates the fragment; onCreateView takes the activity as context. */
	public BorrowHistoryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		mRootView = inflater.inflate(R.layout.frag_borrow_history, container, false);
		// Order matters: initData needs the card, dialog, adapter and list that initview creates.
		initview();		//初始化控件
		initData();     //初始化数据
		return mRootView;
	}

	/**初始化数据：读者的借阅历史*/
	private void initData() {
		RequestParams params = new RequestParams();
		params.put("type", "GetRdrHisLoanList");
		params.put("strCardno", userCard);
		HttpHelper.post(context, GlobalConfig.lib_service, params,
				new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				// onStart runs before the request goes out, so the dialog is visible while
				// loading, and touches outside it cannot cancel it.
				progressDialog.setMessage("正在加载中……");
				progressDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// Dismissing only when showing covers the case where the dialog is already closed.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Element rootElement = XmlUtils.getRootElement(responseString);
				List<Element> elements = rootElement.elements("BookInfo");
				if (elements != null && elements.size() > 0) {
					for (Element ele : elements) {
						BorrowingHistoryBean bean = new BorrowingHistoryBean();
						bean.setTitle(ele.element("Title").getTextTrim());
						bean.setBarcode(ele.element("Barcode").getTextTrim());
						// The history reply uses Loandate, not Returndate as in the current-loan
						// reply. A BookInfo without it gets null from element, and getTextTrim
						// then throws.
						bean.setLoandate(ele.element("Loandate").getTextTrim());
						beans.add(bean);
					}
					adapter.setData(beans);
					listView.setAdapter(adapter);
				} else {
					Toast.makeText(context, "没有借阅历史。。。", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				UIHelper.ToastError(context, throwable.toString());
			}
		});
	}

	/** 初始化控件*/
	private void initview() {
		//获取用户的借阅证
		userCard = GlobalConfig.VALUE_LOGINUSER;
		adapter = new BorrowHistoryAdapter(context);
		beans = new ArrayList<BorrowingHistoryBean>();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		listView = (ListView) mRootView.findViewById(R.id.borrow_history_list);
	}
}
