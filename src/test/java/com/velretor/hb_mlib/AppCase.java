package com.velretor.hb_mlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velretor.hb_mlib.stub.StubServer;
import com.velretor.hb_mlib.utils.GlobalConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared setup of the app's tests: the stand-in server, a logged-out start and looper idling. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start();
		// These are static, so without this reset a login would carry over into the next test in
		// the same process.
		GlobalConfig.VALUE_ISLOGIN = false;
		GlobalConfig.VALUE_LOGINUSER = null;
		GlobalConfig.VALUE_LOGINPASS = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper while replies arrive, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 20 s; each round runs 50 ms of main looper time, then sleeps 20 ms so the
		// HTTP threads can deliver replies.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}

	/** A fresh app start: MainActivity as the launcher builds it, then a tap on the home grid's entry. */
	public static void tapHome(int entry) {
		GridView grid = (GridView) Robolectric.buildActivity(MainActivity.class).setup().get()
				.findViewById(R.id.ui_main_gridview);
		// The position and the id are both the entry index; no view is passed.
		grid.performItemClick(null, entry, entry);
	}

	/** Starts the app, taps the home grid's entry and opens the screen it starts. */
	public static <T extends Activity> T fromHome(int entry, Class<T> type) {
		tapHome(entry);
		return next(type);
	}

	/** What the list's row at that position shows, wherever the list is scrolled. */
	public static String row(ListView list, int position) {
		// getView without a convert view builds the row anew, so rows that are scrolled off screen
		// can be read too.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** The footer state the list shows (its last row), or "" before it has an adapter. */
	public static String footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The footer text is trimmed before it is compared.
		return adapter == null ? "" : row(list, adapter.getCount() - 1).trim();
	}

	/** Scrolls the list inside to its top, then drags down from there, as a reader pulls to refresh. */
	public static void pull(View swipe) {
		final View list = ((ViewGroup) swipe).getChildAt(0);
		if (list instanceof AdapterView) {
			((AdapterView<?>) list).setSelection(0);
			// Waits for the list to be laid out at its top; otherwise the swipe layout would see a
			// list that can still scroll up and would not refresh.
			waitFor(() -> !list.isLayoutRequested());
		}
		drag(swipe);
	}

	/** Drags down from the top at once, without waiting on anything: a pull while replies are pending. */
	public static void drag(View swipe) {
		long t = SystemClock.uptimeMillis();
		float x = swipe.getWidth() / 2f;
		// Goes from 2 px below the top to 2 px above the bottom, a drag the full height of the
		// view.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, swipe.getHeight() - 2, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, swipe.getHeight() - 2, 0));
	}

	/** The activity the app started last, checked to be of the given class, built and started. */
	public static <T extends Activity> T next(Class<T> type) {
		// Each call removes the intent it returns, so the next call sees the next started
		// activity.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the dialog shown last, or "" when none is showing. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed latest dialog counts as none.
		return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
	}

	/** Every text shown under the view, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Hidden or gone views are skipped along with everything under them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
