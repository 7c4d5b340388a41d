/* Stand-in for MuPDF's viewer activity MuPDFActivity: shows, in one TextView, the path of the
 * document it was opened with (the intent's data). No PDF rendering, no native code.
 * Not the real MuPDF. */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		TextView textView = new TextView(this);
		textView.setText(uri == null ? "" : uri.getPath());
		setContentView(textView);
	}
}
