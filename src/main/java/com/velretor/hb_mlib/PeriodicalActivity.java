/*
 * Reuses BooksActivity unchanged except for the title and page address set in its constructor.
 */
package com.velretor.hb_mlib;

import com.velretor.hb_mlib.utils.GlobalConfig;

/**
 * 期刊：网页 GlobalConfig.wq_url，与图书界面相同。
 */
public class PeriodicalActivity extends BooksActivity {

	public PeriodicalActivity() {
		title = "期刊";
		url = GlobalConfig.wq_url;
	}
}
