package com.velretor.hb_mlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.velretor.hb_mlib.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** 微视频 (list, search, a resource's parts by format) and 英语世界 (five lists, course classification). */
public class VideoTest extends AppCase {
	/**
	 * Footer texts: more to load, nothing left, and a failed load that a tap retries.
	 */
	private static final String MORE = "加载更多", END = "没有更多数据了", FAILED = "加载失败，点击重试";

	@Test
	public void microVideoListFillsAndSearchFindsAndPages() {
		MicroVideoListActivity videos = fromHome(4, MicroVideoListActivity.class);
		ListView list = (ListView) videos.findViewById(R.id.ui_micro_video_list);
		// Wait for the first page; the list has no adapter before it.
		waitFor(() -> list.getAdapter() != null);
		String rows = rows(list);
		assertTrue(rows, rows.startsWith("经典诵读：论语十则\n分类：阅读\n时间：2025-08-12\n唐诗里的四季"));
		// the portal holds 50 micro videos, ten a page; a second tap before the reply asks only once
		assertEquals(10, list.getAdapter().getCount() - 1);
		assertEquals(MORE, footer(list));
		tap(list, 10);
		list.performItemClick(null, 10, 0);
		waitFor(() -> list.getAdapter().getCount() - 1 >= 20 && MORE.equals(footer(list)));
		// the server goes away: the third page fails, and the footer's retry asks for that page again
		server.stop();
		tap(list, 20);
		waitFor(() -> FAILED.equals(footer(list)));
		server = StubServer.start();
		// Each pass taps the footer at row page*10-10. The first retries page 3 (footer at 20,
		// then 30 rows), and the next two load pages 4 and 5.
		for (int page = 3; page <= 5; page++) {
			final int size = page * 10;
			tap(list, size - 10);
			waitFor(() -> list.getAdapter().getCount() - 1 == size && MORE.equals(footer(list)));
		}
		// Row 20 is the first of page 3, loaded by the retry.
		assertTrue(row(list, 20).startsWith("高考英语阅读\n"));
		tap(list, 50); // the portal answers null: nothing is left
		waitFor(() -> END.equals(footer(list)));
		assertEquals(50, list.getAdapter().getCount() - 1);

		// The title-bar image opens search.
		videos.findViewById(R.id.ui_title_image).performClick();
		ScreenSearchActivity search = next(ScreenSearchActivity.class);
		TextView button = (TextView) search.findViewById(R.id.ui_search_res_search);
		ListView found = (ListView) search.findViewById(R.id.ui_search_res_listview);
		((EditText) search.findViewById(R.id.ui_search_res_edit)).setText("英语");
		assertEquals("搜索", button.getText().toString());
		button.performClick();
		waitFor(() -> found.getAdapter() != null && MORE.equals(footer(found)));
		// 11 names hold the key, newest (highest id) first, ten a page
		assertEquals(10, found.getAdapter().getCount() - 1);
		assertTrue(rows(found).startsWith("绘本英语"));
		tap(found, 10);
		waitFor(() -> END.equals(footer(found)));
		// The second page holds only the 11th hit.
		assertEquals(11, found.getAdapter().getCount() - 1);
		assertTrue(rows(found).contains("英语语法精讲"));
		assertFalse(rows(found).contains("唐诗"));
		// a new search after 加载更多 starts again from its first hit
		((EditText) search.findViewById(R.id.ui_search_res_edit)).setText("少儿");
		button.performClick();
		waitFor(() -> END.equals(footer(found)));
		// The new key's three hits replace the old list instead of adding to it.
		assertEquals(3, found.getAdapter().getCount() - 1);
	}

	@Test
	public void resourcePartsOpenByTheirFormat() throws Exception {
		MicroVideoListActivity videos = fromHome(4, MicroVideoListActivity.class);
		ListView list = (ListView) videos.findViewById(R.id.ui_micro_video_list);
		tap(list, 0);
		ResourceDetailsActivity details = next(ResourceDetailsActivity.class);
		ListView parts = (ListView) details.findViewById(R.id.Layout_swipeListViewDivider);
		waitFor(() -> parts.getAdapter() != null);
		String screen = texts(details.getWindow().getDecorView());
		assertTrue(screen, screen.contains("经典诵读：论语十则\n分类：阅读\n时间：2025-08-12\n"));
		String name = "经典诵读：论语十则 ";
		// One part per format, each named after the resource plus its format.
		assertEquals(name + "视频\n" + name + "音频\n" + name + "图片\n" + name + "课件\n" + name + "讲义\n", rows(parts));
		String res = "http://video.example/upload/res/1/";

		tap(parts, 0); // "0" video
		PlayActivity play = next(PlayActivity.class);
		assertEquals(res + "1.mp4", play.getIntent().getStringExtra("url"));
		assertTrue(texts(play.getWindow().getDecorView()).contains(name + "视频"));

		tap(parts, 1); // "12" audio, to whatever plays it
		Intent audio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, audio.getAction());
		assertEquals(res + "2.mp3", audio.getDataString());
		assertEquals("audio/*", audio.getType());

		tap(parts, 2); // "2" image
		assertEquals(res + "3.jpg", next(ImageActivity.class).getIntent().getStringExtra("url"));

		tap(parts, 3); // "6" courseware
		CoursewareActivity courseware = next(CoursewareActivity.class);
		assertEquals(res + "4.html", courseware.getIntent().getStringExtra("url"));
		assertTrue(texts(courseware.getWindow().getDecorView()).contains(name + "课件"));

		tap(parts, 4); // "4" PDF: downloaded to external storage, then shown by the viewer
		// The PDF is downloaded first, so the viewer starts only later.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		MuPDFActivity viewer = next(MuPDFActivity.class);
		// The viewer's only text is the path of the file it opened.
		String path = texts(viewer.getWindow().getDecorView()).trim();
		assertTrue(path, path.endsWith("/MyMobileDownlod/" + name + "讲义.pdf"));
		byte[] pdf = Files.readAllBytes(new File(path).toPath());
		// The saved file must begin with the PDF header bytes.
		assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
	}

	@Test
	public void resourcePartsReloadByPullAfterAFailure() {
		tap((ListView) fromHome(4, MicroVideoListActivity.class).findViewById(R.id.ui_micro_video_list), 0);
		// Stopped before the details screen starts, so its first load fails.
		server.stop();
		ResourceDetailsActivity details = next(ResourceDetailsActivity.class);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) details.findViewById(R.id.Layout_swipeParentLayoutDivider);
		pull(swipe);
		// A failed pull must still end the refresh.
		waitFor(() -> !swipe.isRefreshing());
		server = StubServer.start();
		// With the server back, a second pull loads the parts.
		pull(swipe);
		ListView parts = (ListView) details.findViewById(R.id.Layout_swipeListViewDivider);
		waitFor(() -> parts.getAdapter() != null);
		assertTrue(rows(parts).startsWith("经典诵读：论语十则 视频\n"));
	}

	@Test
	public void classifyTabBeforeTheGroupsArriveShowsAnEmptyList() {
		LearningCenterActivity center = fromHome(6, LearningCenterActivity.class);
		// With the server down the category groups never arrive; the popup must still open, empty.
		server.stop();
		center.findViewById(R.id.learning_classify).performClick();
		VideoClassifyActivity classify = next(VideoClassifyActivity.class);
		classify.findViewById(R.id.category_relative_01).performClick();
		assertTrue(classify.popupwindow.isShowing());
		assertEquals(0, classify.listView.getAdapter().getCount());
	}

	@Test
	public void learningCenterFillsItsFiveListsAndPages() {
		LearningCenterActivity center = fromHome(6, LearningCenterActivity.class);
		ViewPager pager = (ViewPager) center.findViewById(R.id.mainListUI_viewPager);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) center.findViewById(R.id.mainListUI_pagerSlidingTabStrip)).getChildAt(0);
		String[] titles = { "全部", "阅读", "教育", "公开课", "少儿" };
		String[] first = { "经典诵读：论语十则", "经典诵读：论语十则", "英语语法精讲", "中国古代史公开课", "少儿英语儿歌" };
		String[] navs = { "331", "330", "329", "332", "333" };
		String[] next = { "读书方法十讲", "世界名著导读", "职场英语邮件", "家庭理财", "绘本英语" }; // page 2's first row
		int[] rows = { 10, 11, 10, 10, 10 }; // 阅读 asks for 11 a page
		// Rows after two pages. 少儿's second page is short (10 + 2 = 12), and 阅读's is 11 + 11 = 22.
		int[] two = { 20, 22, 20, 20, 12 };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
			tabs.getChildAt(i).performClick();
			// Copies for the lambdas, which need effectively final values.
			final int tab = i, page = rows[i], both = two[i];
			// The pager lays out its pages later, so list(pager) can be null at first.
			waitFor(() -> pager.getCurrentItem() == tab && list(pager) != null && list(pager).getAdapter() != null);
			ListView list = list(pager);
			assertTrue(titles[i], texts(list).startsWith(first[i] + "\n"));
			assertEquals(titles[i], rows[i], list.getAdapter().getCount() - 1);
			assertEquals(titles[i], MORE, footer(list));
			// the footer, then at once a pull while that page loads: the pull is let go, the page added once
			list.performItemClick(null, page, 0);
			// The list's parent is its SwipeRefreshLayout.
			drag((View) list.getParent());
			waitFor(() -> list.getAdapter().getCount() - 1 == both);
			assertTrue(row(list, page).startsWith(next[i] + "\n"));
			// started again, with another list's nav and then its own, it shows that list's first page
			Object ui = ReflectionHelpers.getField(center, "viewUtilsU" + (i + 1));
			// First another list's nav, (i + 2) % 5, then its own. The row count stays this list's
			// page size: for 阅读 (i = 1), the 公开课 nav (k = 3) still gives 11 rows.
			for (int k : new int[] { (i + 2) % 5, i }) {
				ReflectionHelpers.callInstanceMethod(ui, "onStart", ClassParameter.from(String.class, navs[k]));
				waitFor(() -> list.getAdapter().getCount() - 1 == page && MORE.equals(footer(list)) && row(list, 0).startsWith(first[k] + "\n"));
			}
			// the retry of a failed next page asks for that page again
			server.stop();
			tap(list, page);
			waitFor(() -> FAILED.equals(footer(list)));
			server = StubServer.start();
			tap(list, page);
			waitFor(() -> list.getAdapter().getCount() - 1 == both);
			assertTrue(row(list, page).startsWith(next[i] + "\n"));
			// at the end (a short page, or the body "null" after a full one) a pull starts over
			while (!END.equals(footer(list))) {
				int n = list.getAdapter().getCount();
				tap(list, n - 1);
				waitFor(() -> list.getAdapter().getCount() > n || END.equals(footer(list)));
			}
			// The pull restarts the list at its first page.
			pull((View) list.getParent());
			waitFor(() -> list.getAdapter().getCount() - 1 == page && MORE.equals(footer(list)));
		}
		// 全部 pages on: 49 resources, the fifth page is short and ends the list
		tabs.getChildAt(0).performClick();
		waitFor(() -> pager.getCurrentItem() == 0 && list(pager) != null);
		ListView all = list(pager);
		for (int page = 2; page <= 5; page++) {
			// Pages 2 to 4 fill 20, 30 and 40 rows; page 5 brings only 9, giving 49.
			final int size = Math.min(page * 10, 49);
			tap(all, all.getAdapter().getCount() - 1);
			waitFor(() -> all.getAdapter().getCount() - 1 == size);
		}
		assertTrue(rows(all).contains("动物世界"));
		assertEquals(END, footer(all));
	}

	@Test
	public void classifyPopupsPickAndReopenAfterTouch() {
		LearningCenterActivity center = fromHome(6, LearningCenterActivity.class);
		center.findViewById(R.id.learning_classify).performClick();
		VideoClassifyActivity classify = next(VideoClassifyActivity.class);
		// The category groups load from the server after the screen starts.
		waitFor(() -> classify.listclassify != null);
		View typeTab = classify.findViewById(R.id.category_relative_01);
		TextView typeTitle = (TextView) classify.findViewById(R.id.course_title_textbtn1);

		// tab n lists group n+1, the one its title names (类型 for the first, reversed), with 全部 last
		assertEquals("2025", classify.listclassify.get(5).getCategory().get(0).getName()); // 年份
		typeTab.performClick();
		assertTrue(classify.popupwindow.isShowing());
		ListView categories = classify.listView;
		assertEquals("图书\n课件\n音频\n视频\n全部\n", rows(categories));
		// Picking a category puts its name in the tab title and closes the popup.
		tap(categories, 1);
		assertEquals("课件", typeTitle.getText().toString());
		assertFalse(classify.popupwindow.isShowing());

		// touching the shade below the list closes the popup; the same tab then opens it again
		View levelTab = classify.findViewById(R.id.category_relative_02);
		levelTab.performClick();
		View content = classify.popupwindow.getContentView();
		// Wait for layout, so that the content reaches below the list and the touch lands in the
		// shade.
		waitFor(() -> content.getHeight() > classify.listView.getBottom());
		long now = SystemClock.uptimeMillis();
		// A touch at x 1 on the content's last pixel row, below the list.
		MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, content.getHeight() - 1, 0);
		content.dispatchTouchEvent(touch);
		// The shade's touch shows the toast "list" and sets popupwindow to null, so the next tab
		// tap builds a new popup.
		assertEquals("list", ShadowToast.getTextOfLatestToast());
		assertNull(classify.popupwindow);
		levelTab.performClick();
		assertTrue(classify.popupwindow.isShowing());
		assertTrue(rows(classify.listView).startsWith("入门\n初级\n"));
	}

	@Test
	public void listEndsAndUnreachableServer() {
		// a key nothing holds: the portal answers "null", the search says so and its list ends
		fromHome(4, MicroVideoListActivity.class).findViewById(R.id.ui_title_image).performClick();
		ScreenSearchActivity search = next(ScreenSearchActivity.class);
		ListView found = (ListView) search.findViewById(R.id.ui_search_res_listview);
		((EditText) search.findViewById(R.id.ui_search_res_edit)).setText("英语");
		search.findViewById(R.id.ui_search_res_search).performClick();
		waitFor(() -> found.getAdapter() != null && MORE.equals(footer(found)));
		server.stop();
		// Position 10 is the footer after the first ten hits.
		tap(found, 10);
		waitFor(() -> FAILED.equals(footer(found)));
		// the retry asks for the failed page again; a second tap before its reply does nothing
		server = StubServer.start();
		tap(found, 10);
		found.performItemClick(null, 10, 0);
		waitFor(() -> END.equals(footer(found)));
		assertEquals(11, found.getAdapter().getCount() - 1);
		((EditText) search.findViewById(R.id.ui_search_res_edit)).setText("火星");
		search.findViewById(R.id.ui_search_res_search).performClick();
		waitFor(() -> "对不起，没有搜索到你想要的".equals(ShadowToast.getTextOfLatestToast()));
		// Only the footer row is left; the old hits are cleared.
		assertEquals(0, found.getAdapter().getCount() - 1);
		assertEquals(END, footer(found));

		// the server goes away: the next page of a learning-center list fails, the footer says so
		LearningCenterActivity center = fromHome(6, LearningCenterActivity.class);
		ViewPager pager = (ViewPager) center.findViewById(R.id.mainListUI_viewPager);
		waitFor(() -> list(pager) != null && list(pager).getAdapter() != null);
		ListView all = list(pager);
		server.stop();
		// The footer after the first ten rows asks for page 2, which fails.
		tap(all, 10);
		waitFor(() -> FAILED.equals(footer(all)));
		// The rows already shown stay.
		assertEquals(10, all.getAdapter().getCount() - 1);
		// a pull fails too; with the server back, the footer's retry loads the first page
		pull((View) all.getParent());
		// The failed pull empties the list down to the footer.
		waitFor(() -> all.getAdapter().getCount() == 1 && FAILED.equals(footer(all)));
		server = StubServer.start();
		// The footer is the only row; its retry loads page 1.
		tap(all, 0);
		waitFor(() -> MORE.equals(footer(all)));
		assertTrue(row(all, 0).startsWith("经典诵读：论语十则\n"));
	}

	/** Taps a row (or the footer) of the list, scrolling to it first. */
	private static void tap(ListView list, int position) {
		// Rows exist only once loaded, so tapping earlier would find no such position.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// Scroll first, then wait for layout to bring the row on screen, since getChildAt indexes
		// only visible rows.
		list.setSelection(position);
		waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	/** What the reader reads scrolling through the whole list, footer included. */
	private static String rows(ListView list) {
		// getView builds every row anew with no view to reuse, so rows off screen are read too.
		ListAdapter adapter = list.getAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.append(texts(adapter.getView(i, null, list)));
		}
		return out.toString();
	}

	/** The list of the page the pager shows (or scrolls to). */
	private static ListView list(ViewPager pager) {
		// Pages sit side by side, one pager width each, and child order need not match item order.
		// The current page is the child whose left edge is item × width. Before layout the width
		// is 0 and the result is null.
		int left = pager.getCurrentItem() * pager.getWidth();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (pager.getWidth() > 0 && page.getLeft() == left) {
				return (ListView) page.findViewById(R.id.Layout_swipeListViewDivider);
			}
		}
		return null;
	}
}
