/*
 * Drives the reader-account screens end to end against the stub server, using Robolectric to click
 * through real activities and checking shown text, toasts, dialogs and stored preferences. Eight
 * of the nine tests enter through home entry 0, which routes through Login while logged out. The
 * helpers chain together: submit only fills and taps, logIn also waits for the next screen, and
 * myLib adds the home tap, so a test starts on MyLibActivity for a given card. Login state carries
 * across screens through the preferences file read by prefs() and through the GlobalConfig static
 * fields. Later steps that reopen a screen depend on what earlier steps wrote there.
 */
package com.velretor.hb_mlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velretor.hb_mlib.utils.GlobalConfig;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的图书馆: login, personal record, loans, renew, history, report lost, password, reminder, logout. */
public class MyLibTest extends AppCase {

	/**
	 * Robolectric shadow of the application; its peekNextStartedActivity shows whether a screen
	 * has launched another one without consuming that launch.
	 */
	private static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/**
	 * The preferences file the app writes. The tests read the keys "Login", "username", "password"
	 * and "toggleButtonAction" from it, each stored as a string such as "true" or "false".
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.velretor.hb_mlib", Context.MODE_PRIVATE);
	}

	/**
	 * Only fills both fields and taps submit. It does not wait, so callers can check a validation
	 * dialog or a failed request right away.
	 */
	private static void submit(Login login, String card, String password) {
		((EditText) login.findViewById(R.id.login_cardno)).setText(card);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_submit).performClick();
	}

	/** Logs in through the login screen and waits until it opens the next screen. */
	private static void logIn(Login login, String card, String password) {
		submit(login, card, password);
		// The wait ends once Login has started another activity. Login must then be finishing, so
		// it closes itself after a successful login.
		waitFor(() -> app().peekNextStartedActivity() != null);
		assertTrue(login.isFinishing());
	}

	/** Home entry 0 while logged out → Login (extra id "1") → MyLibActivity. */
	private static MyLibActivity myLib(String card, String password) {
		tapHome(0);
		Login login = next(Login.class);
		// The "id" extra tells Login where to go next: "1" for this route, while the QR entry in
		// qrCodeEntryLogsInAndShowsTheReaderAndCode uses "7".
		assertEquals("1", login.getIntent().getStringExtra("id"));
		logIn(login, card, password);
		return next(MyLibActivity.class);
	}

	private static String shown(MyLibActivity lib) {
		return texts(lib.findViewById(R.id.mylib));
	}

	private static void tab(MyLibActivity lib, int id) {
		lib.findViewById(id).performClick();
		waitFor(() -> true);
	}

	/** Waits for the fragment's list to show its rows. */
	private static ListView list(MyLibActivity lib, int id) {
		ListView list = (ListView) lib.findViewById(id);
		// getChildCount counts rows that have been laid out, not adapter items, so this wait
		// ensures row() and dueOf() have views to search.
		waitFor(() -> list.getChildCount() > 0);
		return list;
	}

	/**
	 * Searches only laid-out children and matches on the barcode line. On a miss it throws, and
	 * the message carries the list's whole text.
	 */
	private static View row(ListView list, String barcode) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains("条形码：" + barcode)) {
				return row;
			}
		}
		throw new AssertionError("no row for " + barcode + " in\n" + texts(list));
	}

	/**
	 * Returns the full text, label included. The renew test strips the five-character label
	 * "到期时间：" with substring(5) before parsing the date.
	 */
	private static String dueOf(View row) {
		return ((TextView) row.findViewById(R.id.my_xujie_time)).getText().toString();
	}

	/** Waits for the error dialog of the given screen (not one of the home screen's). */
	private static void waitError(Activity screen) {
		// A dialog counts only if it is showing, its base context is this screen, and it contains
		// "请求失败". This way a failure dialog on another activity cannot satisfy the wait.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
				&& ((ContextWrapper) d.getContext()).getBaseContext() == screen && texts(d.getWindow().getDecorView()).contains("请求失败")));
	}

	private static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginChecksFieldsShowsFailureAndIsRememberedForTheNextStart() {
		tapHome(0);
		Login login = next(Login.class);
		login.findViewById(R.id.login_submit).performClick();
		// With both fields empty, the card check comes first, so only the card message is shown.
		assertEquals("卡号不能为空\n确定\n", dialogText());
		submit(login, "20240001", "");
		assertEquals("密码不能为空\n确定\n", dialogText());
		waitFor(() -> true);
		// No ProgressDialog was ever shown, so both empty-field checks stopped before any request
		// was sent.
		assertTrue("no request for an empty field",
				ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));

		submit(login, "20240001", "000000");
		waitFor(() -> dialogText().contains("密码错误"));
		assertFalse(login.isFinishing());
		assertNull(app().peekNextStartedActivity());
		// The "false" default makes this pass whether the key is absent or explicitly "false".
		assertEquals("false", prefs().getString("Login", "false"));

		logIn(login, "20240001", "123456");
		next(MyLibActivity.class);
		assertEquals("true", prefs().getString("Login", null));
		assertEquals("20240001", prefs().getString("username", null));
		assertEquals("123456", prefs().getString("password", null));

		// the next start of the app reads the prefs: entry 0 goes straight to my library
		GlobalConfig.VALUE_ISLOGIN = false;
		GlobalConfig.VALUE_LOGINUSER = null;
		tapHome(0);
		MyLibActivity lib = next(MyLibActivity.class);
		waitFor(() -> shown(lib).contains("读者证号：20240001"));
	}

	@Test
	public void qrCodeEntryLogsInAndShowsTheReaderAndCode() {
		tapHome(5);
		Login login = next(Login.class);
		assertEquals("7", login.getIntent().getStringExtra("id"));
		logIn(login, "20240002", "654321");
		QrCodeActivity qr = next(QrCodeActivity.class);
		waitFor(() -> texts(qr.getWindow().getDecorView()).contains("姓名：李华\n读者证号：20240002\n"));
		ImageView code = (ImageView) qr.findViewById(R.id.barcode_image);
		// The QR screen renders the code as a bitmap 350 pixels wide.
		assertEquals(350, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void recordLoansAndHistoryShowOnTheirTabs() {
		MyLibActivity lib = myLib("20240001", "123456");
		waitFor(() -> shown(lib).contains("姓名：张晓明"));
		// The page text is passed as the failure message so a mismatch shows what was on screen.
		assertTrue(shown(lib), shown(lib).contains("读者证号：20240001\n读者证类型：普通读者\n读者证状态：有效\n到期时间：2030-12-31\n"));

		tab(lib, R.id.mylib_layout02);
		ListView loans = list(lib, R.id.borrow_list);
		// The adapter holds all three loans even if fewer rows are laid out.
		assertEquals(3, loans.getAdapter().getCount());
		String text = shown(lib);
		assertFalse("person page is hidden", text.contains("姓名："));
		// Due dates in the stub data are relative to today and are formatted as yyyyMMdd with no
		// separators (BASIC_ISO_DATE). H100011 must therefore show today plus 2 days.
		assertTrue(text, text.contains("红楼梦\n条形码：H100011\n到期时间：" + LocalDate.now().plusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE)));
		// The loans tab has no renew text; renewing lives on tab 03.
		assertTrue(text, text.contains("呐喊") && text.contains("数据结构教程") && !text.contains("续借"));

		tab(lib, R.id.mylib_layout04);
		ListView history = list(lib, R.id.borrow_history_list);
		assertEquals(12, history.getAdapter().getCount());
		assertTrue(shown(lib), shown(lib).contains("边城"));

		tab(lib, R.id.mylib_layout01);
		assertTrue(shown(lib).contains("姓名：张晓明"));

		// the system re-creates the screen (a rotation): the tabs' pages come back
		ActivityController<MyLibActivity> again = Robolectric.buildActivity(MyLibActivity.class).setup();
		tab(again.get(), R.id.mylib_layout03);
		tab(again.get(), R.id.mylib_layout05);
		again.recreate();
		waitFor(() -> shown(again.get()).contains("姓名：张晓明"));
	}

	@Test
	public void renewExtendsOnceAndRowOpensTheBarcodeScreen() {
		MyLibActivity lib = myLib("20240001", "123456");
		tab(lib, R.id.mylib_layout03);
		ListView list = list(lib, R.id.xujie_list);
		// The due date is read before renewing so it can be compared after the screen is reopened.
		String before = dueOf(row(list, "H100051"));
		row(list, "H100051").findViewById(R.id.xu_btn).performClick();
		waitToast("续借成功");
		// The stub already treats H100211 as renewed once, so the server refuses it.
		row(list, "H100211").findViewById(R.id.xu_btn).performClick();
		waitToast("该书已续借过，不能再次续借");

		View row = row(list, "H100051");
		// Tapping the row itself, not its button, opens the barcode screen for that loan.
		list.performItemClick(row, list.indexOfChild(row), 0);
		BarCodeActivity bar = next(BarCodeActivity.class);
		waitFor(() -> texts(bar.getWindow().getDecorView()).contains("书名：呐喊"));
		assertTrue(texts(bar.getWindow().getDecorView()).contains("条码号：H100051"));

		// reopened, the list shows the new return date, 30 days later
		tapHome(0);
		// Still logged in, so entry 0 goes straight to MyLibActivity and fetches the list again
		// from the server.
		MyLibActivity again = next(MyLibActivity.class);
		tab(again, R.id.mylib_layout03);
		String after = dueOf(row(list(again, R.id.xujie_list), "H100051"));
		DateTimeFormatter ymd = DateTimeFormatter.BASIC_ISO_DATE;
		// The check strips the label, parses yyyyMMdd, adds 30 days and re-adds the label. It
		// passes only if the server stored the renewal; LocalDate handles month and year rollover.
		assertEquals("到期时间：" + LocalDate.parse(before.substring(5), ymd).plusDays(30).format(ymd), after);
		row(list(again, R.id.xujie_list), "H100051").findViewById(R.id.xu_btn).performClick();
		// The renewal survives reopening, so a second renew of the same barcode is refused.
		waitToast("该书已续借过，不能再次续借");
	}

	@Test
	public void reportLostChecksPasswordAndChangesTheRecord() {
		MyLibActivity lib = myLib("20240001", "123456");
		tab(lib, R.id.mylib_layout05);
		assertEquals("20240001", ((TextView) lib.findViewById(R.id.cardNo)).getText().toString());
		TextView password = (TextView) lib.findViewById(R.id.cardPwd);
		View report = lib.findViewById(R.id.reportLostCard);
		report.performClick();
		// These two messages are checked right after the click, without waiting. Only the later
		// server replies need waitToast.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		password.setText("111111");
		report.performClick();
		assertEquals("请输入正确密码", ShadowToast.getTextOfLatestToast());
		password.setText("123456");
		report.performClick();
		waitToast("挂失成功");
		report.performClick();
		waitToast("挂失失败：读者证已是挂失状态");

		tapHome(0);
		MyLibActivity again = next(MyLibActivity.class);
		// A fresh MyLibActivity refetches the record, which now shows the reported-lost status.
		waitFor(() -> shown(again).contains("读者证状态：挂失"));
	}

	@Test
	public void passwordChangeThenLogoutAndLoginWithTheNewOne() {
		MyLibActivity lib = myLib("20240001", "123456");
		lib.findViewById(R.id.more_loss).performClick();
		Password screen = next(Password.class);
		EditText old = (EditText) screen.findViewById(R.id.oldpwd);
		EditText new1 = (EditText) screen.findViewById(R.id.newpwd);
		EditText new2 = (EditText) screen.findViewById(R.id.newpwd2);
		View ok = screen.findViewById(R.id.id_login_submit);
		old.setText("123456");
		new1.setText("abc123");
		new2.setText("abc124");
		ok.performClick();
		// The mismatch between the two new passwords is caught at once, before any request.
		assertEquals("两次密码都不相同", ShadowToast.getTextOfLatestToast());
		old.setText("999999");
		new2.setText("abc123");
		ok.performClick();
		// A wrong old password is rejected only after the server replies, and the screen stays
		// open.
		waitToast("原密码错误");
		assertFalse(screen.isFinishing());
		old.setText("123456");
		ok.performClick();
		waitToast("密码修改成功");
		// After a successful change, the password screen closes itself.
		assertTrue(screen.isFinishing());

		// logout: cancel keeps the reader in, confirm stores the logged-out state
		lib.findViewById(R.id.quit_btn).performClick();
		assertTrue(dialogText().contains("确定退出吗？"));
		// Cancel in the confirm dialog leaves the activity running; only confirm finishes it.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel).performClick();
		assertFalse(lib.isFinishing());
		lib.findViewById(R.id.quit_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		assertTrue(lib.isFinishing());
		assertEquals("false", prefs().getString("Login", null));
		assertEquals("20240001", prefs().getString("username", null));
		// Logout sets Login to "false" and keeps the card number, but the stored password is gone.
		assertNull(prefs().getString("password", null));

		// entry 0 asks for login again, with the card filled in; the old password no longer works
		tapHome(0);
		Login login = next(Login.class);
		// The card field is refilled from the stored username, and the password field starts
		// empty.
		assertEquals("20240001", ((EditText) login.findViewById(R.id.login_cardno)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
		submit(login, "20240001", "123456");
		// The server now rejects the old password, so Login shows the failure and stays open.
		waitFor(() -> dialogText().contains("密码错误"));
		logIn(login, "20240001", "abc123");
		next(MyLibActivity.class);
	}

	@Test
	public void reminderSwitchDecidesTheDueNotificationAtStart() {
		MyLibActivity lib = myLib("20240001", "123456");
		lib.findViewById(R.id.more_action_setting).performClick();
		Txsz txsz = next(Txsz.class);
		ToggleButton toggle = (ToggleButton) txsz.findViewById(R.id.txsz_toggle);
		// With fresh prefs, the reminder is off.
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertEquals("true", prefs().getString("toggleButtonAction", null));

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A new MainActivity is what checks the toggle and the loans. The shadow
		// NotificationManager counts what it posts.
		Robolectric.buildActivity(MainActivity.class).setup();
		// one loan is due in 2 days, the others in 18 and 25: one reminder
		waitFor(() -> shadowOf(nm).size() == 1);
		assertEquals("到期提醒！", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());

		// Clears the first reminder so the count after the next start begins at zero.
		nm.cancelAll();
		toggle.performClick();
		assertEquals("false", prefs().getString("toggleButtonAction", null));
		// A newly built Txsz reads the stored "false" and shows the toggle unchecked.
		assertFalse(((ToggleButton) Robolectric.buildActivity(Txsz.class).setup().get()
				.findViewById(R.id.txsz_toggle)).isChecked());
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> true);
		// With the toggle off, starting MainActivity posts no reminder.
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void readerWithoutLoansAndUnreachableServerOnRecord() {
		// a reader with no loans: both loan tabs say so
		MyLibActivity lib = myLib("20240002", "654321");
		tab(lib, R.id.mylib_layout02);
		waitToast("没有借阅的书籍。。。");
		// Reset so the second tab's toast cannot be matched by the one the first tab left behind.
		ShadowToast.reset();
		tab(lib, R.id.mylib_layout03);
		waitToast("没有借阅的书籍。。。");

		// server gone while logged in: the record page shows the error dialog
		server.stop();
		tapHome(0);
		MyLibActivity offline = next(MyLibActivity.class);
		// The dialog must belong to the new MyLibActivity, and the reader's name must not appear
		// on its record page.
		waitError(offline);
		assertFalse(shown(offline).contains("李华"));
	}

	@Test
	public void unreachableServerOnLogin() {
		tapHome(0);
		Login login = next(Login.class);
		// Stopped after Login has opened, so only the submit request fails.
		server.stop();
		submit(login, "20240001", "123456");
		waitError(login);
		assertFalse(login.isFinishing());
		// After the failure, Login stays open, nothing is started and no login is stored.
		assertNull(app().peekNextStartedActivity());
		assertEquals("false", prefs().getString("Login", "false"));
	}
}
