/*
 * Shows one comic book chosen on another screen and held in GlobalConfig, with its details and
 * cover at the top and its page images in a grid loaded twenty at a time. initData works out the
 * page count and loads page 1. Each tap on the footer bar goes through onClick, which loads one
 * more page and updates the footer text. getImgData and getAllCountUrl build the same relative
 * image paths from the book's muludir: one for the current page and one for the whole book. The
 * whole-book list is stored in GlobalConfig for ImageViewActivity, and a grid tap passes only the
 * tapped position, which is also the image's index in that list.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velretor.hb_mlib.bean.ComicBookBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ComicBookDetailActivity extends Activity implements OnClickListener{
	
	/**
	 * initData reads every field from this instance without a null check, so GlobalConfig must
	 * hold a book before this screen starts.
	 */
	private ComicBookBean comicBookBean; //点击选择的书，实例对象
	private Context context;
	
	private ImageView coverImageView; //封面
	
	private TextView categorynameTextView; //分类名称
	private TextView publishTextView;
	private TextView adapterTextView;
	private TextView drawingTextView;
	private TextView muludirTextView; //书号
	private TextView bookNameTextView;  //书名
	private TextView pTextView; //图片数量
	private GridView gridView;
	private LinearLayout loadLayout;
	private TextView loadTextView;
	private List<String> urlList; //当前页图片数据集合
	private ComicBookDetailGridviewAdapter bookDetailGridviewAdapter;
	private List<String> globleUrlList; //全局图片数据集合，返回给图片放大页
	
	/**
	 * 1-based number of the last page added to the grid, 0 until initData loads page 1; getImgData
	 * uses it to choose which photos to build.
	 */
	private int page = 0; //当前已加载到第几页
	/**
	 * Total photos in the book, taken from the bean's p; it bounds both the page count and the
	 * full URL list.
	 */
	private int photoCount;
	private int allpage = 0; // 当前书共分几页
	/**
	 * Both the page count and the number of paths per page derive from this value.
	 */
	private int everyPageCount = 20; // 一页显示几张图片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.ui_comic_book_detail);
		 context = this;
		 initView();
		 
		 initData();
	}
	/**
	 * 初始化控件
	 */
	void initView(){
		comicBookBean = new ComicBookBean();
		// This shared selection is the only source of the book shown here.
		comicBookBean = GlobalConfig.getComicBookBean();
		 
		gridView = (GridView) findViewById(R.id.ui_comic_book_detail_gridview);
		coverImageView = (ImageView) findViewById(R.id.ui_comic_book_detail_cover);
		categorynameTextView = (TextView) findViewById(R.id.ui_comic_book_detail_categoryname);
		publishTextView = (TextView) findViewById(R.id.ui_comic_book_detail_publish);
		adapterTextView = (TextView) findViewById(R.id.ui_comic_book_detail_adapter);
		drawingTextView = (TextView) findViewById(R.id.ui_comic_book_detail_drawing);
		muludirTextView = (TextView) findViewById(R.id.ui_comic_book_detail_muludir);
		bookNameTextView = (TextView) findViewById(R.id.ui_comic_book_detail_title);
		pTextView = (TextView) findViewById(R.id.ui_comic_book_detail_p);
		loadTextView = (TextView) findViewById(R.id.footer_Layout_text);
		loadLayout = (LinearLayout) findViewById(R.id.footer_Layout_layout);
		// The footer bar is the "load more" button; it is made unclickable once the last page is
		// in.
		loadLayout.setOnClickListener(this);
		 
		findViewById(R.id.back).setOnClickListener(this);
		bookDetailGridviewAdapter = new ComicBookDetailGridviewAdapter(context);
		gridView.setAdapter(bookDetailGridviewAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, ImageViewActivity.class);
				// Pages are appended in order starting at photo 1, so grid position p is photo p+1
				// and the same index in the full list; position 0 is 0001.jpg.
				intent.putExtra("position", position);
				startActivity(intent);
				
			}
		});
	 }
	
	 /**
	  * 初始化数据
	  */
	 void initData(){
		 photoCount =comicBookBean.getP();
		 // Rounded up: 45 photos give 3 pages, 40 photos give 2; 0 photos give no page.
		 allpage = (photoCount + everyPageCount - 1) / everyPageCount;
		 categorynameTextView.setText(comicBookBean.getCategory_id());
		 publishTextView.setText(comicBookBean.getPublish());
		 adapterTextView.setText(comicBookBean.getAdapter());
		 drawingTextView.setText(comicBookBean.getDrawing());
		 muludirTextView.setText(comicBookBean.getMuludir());
		 bookNameTextView.setText(comicBookBean.getBookname());
		 pTextView.setText(photoCount+"");
		 // The cover path is appended to the fixed server base; the shared options show the
		 // placeholder while loading or on failure.
		 ImageLoader.getInstance().displayImage("http://203.0.113.1:1000/" + comicBookBean.getCover(), coverImageView,options);
		
		
		 // A book with photos has at least one page, which is loaded here.
		 if(allpage > 0){
			 // With a single page the footer is disabled at once, so onClick never asks for page
			 // 2.
			 if(allpage ==1){
				 page++;
				 loadLayout.setClickable(false);
				 loadTextView.setText("已无更多");
				 getImgData();
				 // The full list is built after page 1; the viewer reads it from GlobalConfig, not
				 // from the intent.
				 getAllCountUrl();
			 }else if(allpage > 1){
				 // With more than one page, page 1 is loaded and the footer stays clickable for
				 // the rest.
				 page++;
				 getImgData();
				 getAllCountUrl();
				 loadLayout.setClickable(true);
				 loadTextView.setText("点击加载更多 >>");
			 }
		 }
		 
	 }
	
	 /**
	  * 获取全部图片网络地址，返回给图片放大查看页面
	  */
	
	 public void getAllCountUrl(){
		 // The directory is the first four characters of muludir followed by muludir itself;
		 // muludir shorter than four characters throws StringIndexOutOfBoundsException.
		 String fourCode = comicBookBean.getMuludir().substring(0, 4);
		 
		 globleUrlList = new ArrayList<String>();
		 String url = "/" + fourCode + "/" + comicBookBean.getMuludir() + "/";
		 for(int i =0;i < photoCount; i++){
			 // 图片文件名为四位序号，如 0001.jpg
			 String j = String.valueOf(10000 + i + 1) + "";
			 // Adding 10000 and then dropping the leading digit pads to four digits: i = 44 gives
			 // "10045", which becomes "0045".
			 j = (j + "").substring(1,5);
			 globleUrlList.add(url + j + ".jpg");
		
		 }
		 // The list is replaced in GlobalConfig on each call and covers every photo, not only the
		 // loaded pages.
		 GlobalConfig.setGlobleUrlList(globleUrlList);
	 }
	 
	 /**
	  * 获取一页图片数据
	  */
	 public void getImgData(){
		 String fourCode = comicBookBean.getMuludir().substring(0, 4);
		
		 urlList = new ArrayList<String>();
		 String url = "/" + fourCode + "/" + comicBookBean.getMuludir() + "/";

		
		 // The last page can be short: once page * 20 passes photoCount, only the remaining photos
		 // are built.
		 if(page * everyPageCount > photoCount){
			 // For example, with 45 photos page 3 lacks 60 - 45 = 15 photos, so it gets 20 - 15 =
			 // 5 paths, for photos 41 to 45.
			 for (int i = 0; i < (everyPageCount - (page * everyPageCount - photoCount)); i++) {
				 // The first photo on a page is (page-1)*20 + 1; for page 3 that is 10000 + 40 + 1
				 // = "10041", which becomes "0041".
				 String j = String.valueOf(10000 + (page-1)*everyPageCount+ i+1) + "";
				 j = (j + "").substring(1,5);
				 urlList.add(url + j + ".jpg");
			 }
		 }else{
			 for (int i = 0; i < everyPageCount; i++) {
				 String j = String.valueOf(10000 + (page-1)*everyPageCount+ i+1) + "";
				 j = (j + "").substring(1,5);
				 urlList.add(url + j + ".jpg");
			 }

		 }
		 // Page 1 gives the adapter its list; later pages are appended to it, which needs that
		 // list to exist first.
		 if(page == 1){
			 
			 bookDetailGridviewAdapter.setListStrings(urlList);
			 bookDetailGridviewAdapter.notifyDataSetChanged();			
		 }else{
			 bookDetailGridviewAdapter.addListStrings(urlList);
			 bookDetailGridviewAdapter.notifyDataSetChanged();
		 }
		
	 }	 

	 // 初始化图片缓存设置 
     private static DisplayImageOptions options = new DisplayImageOptions.Builder()
     .showImageOnLoading(R.drawable.defaultposter) // resource or drawable
     .showImageForEmptyUri(R.drawable.defaultposter) // resource or drawable
     .showImageOnFail(R.drawable.defaultposter) // resource or drawable
     .cacheInMemory(true)
     .cacheOnDisk(true)
     .considerExifParams(true)
     .build();
	 /**
	  * 图片列表适配器
	  */
	public class ComicBookDetailGridviewAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		public ComicBookDetailGridviewAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		/**
		 * Paths shown by the grid; null until setListStrings runs or getCount first creates an
		 * empty list.
		 */
		private List<String> listStrings;
		public List<String> getListStrings() {
			return listStrings;
		}
		public List<String> addListStrings(List<String> urlList) {
			if (urlList != null) {
				// Appends at the current size; this relies on page 1 having set the list through
				// setListStrings.
				this.listStrings.addAll(listStrings.size(), urlList);
			}
			return this.listStrings;
		}
		public void setListStrings(List<String> listString) {
			if (this.listStrings == null) {
				this.listStrings = new ArrayList<String>();
			}
			// The adapter keeps the caller's list object itself, so later pages are added to page
			// 1's urlList.
			this.listStrings = listString;
			
		}
		@Override
		public int getCount() {
			// Created lazily so the grid can ask for a count before any page is set.
			if (listStrings == null) {
				 listStrings = new ArrayList<String>();
			}
			return listStrings.size();
		} 

		@Override
		public Object getItem(int position) {
			return listStrings.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0; the click handler works from position only.
			return 0;  
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new cell view is inflated and its ImageView found once; recycled views get it back
			// from the tag.
			if (convertview == null) {
				convertview = inflater.inflate(R.layout.one_img_show, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertview.findViewById(R.id.one_img_show);
				convertview.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertview.getTag();
			}
			// Grid images are loaded from the "upload/" folder under the server base.
			ImageLoader.getInstance().displayImage("http://203.0.113.1:1000/upload/" + listStrings.get(position), viewHolder.imageView, options);
			return convertview;
		}
		
		public class ViewHolder{
			ImageView imageView;
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.footer_Layout_layout:
			// page is advanced before getImgData because that method builds paths from the current
			// page.
			page++;
			getImgData();
			// The footer stays active while another page remains. With allpage 3, after page 2 the
			// check is 3 <= 3; after page 3 it is 4 > 3, so the footer is disabled and a toast
			// shows.
			if ((page + 1) <= allpage) {
				loadLayout.setClickable(true);
				loadTextView.setText("点击加载更多 >>");
			}else {
				loadLayout.setClickable(false);
				loadTextView.setText("已无更多");
				Toast.makeText(context, "已加载完", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		
	}
}
