/*
 * Shows one book's catalogue fields and its holdings list, both taken from static getters on
 * GlobalConfig. Tapping one row fetches that book's details by ISBN from a web book API on a
 * worker thread. The worker parses the reply into a Book and posts it through mHandler to the main
 * thread. There the handler closes the progress dialog and then either opens BookViewActivity with
 * the Book or shows a "book not found" toast.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velretor.hb_mlib.adapter.BarInfoAdapeter;
import com.velretor.hb_mlib.bean.Book;
import com.velretor.hb_mlib.bean.BookDescriptionBean;
import com.velretor.hb_mlib.bean.BookQueryBean;
import com.velretor.hb_mlib.utils.BookUtil;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.view.AllListView;

import java.util.ArrayList;

public class BookDetailsActivity extends Activity {
	private TextView Title;
	private TextView Author;
	private TextView ISBN;
	private TextView public1;
	private TextView CallNo;
	private TextView Price;
	private AllListView allListView;
	private BookQueryBean bookQueryBean;
	private ArrayList<BookDescriptionBean> arrayList;
	private BarInfoAdapeter barInfoAdapeter;
	private ScrollView scroll;
	private Context context = this;
	private ProgressDialog progressDialog;
	/**
	 * The handler is created while the activity is being built on the main thread, so
	 * handleMessage runs there and may touch views and start activities.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// obj is null when parsing threw on the worker thread, which leads to the not-found
			// branch.
			Book book = (Book) msg.obj;
			progressDialog.dismiss();
			if (book == null) {
				Toast.makeText(context,"没有找到这本书",Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(BookDetailsActivity.this,BookViewActivity.class);
			// The Book goes into the intent keyed by its fully qualified class name.
			intent.putExtra(Book.class.getName(), book);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_details_ui);
		// Both values must already be set in GlobalConfig before this screen opens, because
		// iniData dereferences bookQueryBean right away.
		bookQueryBean = GlobalConfig.getbookQueryBean();
		arrayList = GlobalConfig.getBookDescriptionBeanList();
		initView();
		iniData();
	}

	private void initView() {
		Title = (TextView) findViewById(R.id.ui_book_details_txt1);
		Author = (TextView) findViewById(R.id.ui_book_details_txt2);
		ISBN = (TextView) findViewById(R.id.ui_book_details_txt5);
		public1 = (TextView) findViewById(R.id.ui_book_details_txt3);
		CallNo = (TextView) findViewById(R.id.ui_book_details_txt6);
		Price = (TextView) findViewById(R.id.ui_book_details_txt4);
		allListView = (AllListView) findViewById(R.id.ui_book_details_list);
		scroll = (ScrollView) findViewById(R.id.each_book_news_scroll);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.more_page_row7).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Each tap creates a new dialog and stores it in the field that the
						// handler later dismisses.
						progressDialog = new ProgressDialog(context);
						progressDialog.setMessage("请稍候，正在读取信息...");
						progressDialog.show();
						// The request URL is formed by appending the bean's ISBN to a fixed
						// book-by-ISBN endpoint.
						String urlstr = "https://api.douban.com/v2/book/isbn/"
								+ bookQueryBean.getISBN();
						new LoadParseBookThread(urlstr).start();
					}
				});

	}

	private void iniData() {
		Title.setText("书名：" + bookQueryBean.getTitle());
		Author.setText("作者：" + bookQueryBean.getAuthor());
		ISBN.setText("TSBN号：" + bookQueryBean.getISBN());
		public1.setText("出版社：" + bookQueryBean.getPublic1());
		CallNo.setText("索取号：" + bookQueryBean.getCallNo());
		Price.setText("价格：" + bookQueryBean.getPrice());
		barInfoAdapeter = new BarInfoAdapeter(context);
		barInfoAdapeter.setData(arrayList);
		allListView.setAdapter(barInfoAdapeter);
		// The holdings list sits inside the ScrollView, so after filling it the view is scrolled
		// back to the top.
		scroll.smoothScrollTo(0, 0);

	}
	private class LoadParseBookThread extends Thread{
		private String url;
		public LoadParseBookThread(String urlstr){
			this.url = urlstr;
		}
		@Override
		public void run(){
			// The message comes from the pool. Its obj stays null unless parsing succeeds.
			Message msg = Message.obtain();
			// The blocking HTTP call runs on this worker thread, not on the main thread.
			String result = BookUtil.getHttpRequest(url);
			try {
				Book book = new BookUtil(). parseBookInfo(result);
				msg.obj = book;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The message is sent on both success and failure, so the dialog is dismissed either
			// way.
			mHandler.sendMessage(msg);
		}
	}

}
