/*
 * Tests book search from the home screen through the hit list, the detail screen with its copies,
 * the Douban look-up and the new-book notices. search() chooses a spinner way, types a key and
 * taps search. The launched intent's "nSrchWay" must equal the spinner position plus 2: AUTHOR,
 * position 1, must send 3. details() runs a search that must give exactly one hit and opens it.
 * Hit pages hold five records, and the more row appends the next page.
 */
package com.velretor.hb_mlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.velretor.hb_mlib.bean.BookQueryBean;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 书目查询: search, more and refresh, details with copies, Douban look-up, new-book notices. */
public class SearchBookTest extends AppCase {

	/**
	 * Spinner positions of the search ways these tests use; position 2 is not used.
	 */
	private static final int TITLE = 0, AUTHOR = 1, ISBN = 3;

	/** Picks the way in the spinner, types the key and taps 检索. */
	private static void searchFor(SearchBookActivity s, int way, String key) {
		((Spinner) s.findViewById(R.id.spinner_item)).setSelection(way);
		waitFor(() -> true);
		((EditText) s.findViewById(R.id.content)).setText(key);
		s.findViewById(R.id.searchBtn).performClick();
	}

	private BookQueryActivty search(int way, String key) {
		searchFor(fromHome(1, SearchBookActivity.class), way, key);
		// Reads the started intent before next() takes it, so the way sent can be checked.
		assertEquals(way + 2, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
				.getIntExtra("nSrchWay", -1));
		return next(BookQueryActivty.class);
	}

	private static ListView hits(BookQueryActivty q) {
		return (ListView) q.findViewById(R.id.ui_book_query_list);
	}

	private static int rows(BookQueryActivty q) {
		// The adapter is null until the first results arrive, which counts as zero rows.
		return hits(q).getAdapter() == null ? 0 : hits(q).getAdapter().getCount();
	}

	private static String screen(android.app.Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Searches a key that has exactly one hit and opens it. */
	private BookDetailsActivity details(int way, String key) {
		BookQueryActivty q = search(way, key);
		// Waits for both the adapter count and a laid-out row, so getChildAt(0) returns a view to
		// click.
		waitFor(() -> rows(q) == 1 && hits(q).getChildCount() == 1);
		hits(q).performItemClick(hits(q).getChildAt(0), 0, 0);
		return next(BookDetailsActivity.class);
	}

	@Test
	public void searchByAuthorListsHitsMoreLoadsNextPageRefreshReloadsFirst() {
		BookQueryActivty q = search(AUTHOR, "鲁迅");
		waitFor(() -> rows(q) == 5);
		waitFor(() -> screen(q).contains("作者：鲁迅"));
		View more = q.findViewById(R.id.ui_book_query_rela);
		more.performClick();
		// The first page has 5 hits. The second adds only one, since there are six records for
		// this author, so a further tap changes nothing.
		waitFor(() -> rows(q) == 6); // only six books by 鲁迅: the second page is the last
		more.performClick();
		waitFor(() -> rows(q) == 6);
		Set<String> titles = new HashSet<String>();
		for (int i = 0; i < rows(q); i++) {
			titles.add(((BookQueryBean) hits(q).getAdapter().getItem(i)).getTitle());
		}
		// Six distinct titles show the second page did not repeat any of the first.
		assertEquals(6, titles.size());
		assertTrue(titles.contains("故事新编") && titles.contains("鲁迅杂文选"));
		pull(q.findViewById(R.id.ui_book_query_swipe));
		// A pull reloads only the first page of 5.
		waitFor(() -> rows(q) == 5);
	}

	@Test
	public void eachHitOpensItsOwnCopies() {
		// 鲁迅's records and the barcodes of their copies
		String own = "呐喊H10005 彷徨H10006 朝花夕拾H10007 野草H10008 故事新编H10009 鲁迅杂文选H10010 ";
		BookQueryActivty q = search(AUTHOR, "鲁迅");
		waitFor(() -> rows(q) == 5 && hits(q).getChildCount() == 5);
		for (int i = 0; i < 5; i++) {
			hits(q).performItemClick(hits(q).getChildAt(i), i, i);
			String shown = screen(next(BookDetailsActivity.class));
			// (?s) lets .* cross line breaks, so the whole screen text is replaced by the captured
			// group. If there is no match, the text stays unchanged and the check fails.
			String title = shown.replaceAll("(?s).*书名：(\\S+).*", "$1");
			String barcode = shown.replaceAll("(?s).*条码号:(H\\d{5}).*", "$1");
			assertTrue(shown, own.contains(title + barcode + " "));
		}
	}

	@Test
	public void emptyKeyAsksForOneAndNoHitShowsNotFoundAndStopsReloading() {
		SearchBookActivity s = fromHome(1, SearchBookActivity.class);
		searchFor(s, TITLE, "");
		assertEquals("必须输入查找关键词。。。", ShadowToast.getTextOfLatestToast());
		// An empty key shows a toast and starts no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		searchFor(s, TITLE, "没有这本书");
		BookQueryActivty q = next(BookQueryActivty.class);
		waitFor(() -> screen(q).contains("没有找到你要的数据！"));
		// After an empty result, the more row is no longer clickable and no rows are listed.
		assertFalse(q.findViewById(R.id.ui_book_query_rela).isClickable());
		assertEquals(0, rows(q));
		int dialogs = ShadowDialog.getShownDialogs().size();
		pull(q.findViewById(R.id.ui_book_query_swipe));
		waitFor(() -> true);
		// The dialog count is taken before the pull. An unchanged count means no progress dialog
		// opened, so no request was sent.
		assertEquals("a pull after no data sends no request", dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void unreachableServerDuringSearchShowsFailureDialog() {
		SearchBookActivity s = fromHome(1, SearchBookActivity.class);
		server.stop();
		searchFor(s, TITLE, "中国");
		BookQueryActivty q = next(BookQueryActivty.class);
		waitFor(() -> dialogText().contains("请求失败"));
		assertEquals(0, rows(q));
	}

	@Test
	public void hitShowsRecordWithCopiesAndDoubanShowsTheBook() {
		BookDetailsActivity d = details(ISBN, "9787200000009");
		String shown = screen(d);
		assertTrue(shown, shown.contains("书名：红楼梦") && shown.contains("索取号：I242.47/10"));
		// This record has three copies, and each is listed with its barcode and location.
		assertEquals(3, ((ListView) d.findViewById(R.id.ui_book_details_list)).getAdapter().getCount());
		assertTrue(shown, shown.contains("条码号:H100011") && shown.contains("条码号:H100013")
				&& shown.contains("馆藏地点:五楼地方文献阅览室"));

		// This row starts the Douban look-up, which opens BookViewActivity with the book's data.
		d.findViewById(R.id.more_page_row7).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		String book = screen(next(BookViewActivity.class));
		assertTrue(book, book.contains("红楼梦") && book.contains("作者：曹雪芹、高鹗")
				&& book.contains("封建大家庭的众生相"));

		// a record with no copies yet is listed and opens with none
		d = details(TITLE, "燕赵古籍图录");
		assertTrue(screen(d).contains("书名：燕赵古籍图录"));
		// A record without copies still opens, with an empty copy list.
		assertEquals(0, ((ListView) d.findViewById(R.id.ui_book_details_list)).getAdapter().getCount());
	}

	@Test
	public void isbnDoubanDoesNotKnowShowsNotFound() {
		BookDetailsActivity d = details(TITLE, "西游记");
		d.findViewById(R.id.more_page_row7).performClick();
		waitFor(() -> "没有找到这本书".equals(ShadowToast.getTextOfLatestToast()));
		// For a book Douban does not know, only a toast appears and no screen is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void newBookNoticeTitleListsItsBooks() {
		SearchBookActivity s = fromHome(1, SearchBookActivity.class);
		ViewPager pager = (ViewPager) s.findViewById(R.id.mainListUI_viewPager);
		// A one-element array lets the lambda hand the found list back, since locals it captures
		// must be effectively final.
		ListView[] notices = new ListView[1];
		waitFor(() -> {
			// Scans the pager's page views for the notice list that has an adapter and exactly 4
			// laid-out rows.
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.ui_book_list);
				if (list.getAdapter() != null && list.getChildCount() == 4) {
					notices[0] = list;
					return true;
				}
			}
			return false;
		});
		String shown = texts(notices[0]);
		assertTrue(shown, shown.contains("2025年第1期新书通报") && shown.contains("日期：2025-03-01"));
		// Opens the third notice, which lists 7 books.
		notices[0].performItemClick(notices[0].getChildAt(2), 2, 2);
		NewBookDetailsActivity n = next(NewBookDetailsActivity.class);
		ListView books = (ListView) n.findViewById(R.id.ui_book_details_list);
		waitFor(() -> books.getAdapter() != null && books.getAdapter().getCount() == 7);
		waitFor(() -> screen(n).contains("书名：呐喊"));
		assertTrue(screen(n).contains("作者：鲁迅"));
	}
}
