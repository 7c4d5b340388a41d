/*
 * Builds the two-level comic category menu: an expandable list whose groups are top-level
 * categories and whose single child per group is a grid of sub-categories. onStart requests the
 * categories for the fixed library name, then fires one sub-category request for each category.
 * Every reply, successful or failed, stores a list in the shared map under the parent id. When the
 * map holds one entry per category, the adapter receives the group list and the map and refreshes.
 * initView must run before onStart so the adapter exists when replies arrive. Tapping a grid cell
 * opens ComicBookActivity with the sub-category's id and title.
 */
package com.velretor.hb_mlib.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velretor.hb_mlib.ComicBookActivity;
import com.velretor.hb_mlib.R;
import com.velretor.hb_mlib.adapter.SubGridAdapter;
import com.velretor.hb_mlib.base.BaseActivity;
import com.velretor.hb_mlib.bean.ComicBook1Bean;
import com.velretor.hb_mlib.bean.ComicBookSubmenuBean;
import com.velretor.hb_mlib.bean.ListComicBookBean;
import com.velretor.hb_mlib.bean.ListComicBookSubmenuBean;
import com.velretor.hb_mlib.utils.GlobalConfig;
import com.velretor.hb_mlib.utils.HttpHelper;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 添加漫画
 */
public class AddComicBook  {
	private Context context;
	private ExpandableListView listView;
	private ListComicBookBean listComicBookBean;
	private MyAdapter myAdapter;
	/**
	 * Keyed by the parent category id as a string. The adapter gets this same map object through
	 * setMap.
	 */
	private Map<String, List<ComicBookSubmenuBean>> map = new HashMap<String, List<ComicBookSubmenuBean>>();
	private BaseActivity baseActivity;
	
	public AddComicBook(BaseActivity a){
		this.context=a;
		this.baseActivity=a;
	}

	public  void initView(View view) {
		myAdapter=new MyAdapter(context);
		listView = (ExpandableListView) view.findViewById(R.id.ui_layout_ExpandableListView);
		listView.setGroupIndicator(null);

		listView.setAdapter(myAdapter);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Groups appear only once every reply is in, so this lookup finds a list for each
				// shown group. Returning true consumes the click.
				System.out.println(map.get(listComicBookBean.getResult().get(groupPosition).getId() + "").size());

				// groups without sub-categories are not expanded
				return map.get(listComicBookBean.getResult().get(groupPosition).getId() + "").size() == 0;
			}
		});
	}

	public  void onStart() {
		initHttp();
	}


	
	private void initHttp() {
		RequestParams params = new RequestParams();
		params.put("type", "GetCategorysByLibName");
		params.put("libname", "hblib");
		HttpHelper.post(context, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				listComicBookBean = JSON.parseObject(responseString, ListComicBookBean.class);
				// One request per group, each carrying the group's index and the total so that its
				// reply can tell when the map is complete.
				for (int i = 0; i < listComicBookBean.getResult().size(); i++) {
					initSubmenu(listComicBookBean.getResult().get(i).getId(), i, listComicBookBean.getResult().size());
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}

	private void initSubmenu(final int id, final int num, final int numSize) {
		RequestParams params = new RequestParams();
		params.put("type", "GetCateorysByParent");
		// The parent id is the top-level category's numeric id.
		params.put("parentid", id);
		HttpHelper.post(context, GlobalConfig.lib_service, params, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				ListComicBookSubmenuBean listComicBookSubmenuBean = JSON.parseObject(responseString,
						ListComicBookSubmenuBean.class);
				// The map counts distinct ids. If two groups shared an id, for example ids 5, 5
				// and 7, the map would stop at 2 entries, never reach 3, and the adapter would
				// never be filled.
				map.put(id+"", listComicBookSubmenuBean.getResult());

				// The adapter is filled once every group has its entry in the map, whatever order
				// the replies come back in; a failed request enters an empty list (onFailure).
				if (map.size() == numSize) {
					myAdapter.setData(listComicBookBean.getResult());
					myAdapter.setMap(map);
					myAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Prints the failed reply's body before the group gets its empty entry.
				System.out.println("e=" + responseString);
				// the group shows no sub-categories and is not expanded
				map.put(id+"", new ArrayList<ComicBookSubmenuBean>());
				if (map.size() == numSize) {
					myAdapter.setData(listComicBookBean.getResult());
					myAdapter.setMap(map);
					myAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	class MyAdapter extends BaseExpandableListAdapter {
		private List<ComicBook1Bean> beans;
		private SubGridAdapter subGridAdapter;
		private Map<String, List<ComicBookSubmenuBean>> map;
		private LayoutInflater mInflater;
		private Context context;
		/**
		 * One holder field is reused by both group and child binds; each view keeps its own holder
		 * in its tag, so binds do not mix them up.
		 */
		ViewChild mViewChild;

		public MyAdapter(Context c) {
			context = c;
			mInflater = LayoutInflater.from(c);

		}

		public void setData(List<ComicBook1Bean> be) {
			this.beans = be;
		}

		public void setMap(Map<String, List<ComicBookSubmenuBean>> map) {
			this.map = map;
		}

		public void addAll(List<ComicBook1Bean> be) {
			if (be != null) {
				// Appends at the end; setData must have given a non-null list first.
				beans.addAll(beans.size(), be);
			}
		}

		public List<ComicBook1Bean> getData() {
			return beans;
		}

		@Override
		public int getGroupCount() {
			// Until the data arrives a null list is replaced by an empty one, so the list starts
			// with no groups.
			if (null == beans) {
				beans = new ArrayList<ComicBook1Bean>();
			}
			return beans.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group has exactly one child row, the grid that holds all of its sub-categories.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return beans.get(groupPosition).getCategory_title();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Only child position 0 is ever asked for, so this returns the group's first
			// sub-category title.
			return map.get(beans.get(groupPosition).getId() + "").get(childPosition).getTitle();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			if (convertView == null) {
				mViewChild = new ViewChild();
				convertView = mInflater.inflate(R.layout.ui_expandable_title, null);
				mViewChild.textView = (TextView) convertView.findViewById(R.id.txt);
				mViewChild.imageView = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(mViewChild);
			} else {
				mViewChild = (ViewChild) convertView.getTag();
			}

			mViewChild.textView.setText(getGroup(groupPosition).toString());
			// The arrow drawable follows the group's expanded state on every bind.
			if (isExpanded) {
				mViewChild.imageView.setBackgroundResource(R.drawable.ic_arrow_down);
			} else {
				mViewChild.imageView.setBackgroundResource(R.drawable.ic_arrow);
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				mViewChild = new ViewChild();
				convertView = mInflater.inflate(R.layout.channel_expandablelistview_item, null);
				mViewChild.gridView = (GridView) convertView.findViewById(R.id.channel_item_child_gridView);
				convertView.setTag(mViewChild);
			} else {
				mViewChild = (ViewChild) convertView.getTag();
			}
			// Without a sub-category list for the group, the grid keeps whatever adapter it had
			// before.
			if (map.get(beans.get(groupPosition).getId() + "") != null) {
				// A new grid adapter is created on every bind, holding the list for this group.
				subGridAdapter = new SubGridAdapter(context);
				subGridAdapter.setData(map.get(beans.get(groupPosition).getId() + ""));
				mViewChild.gridView.setAdapter(subGridAdapter);
				mViewChild.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent();
						// Both extras come from the tapped cell's position in this group's list;
						// the id is sent as a string.
						intent.putExtra("id", map.get(beans.get(groupPosition).getId() + "").get(position).getId()+"");
						intent.putExtra("title",map.get(beans.get(groupPosition).getId() + "").get(position).getTitle());
						intent.setClass(context, ComicBookActivity.class);
						context.startActivity(intent);
					}
				});
				// A transparent selector removes the press highlight from the grid cells.
				mViewChild.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ViewChild {
			TextView textView;
			ImageView imageView;
			GridView gridView;
		}
	}

}
