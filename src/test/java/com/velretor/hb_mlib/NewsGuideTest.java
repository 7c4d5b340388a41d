/*
 * Tests the news and notice lists, the shared content screen, and the guide's text pages and map,
 * all against the stub server. Each list's last adapter item is a footer whose text reports paging
 * state: "加载更多", "没有更多数据了" or "加载失败，点击重试". Tapping the footer loads the next page or retries.
 * rows() leaves the footer out, and clickRow builds row views from the adapter, so any position
 * can be tapped. Content opens in ElectronBooksDetailActivity, which loads its title and body
 * asynchronously. The map page's view is read as a TextView listing own position, markers and
 * centre.
 */
package com.velretor.hb_mlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 冀图动态 (news list, paging, refresh, content), NoticeActivity and 入馆指南 (text pages, map). */
public class NewsGuideTest extends AppCase {

	/**
	 * Adapter count minus the footer. For example, one page of 10 announcements gives an adapter
	 * count of 11 and rows() of 10.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - 1;
	}

	private static void clickRow(ListView list, int position) {
		// The view comes from the adapter rather than the laid-out children, so the footer can be
		// tapped even when it is off screen. The position is also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static ElectronBooksDetailActivity openContent(ListView list, int position) {
		clickRow(list, position);
		return next(ElectronBooksDetailActivity.class);
	}

	private static String shown(Activity content, int id) {
		return ((TextView) content.findViewById(id)).getText().toString();
	}

	@Test
	public void newsPagesRefreshesAndOpensContent() {
		NewsActivity news = fromHome(2, NewsActivity.class);
		ListView list = (ListView) news.findViewById(R.id.ui_new_information_list);
		waitFor(() -> footer(list).equals("加载更多"));
		assertEquals(10, rows(list));
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("图书馆举办世界读书日主题活动"));

		list.setSelection(0);
		// The list is scrolled to the top and laid out before the footer is tapped.
		waitFor(() -> !list.isLayoutRequested());
		clickRow(list, rows(list)); // the footer: next page, the last one of 14 announcements
		drag(news.findViewById(R.id.ui_new_information_swipe)); // a pull while it loads waits for it
		waitFor(() -> footer(list).equals("没有更多数据了"));
		// Ten from the first page plus the last four make 14, and the footer then reports no more
		// data.
		assertEquals(14, rows(list));
		assertTrue(texts(list.getAdapter().getView(13, null, list)).contains("图书馆年度读者满意度调查结果发布"));

		pull((SwipeRefreshLayout) news.findViewById(R.id.ui_new_information_swipe));
		waitFor(() -> footer(list).equals("加载更多"));
		// A pull refresh throws away the second page and reloads only the first 10.
		assertEquals(10, rows(list));

		ElectronBooksDetailActivity content = openContent(list, 1);
		// Waits until the asynchronously loaded title is set before comparing.
		waitFor(() -> !shown(content, R.id.ui_elec_content_txt1).isEmpty());
		assertEquals("少儿阅览区完成改造重新开放", shown(content, R.id.ui_elec_content_txt1));
		// The body may carry surrounding whitespace from the content markup, hence trim().
		assertEquals("少儿阅览区完成改造重新开放。活动受到读者的欢迎，图书馆将继续做好各项读者服务工作。",
				shown(content, R.id.electron_books_detail_text).trim());
	}

	@Test
	public void contentPictureLoadsFromServer() {
		// Announcement 275001 (the 讲座视频 tab's first row) has an <img> in its content.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectronBooksDetailActivity.class)
				.putExtra("id", "275001");
		// Built directly from an intent carrying only the "id" extra, the same extra a list tap
		// supplies.
		ElectronBooksDetailActivity content = Robolectric.buildActivity(ElectronBooksDetailActivity.class, intent)
				.setup().get();
		TextView text = (TextView) content.findViewById(R.id.electron_books_detail_text);
		waitFor(() -> {
			if (!(text.getText() instanceof Spanned)) {
				return false;
			}
			Spanned s = (Spanned) text.getText();
			ImageSpan[] images = s.getSpans(0, s.length(), ImageSpan.class);
			// Exactly one ImageSpan is required, and its drawable bounds must have nonzero width,
			// meaning the picture has been sized after loading.
			return images.length == 1 && images[0].getDrawable().getBounds().width() > 0;
		});
		assertTrue(text.getText().toString().contains("讲座视频已上线"));
	}

	@Test
	public void noticesListOpensContent() {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.ui_Notice_list);
		waitFor(() -> footer(list).equals("加载更多"));
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("关于端午节开放时间的通知"));
		// The footer tap loads the rest, for 12 notices in all.
		clickRow(list, rows(list));
		drag(notices.findViewById(R.id.ui_Notice_swipe));
		waitFor(() -> footer(list).equals("没有更多数据了"));
		// On the last page the footer reports no more data instead of offering another page.
		assertEquals(12, rows(list));

		ElectronBooksDetailActivity content = openContent(list, 0);
		waitFor(() -> !shown(content, R.id.ui_elec_content_txt1).isEmpty());
		assertEquals("关于端午节开放时间的通知", shown(content, R.id.ui_elec_content_txt1));
		assertTrue(shown(content, R.id.electron_books_detail_text).contains("详情请咨询总服务台"));
	}

	@Test
	public void unreachableServerShowsFailures() {
		server.stop();
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ListView list = (ListView) news.findViewById(R.id.ui_new_information_list);
		// With the first request failed, the footer offers a retry and no rows are listed.
		waitFor(() -> footer(list).equals("加载失败，点击重试"));
		assertEquals(0, rows(list));

		// A new server is started and stored in the same field before retrying.
		server = com.velretor.hb_mlib.stub.StubServer.start();
		// With no rows, position 0 is the footer.
		clickRow(list, 0); // retry asks for page 1 again
		waitFor(() -> footer(list).equals("加载更多"));
		assertEquals(10, rows(list));
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("图书馆举办世界读书日主题活动"));

		server.stop();
		ElectronBooksDetailActivity content = openContent(list, 0);
		// Content loading fails with a toast, and the title stays empty.
		waitFor(() -> "刷新失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", shown(content, R.id.ui_elec_content_txt1));
	}

	@Test
	public void guideTextPagesAndMap() {
		GuideActivity guide = fromHome(3, GuideActivity.class);
		View page = guide.findViewById(R.id.guide);
		waitFor(() -> texts(page).contains("开放时间：周二至周日"));
		// The two arrays run in parallel: tab i must show lines[i], and the opening-hours page
		// must be gone.
		int[] tabs = { R.id.guide_layout02, R.id.guide_layout03, R.id.guide_layout04 };
		String[] lines = { "2. 请勿在阅览区饮食", "2. 办证时需交纳一定押金", "3. 已超期的图书不能续借" };
		for (int i = 0; i < tabs.length; i++) {
			guide.findViewById(tabs[i]).performClick();
			String line = lines[i];
			waitFor(() -> texts(page).contains(line));
			assertFalse(texts(page).contains("开放时间：周二至周日"));
		}
		guide.findViewById(R.id.guide_layout01).performClick();
		// Returning to tab 01 brings the opening hours back and removes tab 04's text.
		waitFor(() -> texts(page).contains("开放时间：周二至周日") && !texts(page).contains(lines[2]));

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(38.05);
		here.setLongitude(114.48);
		// The fix is injected through the shadow LocationManager before the map tab opens, so the
		// map's first update uses it.
		shadowOf((LocationManager) guide.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		guide.findViewById(R.id.guide_layout05).performClick();
		// The map view exists only after tab 05 is chosen, hence the null check inside the wait.
		waitFor(() -> guide.findViewById(R.id.mapUI_bmapView) != null
				&& texts(guide.findViewById(R.id.mapUI_bmapView)).contains("我的位置: 38.05, 114.48"));
		TextView map = (TextView) guide.findViewById(R.id.mapUI_bmapView);
		assertTrue(map.getText().toString(), map.getText().toString().contains("标记: 1\n  38.044426, 114.529362"));
		assertTrue(map.getText().toString().contains("地图中心: 38.05, 114.48")); // the first fix centres the map

		guide.findViewById(R.id.mapUI_searchButton).performClick();
		// The search button centres the map on the marker, and the location button moves it back
		// to the own position.
		assertTrue(map.getText().toString().contains("地图中心: 38.044426, 114.529362"));
		guide.findViewById(R.id.mapUI_locButton).performClick();
		assertTrue(map.getText().toString().contains("地图中心: 38.05, 114.48"));

		// the system re-creates the guide (a rotation): its pages come back, and the old map's
		// location updates stop with its view
		ActivityController<GuideActivity> shown = Robolectric.buildActivity(GuideActivity.class).setup();
		shown.get().findViewById(R.id.guide_layout05).performClick();
		waitFor(() -> shown.get().findViewById(R.id.mapUI_bmapView) != null);
		TextView old = (TextView) shown.get().findViewById(R.id.mapUI_bmapView);
		shown.recreate();
		here.setLatitude(38.06);
		shadowOf((LocationManager) guide.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// The new fix, 38.06, reaches the re-created guide, while the view from before recreate
		// still shows 38.05.
		waitFor(() -> texts(shown.get().findViewById(R.id.guide)).contains("我的位置: 38.06, 114.48"));
		assertTrue(old.getText().toString().contains("我的位置: 38.05, 114.48"));
	}
}
