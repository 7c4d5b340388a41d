/*
 * Drives the library's books, periodicals and special-topic screens under Robolectric, opening
 * each from a numbered home entry with helpers inherited from AppCase. Tests find views by id, tap
 * rows with the local tap helper, and use waitFor to let asynchronous loads land before asserting
 * counts, footer texts and loaded URLs. Some tests stop the inherited server and start a fresh
 * StubServer to check the failure and retry paths. backThroughPage is shared by every web-page
 * test, so each screen's back control is held to the same history-then-close rule.
 */
package com.velretor.hb_mlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velretor.hb_mlib.stub.StubServer;
import com.velretor.hb_mlib.utils.GlobalConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** 图书, 期刊 and 专题 (channel articles, comics, exhibition page). */
public class SpecialTest extends AppCase {

	/**
	 * getChildAt indexes only laid-out children, so the adapter position is shifted by the first
	 * visible one: position 10 with row 3 at the top taps child 7. The row is assumed to be on
	 * screen already.
	 */
	private static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	/** The page went one link deep; the back control steps back in it once, then closes the screen. */
	private static void backThroughPage(Activity screen, WebView web, Runnable back) {
		// Pushing two history entries gives the page somewhere to go back to, standing for a link
		// followed from the start page.
		ShadowWebView page = shadowOf(web);
		page.pushEntryToHistory(GlobalConfig.jzfp_url);
		page.pushEntryToHistory("http://www.library.example/jzfp/list.html");
		back.run();
		// The first back should spend the history step through goBack and leave the screen open;
		// the second, with nothing left to step to, should finish it.
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(screen.isFinishing());
		back.run();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void booksAndPeriodicalsShowTheirWebPages() {
		// Home entry 7 opens books on jzfp_url, and entry 8 opens periodicals on wq_url. Both use
		// the same webview id, so the same checks apply to each.
		final BooksActivity books = fromHome(7, BooksActivity.class);
		final WebView web = (WebView) books.findViewById(R.id.periodical_webview);
		assertEquals("图书", ((TextView) books.findViewById(R.id.id_title_text)).getText().toString());
		assertEquals(GlobalConfig.jzfp_url, shadowOf(web).getLastLoadedUrl());
		// Books is backed out through its title-bar button, while periodicals below uses the
		// hardware key through onKeyDown. The two calls cover both routes into the same history
		// logic.
		backThroughPage(books, web, () -> books.findViewById(R.id.back).performClick());

		final PeriodicalActivity periodicals = fromHome(8, PeriodicalActivity.class);
		WebView pweb = (WebView) periodicals.findViewById(R.id.periodical_webview);
		assertEquals("期刊", ((TextView) periodicals.findViewById(R.id.id_title_text)).getText().toString());
		assertEquals(GlobalConfig.wq_url, shadowOf(pweb).getLastLoadedUrl());
		backThroughPage(periodicals, pweb, () -> periodicals.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void exhibitionTabShowsItsPageAndBackStepsThroughIt() {
		final SpecialActivity special = fromHome(9, SpecialActivity.class);
		// The strip's first child holds the tab views, and the click at index 2 picks the
		// exhibition tab that the pager assertion then confirms.
		ViewGroup strip = (ViewGroup) special.findViewById(R.id.special_pagerSlidingTabStrip);
		((ViewGroup) strip.getChildAt(0)).getChildAt(2).performClick();
		ViewPager pager = (ViewPager) special.findViewById(R.id.special_viewPager);
		assertEquals(2, pager.getCurrentItem());
		WebView web = (WebView) pager.findViewById(R.id.periodical_webview);
		assertEquals(GlobalConfig.jzfp_url, shadowOf(web).getLastLoadedUrl());
		// Inside the pager the embedded page hides its own title bar, leaving the activity's back
		// button, ui_special_back, as the control under test.
		assertEquals(View.GONE, pager.findViewById(R.id.periodical_title_bar).getVisibility());
		backThroughPage(special, web, () -> special.findViewById(R.id.ui_special_back).performClick());
	}

	@Test
	public void channelLeafListsArticlesPageByPageAndOpensOne() {
		SpecialActivity special = fromHome(9, SpecialActivity.class);
		final GridView leaves = (GridView) special.findViewById(R.id.recommentUI_gridview01);
		// Both leaf grids must have laid out their two cells before their texts are read.
		waitFor(() -> leaves.getChildCount() == 2
				&& ((GridView) special.findViewById(R.id.recommentUI_gridview07)).getChildCount() == 2);
		assertTrue(texts(leaves).contains("燕赵名人"));
		assertTrue(texts(special.findViewById(R.id.recommentUI_gridview07)).contains("碑帖拓片"));
		tap(leaves, 0);

		ArticleListacticity list = next(ArticleListacticity.class);
		assertEquals("燕赵名人", ((TextView) list.findViewById(R.id.id_title_text)).getText().toString());
		final ListView articles = (ListView) list.findViewById(R.id.ui_Article_list);
		// The footer is fetched once from the last adapter position and reread after later loads.
		// This holds only if the adapter keeps handing back that one footer view and updates its
		// text.
		final View footer = articles.getAdapter().getView(articles.getCount() - 1, null, articles);
		// 11 is ten articles from the first page plus the footer row.
		waitFor(() -> articles.getCount() == 11);
		assertTrue(row(articles, 0).startsWith("燕赵名人：概述\n2025-06-20"));
		assertEquals("加载更多\n", texts(footer));

		// Position 10 is the footer, so tapping it asks for page two.
		tap(articles, 10);
		drag(list.findViewById(R.id.Layout_swipeParentLayoutDivider)); // a pull while the page loads waits for it
		// 14 is thirteen articles plus the footer: the second page brings three, and the footer
		// switches to its end text.
		waitFor(() -> articles.getCount() == 14);
		assertTrue(row(articles, 10).startsWith("燕赵名人：问答集锦"));
		assertEquals("没有更多数据了\n", texts(footer));
		tap(articles, 13); // no more pages: the footer asks for nothing
		waitFor(() -> true);
		// After the end footer is tapped, the count stays 14 and no screen is started.
		assertEquals(14, articles.getCount());
		assertEquals("没有更多数据了\n", texts(footer));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		tap(articles, 0);
		ArticleListDetailsActivity details = next(ArticleListDetailsActivity.class);
		final TextView subject = (TextView) details.findViewById(R.id.ui_Article_details_txt1);
		waitFor(() -> subject.length() > 0);
		assertEquals("燕赵名人：概述", subject.getText().toString());
		assertEquals("2025-06-20 09:30:00",
				((TextView) details.findViewById(R.id.ui_Article_details_txt2)).getText().toString());
		assertTrue(((TextView) details.findViewById(R.id.ui_Article_details_txt3)).getText().toString()
				.contains("燕赵大地人才辈出"));
	}

	@Test
	public void articleListFailsWhenServerIsDownAndRetriesThePage() {
		SpecialActivity special = fromHome(9, SpecialActivity.class);
		final GridView leaves = (GridView) special.findViewById(R.id.recommentUI_gridview02);
		waitFor(() -> leaves.getChildCount() == 2);
		tap(leaves, 1);
		// The server is stopped after the leaf tap but before the list screen is taken, so that
		// screen's first load fails. Only the footer row is then left, giving a count of 1.
		server.stop();
		ArticleListacticity list = next(ArticleListacticity.class);
		final ListView articles = (ListView) list.findViewById(R.id.ui_Article_list);
		final View footer = articles.getAdapter().getView(articles.getCount() - 1, null, articles);
		waitFor(() -> texts(footer).equals("加载失败，点击重试\n"));
		assertEquals(1, articles.getCount());

		server = StubServer.start();
		tap(articles, 0);
		// page 1 again: the failed first load stepped the page back
		waitFor(() -> articles.getCount() == 11);
		assertTrue(row(articles, 0).startsWith("非遗传人：概述"));
		assertEquals("加载更多\n", texts(footer));
	}

	@Test
	public void comicsFromCategoryToBookToPages() {
		SpecialActivity special = fromHome(9, SpecialActivity.class);
		ViewGroup strip = (ViewGroup) special.findViewById(R.id.special_pagerSlidingTabStrip);
		((ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick();
		final ExpandableListView groups = (ExpandableListView) special.findViewById(R.id.ui_layout_ExpandableListView);
		// The three rows are collapsed groups. Expanding group 0 adds one child row that holds a
		// grid, which raises the count to 4 and puts that grid at child index 1.
		waitFor(() -> groups.getChildCount() == 3);
		assertEquals("经典名著\n历史故事\n科普知识\n", texts(groups));
		tap(groups, 0);
		waitFor(() -> groups.getChildCount() == 4);
		final GridView subs = (GridView) groups.getChildAt(1).findViewById(R.id.channel_item_child_gridView);
		waitFor(() -> subs.getChildCount() == 2);
		assertEquals("四大名著\n外国名著\n", texts(subs));
		tap(subs, 0);

		ComicBookActivity books = next(ComicBookActivity.class);
		assertEquals("四大名著", ((TextView) books.findViewById(R.id.id_title_text)).getText().toString());
		final GridView grid = (GridView) books.findViewById(R.id.ui_dong_man_gridview);
		final TextView more = (TextView) books.findViewById(R.id.footer_Layout_text);
		View footer = books.findViewById(R.id.footer_Layout_layout);
		// The first comic page holds 15 books.
		waitFor(() -> grid.getCount() == 15);
		assertEquals("点击加载更多 >>", more.getText().toString());
		assertTrue(footer.isClickable());
		footer.performClick();
		// 18 books: the second page is the last, and the footer stops taking taps.
		waitFor(() -> grid.getCount() == 18);
		assertEquals("已无更多", more.getText().toString());
		assertFalse(footer.isClickable());
		// Index 15 is the first book of the second page.
		assertEquals("小水滴旅行记", ((com.velretor.hb_mlib.bean.ComicBookBean) grid.getAdapter().getItem(15)).getBookname());
		tap(grid, 0);

		ComicBookDetailActivity detail = next(ComicBookDetailActivity.class);
		String shown = texts(detail.getWindow().getDecorView());
		// Each expected value is looked for anywhere in the detail screen's text, so the check
		// does not depend on which view shows it.
		for (String field : new String[] { "孙悟空大闹天宫", "河北少年儿童出版社", "王明", "李强", "hb1101", "32" }) {
			assertTrue(field + " in " + shown, shown.contains(field));
		}
		final GridView pages = (GridView) detail.findViewById(R.id.ui_comic_book_detail_gridview);
		// The page list grows from 20 to 32 straight after the footer click with no waitFor, so
		// this load is expected to be synchronous. The toast then reports that all pages are in.
		assertEquals(20, pages.getCount());
		detail.findViewById(R.id.footer_Layout_layout).performClick();
		assertEquals(32, pages.getCount());
		assertEquals("已加载完", ShadowToast.getTextOfLatestToast());
		assertEquals("/hb11/hb1101/0032.jpg", pages.getAdapter().getItem(31));
		tap(pages, 4);

		ImageViewActivity viewer = next(ImageViewActivity.class);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.imageview_pager);
		TextView title = (TextView) viewer.findViewById(R.id.imageview_title);
		// The tapped cell 4 opens the viewer at pager item 4, and its title counts from one,
		// giving "5/32".
		assertEquals(4, pager.getCurrentItem());
		assertEquals("5/32", title.getText().toString());
		pager.setCurrentItem(5);
		assertEquals("6/32", title.getText().toString());
	}
}
