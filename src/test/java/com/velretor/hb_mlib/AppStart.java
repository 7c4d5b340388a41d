/*
 * Launches the app for inspection, with no assertions beyond the waits. It builds MainActivity and
 * prints the home grid's entry names. It then switches the pager to the middle page so all three
 * pages exist, waits until each list has an adapter and at least two rows, and prints each tab's
 * texts in on-screen order. Finally it returns to the first page, prints the whole screen's texts
 * and saves a PNG of the decor view.
 */
package com.velretor.hb_mlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone would: MainActivity under Robolectric against the stand-in server.
 * Prints the home screen's texts and writes target/app-start.png. Run: mvn test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppCase {

	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.mainListUI_viewPager);
		System.out.println("== home grid ==");
		GridView grid = (GridView) main.findViewById(R.id.ui_main_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println(((com.velretor.hb_mlib.bean.HomeBean) grid.getAdapter().getItem(i)).getName());
		}
		// With page 1 current, the pager keeps both neighbouring pages, so all three pages become
		// children.
		pager.setCurrentItem(1, false);
		waitFor(() -> {
			if (pager.getChildCount() < 3) {
				return false;
			}
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.Layout_swipeListViewDivider);
				// An adapter showing fewer than two rows has not received its data yet.
				if (list.getAdapter() == null || list.getChildCount() < 2) {
					return false;
				}
			}
			return true;
		});
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(pager.getChildAt(i));
		}
		// The pager's child order need not follow page order, so children are sorted by left edge
		// to match page titles by index.
		Collections.sort(pages, (a, b) -> a.getLeft() - b.getLeft());
		for (int i = 0; i < pages.size(); i++) {
			System.out.println("== tab " + pager.getAdapter().getPageTitle(i) + " ==");
			System.out.print(texts(pages.get(i)));
		}
		pager.setCurrentItem(0, false);
		// waitFor idles the looper once before checking, so even a condition that is always true
		// lets the page switch lay out before the screenshot.
		waitFor(() -> true);
		System.out.println("== home screen ==");
		View screen = main.getWindow().getDecorView();
		System.out.print(texts(screen));
		// The decor view is already laid out by setup; its size sets the bitmap's size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/app-start.png");
		// The path is relative to the working directory, and FileOutputStream fails if the target
		// directory does not exist.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getPath());
	}
}
