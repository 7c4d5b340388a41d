/*
 * Shows one book's details received from the launching intent. onCreate reads the serialized Book
 * extra, initView binds the widgets and the back button, and initData copies each field into its
 * labelled text view and hands the cover address to the shared image loader. The extra must be
 * read before initData runs, because initData uses the book directly.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velretor.hb_mlib.bean.Book;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 豆瓣图书信息：BookDetailsActivity 查到的 Book 放在 extra（键为 Book.class.getName()）里传来。
 */
public class BookViewActivity extends Activity {
	private Book book;
	private ImageView cover;
	private TextView title;
	private TextView author;
	private TextView publisher;
	private TextView pubdate;
	private TextView isbn;
	private TextView price;
	private TextView pages;
	private TextView summary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_book_view);
		// The sender must put the book under Book.class.getName(). If the extra is missing, book
		// is null and initData would throw a NullPointerException.
		book = (Book) getIntent().getSerializableExtra(Book.class.getName());
		initView();
		initData();
	}

	private void initView() {
		cover = (ImageView) findViewById(R.id.bookview_cover);
		title = (TextView) findViewById(R.id.bookview_name);
		author = (TextView) findViewById(R.id.bookview_author);
		publisher = (TextView) findViewById(R.id.bookview_publisher);
		pubdate = (TextView) findViewById(R.id.bookview_pubdate);
		isbn = (TextView) findViewById(R.id.bookview_isbn);
		price = (TextView) findViewById(R.id.bookview_price);
		pages = (TextView) findViewById(R.id.bookview_pages);
		summary = (TextView) findViewById(R.id.bookview_summary);
		findViewById(R.id.bookview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initData() {
		title.setText(book.getTitle());
		author.setText("作者：" + book.getAuthor());
		publisher.setText("出版社：" + book.getPublisher());
		pubdate.setText("出版日期：" + book.getPubdate());
		isbn.setText("ISBN：" + book.getIsbn());
		price.setText("定价：" + book.getPrice());
		pages.setText("页数：" + book.getPages());
		summary.setText(book.getSummary());
		// This depends on ImageLoader having been initialised in LibApplication. The cover loads
		// asynchronously into the view.
		ImageLoader.getInstance().displayImage(book.getImage(), cover);
	}
}
