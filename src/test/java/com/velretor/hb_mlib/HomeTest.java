/*
 * Robolectric tests of the home screen against the stub server. openMain builds MainActivity and
 * taps the middle tab so that all three pages exist, and startMain then waits until every tab's
 * footer reads 加载更多. list finds a tab's list by sorting the pager's children by position.
 * tapFooter clicks a list's last row, the footer, to load the next page or retry. The tests cover
 * grid targets, first rows, opening an announcement, the update dialog, the due-date notification,
 * barcode scanning, paging, end and failure states, pull to refresh and reloading on return.
 */
package com.velretor.hb_mlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.velretor.hb_mlib.stub.StubServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The home screen: grid, the three home tabs, update offer, due-date reminder, barcode scan. */
public class HomeTest extends AppCase {

	/**
	 * The three footer texts: more to load, no more data, and load failed with tap to retry. The
	 * tests read a list's state from whichever one the footer shows.
	 */
	private static final String MORE = "加载更多", NO_MORE = "没有更多数据了", FAILED = "加载失败，点击重试";

	/**
	 * The controller is kept so a test can drive the activity's lifecycle, as pause and resume do
	 * below.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ViewPager pager;

	private void startMain() {
		openMain();
		// A footer shows 加载更多 after a page has loaded, so this waits out the first load of all
		// three tabs.
		waitFor(() -> footer(list(0)).equals(MORE) && footer(list(1)).equals(MORE) && footer(list(2)).equals(MORE));
	}

	private void openMain() {
		// setup takes the activity through create, start and resume and makes it visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		pager = (ViewPager) main.findViewById(R.id.mainListUI_viewPager);
		// tap the middle tab (讲座公告): all three pages are then in the pager
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mainListUI_pagerSlidingTabStrip)).getChildAt(0);
		// Child 0 of the strip is its tab container, and that container's child 1 is the middle
		// tab.
		strip.getChildAt(1).performClick();
		// The wait also covers layout, because list sorts pages by getLeft, which is set only once
		// the pages are laid out.
		waitFor(() -> pager.getChildCount() == 3 && !pager.isLayoutRequested());
	}

	/** The list of home tab 0..2 (新书推荐, 讲座公告, 讲座视频). */
	private ListView list(int tab) {
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(pager.getChildAt(i));
		}
		// The pager's child order need not match page order, so pages are ordered by horizontal
		// position.
		pages.sort(Comparator.comparingInt(View::getLeft));
		return (ListView) pages.get(tab).findViewById(R.id.Layout_swipeListViewDivider);
	}

	private static void tapFooter(ListView list) {
		// The footer is the adapter's last item: with 10 rows it sits at index 10.
		int last = list.getAdapter().getCount() - 1;
		// The footer view is built fresh from the adapter rather than taken from the screen, so
		// the tap works wherever the list is scrolled.
		list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
	}

	@Test
	public void homeFillsAndAnAnnouncementOpens() {
		startMain();
		GridView grid = (GridView) main.findViewById(R.id.ui_main_gridview);
		// The grid has ten entries in this order, and gridEntriesOpenTheirScreens relies on the
		// same order.
		assertEquals("我的图书馆\n书目查询\n冀图动态\n入馆指南\n微视频\n读者二维码\n英语世界\n图书\n期刊\n专题\n", texts(grid));
		assertEquals("新书推荐\n讲座公告\n讲座视频\n", texts(main.findViewById(R.id.mainListUI_pagerSlidingTabStrip)));
		assertEquals("经典诵读：论语十则\n分类：阅读\n时间：2025-08-12\n", row(list(0), 0));
		assertEquals("讲座预告：宋词里的风雅生活\n40\n发布时间:2025-07-05\n", row(list(1), 0));
		assertEquals("燕赵文化大讲堂：古城正定\n35\n发布时间:2025-06-28\n", row(list(2), 0));
		// First pages hold 10 new books and 5 announcements or videos; getCount adds one for the
		// footer.
		assertEquals(10 + 1, list(0).getCount()); // rows and the footer
		assertEquals(5 + 1, list(1).getCount());
		assertEquals(5 + 1, list(2).getCount());

		ListView lectures = list(1);
		// Position 1 is the second announcement, so its detail screen should show that
		// announcement's title and body.
		lectures.performItemClick(lectures.getAdapter().getView(1, null, lectures), 1, 1);
		ElectronBooksDetailActivity content = next(ElectronBooksDetailActivity.class);
		TextView title = (TextView) content.findViewById(R.id.ui_elec_content_txt1);
		// The detail screen fills its title asynchronously, so the test waits before comparing.
		waitFor(() -> title.getText().length() > 0);
		assertEquals("讲座预告：河北梆子欣赏", title.getText().toString());
		assertEquals("讲座预告：河北梆子欣赏。讲座在图书馆一楼报告厅举行，免费入场，欢迎读者参加。",
				texts(content.findViewById(R.id.electron_books_detail_text)).trim());
	}

	@Test
	public void gridEntriesOpenTheirScreens() {
		startMain();
		GridView grid = (GridView) main.findViewById(R.id.ui_main_gridview);
		// Entries 0 and 5 both open Login and differ only in the id extra, 1 for entry 0 and 7 for
		// entry 5.
		Class<?>[] screens = { Login.class, SearchBookActivity.class, NewsActivity.class, GuideActivity.class,
				MicroVideoListActivity.class, Login.class, LearningCenterActivity.class, BooksActivity.class,
				PeriodicalActivity.class, SpecialActivity.class };
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			// getNextStartedActivity removes the intent it returns, so each tap is checked against
			// its own intent.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("entry " + i, screens[i].getName(), intent.getComponent().getClassName());
			if (i == 0 || i == 5) {
				assertEquals(i == 0 ? "1" : "7", intent.getStringExtra("id"));
			}
		}
	}

	@Test
	public void updateIsOfferedOnlyForAnotherVersion() {
		startMain(); // the server answers the running version 1.0
		// An empty result means no dialog is showing, so a matching version offers nothing.
		assertEquals("", dialogText());

		// Only a newly built MainActivity asks again, so one is built after the server's version
		// changes.
		server.setAppVersion("2.0", "http://app.library.example/hb_mlib-2.0.apk");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> dialogText().contains("发现新版本 2.0，是否下载？"));
		// texts walks the dialog's view tree in order, which here puts cancel before confirm.
		assertTrue(dialogText().contains("取消\n确定\n"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://app.library.example/hb_mlib-2.0.apk", view.getDataString());
		// Confirming opens the download URL with a VIEW intent and leaves no dialog showing.
		assertEquals("", dialogText());
	}

	@Test
	public void dueDateReminderFollowsTheSwitch() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Saved login fields plus the reminder switch set to true make the new MainActivity start
		// logged in, with reminders on.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.velretor.hb_mlib", Context.MODE_PRIVATE).edit()
				.putString("Login", "true").putString("username", "20240001").putString("password", "123456")
				.putString("toggleButtonAction", "true").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> shadowOf(nm).size() > 0);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您有一本书需要及时归还", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));

		// Notifications are cleared first, so the later count of zero can only reflect the second
		// activity.
		nm.cancelAll();
		RuntimeEnvironment.getApplication().getSharedPreferences("com.velretor.hb_mlib", Context.MODE_PRIVATE).edit()
				.putString("toggleButtonAction", "false").commit();
		// startMain waits for all three tab loads, which gives this activity's requests time to
		// finish before zero is asserted.
		startMain();
		assertEquals(0, shadowOf(nm).size());
	}

	/** Taps the QR button and shows the scanner a camera frame holding the barcode; the screen it opens. */
	private BarCodeActivity scan(String barcode) throws Exception {
		main.findViewById(R.id.id_title_qr).performClick();
		CaptureActivity capture = next(CaptureActivity.class);
		// The capture screen's camera is read by reflection to learn the preview size that the
		// frame must match.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix matrix = new Code128Writer().encode(barcode, BarcodeFormat.CODE_128, size.width, size.height);
		// NV21 holds a full luminance plane followed by a half-size chroma plane, so 640x480 needs
		// 640*480*3/2 = 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luminance plane is written: bars become 0 for black and spaces 255 for
				// white, while the chroma bytes stay 0.
				nv21[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		// Delivering the frame through the preview callback lets the scanner decode it. A
		// successful read finishes the capture screen and starts BarCodeActivity.
		shadowOf(camera).invokePreviewCallback(nv21);
		assertTrue(capture.isFinishing());
		return next(BarCodeActivity.class);
	}

	@Test
	public void scannedBarcodeShowsTheCopy() throws Exception {
		startMain();
		// H100012 is a copy the stub server knows, and its detail shows the title and no current
		// loan.
		BarCodeActivity copy = scan("H100012");
		TextView title = (TextView) copy.findViewById(R.id.ui_bar_code_txt1);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("书名：红楼梦", title.getText().toString());
		assertEquals("借出时间： 暂无借阅", ((TextView) copy.findViewById(R.id.ui_bar_code_txt6)).getText().toString());

		// A second scan from the same main screen still opens the copy screen for an unknown
		// barcode, which then reports that nothing was found.
		BarCodeActivity unknown = scan("X0000001");
		TextView message = (TextView) unknown.findViewById(R.id.ui_bar_code_txt1);
		waitFor(() -> message.getText().length() > 0);
		assertEquals("没有找到条码号为X0000001的图书", message.getText().toString());
	}

	@Test
	public void announcementFooterEndsAndFails() {
		startMain();
		ListView lectures = list(1); // 12 announcements, 5 a page
		tapFooter(lectures);
		tapFooter(lectures); // tapped again and pulled while page 2 loads: neither asks for anything
		drag((View) lectures.getParent());
		// Ten rows plus the footer confirms that exactly one more page arrived.
		waitFor(() -> lectures.getCount() == 10 + 1 && footer(lectures).equals(MORE));
		tapFooter(lectures);
		// Page 3 adds the last 2 of the 12 announcements, after which the footer reports no more
		// data.
		waitFor(() -> footer(lectures).equals(NO_MORE));
		assertEquals(12 + 1, lectures.getAdapter().getCount());

		ListView videos = list(2), books = list(0);
		// With the server down, the next page fails for both lists and their footers switch to the
		// retry text.
		server.stop();
		tapFooter(videos);
		tapFooter(books);
		waitFor(() -> footer(videos).equals(FAILED) && footer(books).equals(FAILED));
		// The new server is assigned to the field, so the @After method stops this one.
		server = StubServer.start();
		tapFooter(videos); // retry asks for the same page again
		tapFooter(books);
		// A successful retry brings books to 20 rows and videos to 10, each plus the footer.
		waitFor(() -> footer(videos).equals(MORE) && footer(books).equals(MORE) && books.getCount() == 20 + 1);
		assertEquals(10 + 1, videos.getAdapter().getCount());
		// Row 10 is the first book of the second page.
		assertEquals("读书方法十讲\n分类：阅读\n时间：2025-06-10\n", row(books, 10));
	}

	@Test
	public void newBookListEndsOnNullReply() {
		// the portal holds 50 resources of catid 5, so the page after the fifth full one is the body "null"
		startMain();
		ListView books = list(0);
		// Pages 2 through 5 each add ten rows, and each must load before the next tap.
		for (int page = 2; page <= 5; page++) {
			// rows is the expected adapter count: after page 3 it is 3*10 + 1 = 31.
			int rows = page * 10 + 1;
			tapFooter(books);
			waitFor(() -> books.getAdapter().getCount() == rows && footer(books).equals(MORE));
		}
		assertEquals(50 + 1, books.getAdapter().getCount());
		tapFooter(books);
		// Waiting for either end state makes the assertion below report a failure state, instead
		// of timing out, if the null body is treated as an error.
		waitFor(() -> footer(books).equals(NO_MORE) || footer(books).equals(FAILED));
		assertEquals(NO_MORE, footer(books));
		// The null reply adds no rows.
		assertEquals(50 + 1, books.getAdapter().getCount());
	}

	@Test
	public void newBookListLoadsOnPullAfterAFailedStart() {
		// The server is down before MainActivity is built, so the first loads fail.
		server.stop();
		openMain();
		waitFor(() -> footer(list(1)).equals(FAILED) && footer(list(2)).equals(FAILED));
		server = StubServer.start();
		ListView books = list(0);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) books.getParent();
		// a pull is turned down until the failed first load has ended
		waitFor(() -> {
			// Each attempt idles the looper first, and the pull is repeated until the swipe layout
			// accepts it and shows it is refreshing.
			pull(swipe);
			return swipe.isRefreshing();
		});
		// The accepted refresh loads the first page: 10 rows plus the footer.
		waitFor(() -> footer(books).equals(MORE));
		assertEquals(10 + 1, books.getCount());
	}

	@Test
	public void newBookListStartsOverOnReturnHome() {
		startMain();
		ListView books = list(0);
		tapFooter(books);
		waitFor(() -> books.getAdapter().getCount() == 20 + 1 && footer(books).equals(MORE));
		controller.pause().resume(); // back on the home screen from another one
		// The count leaving 21 while the footer reads 加载更多 again shows that the list was reloaded
		// from its first page.
		waitFor(() -> books.getAdapter().getCount() != 20 + 1 && footer(books).equals(MORE));
		assertEquals(10 + 1, books.getAdapter().getCount());
	}
}
