/*
 * Plays the video at extra "url" in a VideoView with standard media controls, titled by extra
 * "name". Playback starts as soon as the screen is created.
 */
package com.velretor.hb_mlib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * 视频播放：extra "url" 为播放地址，"name" 为标题。
 */
public class PlayActivity extends Activity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_play);
		((TextView) findViewById(R.id.play_title)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.play_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		videoView = (VideoView) findViewById(R.id.play_video);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		// Focus lets the attached MediaController respond to key events. start begins playback
		// once the stream is prepared.
		videoView.requestFocus();
		videoView.start();
	}
}
