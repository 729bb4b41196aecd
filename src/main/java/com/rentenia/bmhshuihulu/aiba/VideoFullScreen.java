package com.rentenia.bmhshuihulu.aiba;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.rentenia.bmhshuihulu.R;

/**
 * A topic's video on the whole screen, going on from where the page's player was (extras "url" the
 * stream, "cover" its picture, "position" in ms). A touch shows the controls, which hide again
 * after 6 s. Leaving hands the position reached back (result extra "position").
 */
public class VideoFullScreen extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

	VideoPlayerView player;
	String videoUrl;
	/** Where the video goes on (ms). */
	int resumePosition;
	/** Where the seek bar starts (ms): the same place. */
	int playPosition;
	View loadingView;
	SeekBar seekBar;
	View controlPanel;
	private ImageView playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android refuses window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_full_screen);
		videoUrl = getIntent().getStringExtra("url");
		// Without the extra, playback starts from 0.
		resumePosition = getIntent().getIntExtra("position", 0);
		playPosition = resumePosition;

		SurfaceView surface = (SurfaceView) findViewById(R.id.video_full_screen_surfaceView);
		seekBar = (SeekBar) findViewById(R.id.video_full_screen_seekBar);
		controlPanel = findViewById(R.id.video_full_screen_linearLayout_control);
		loadingView = findViewById(R.id.video_full_screen_progressBar);
		playButton = (ImageView) findViewById(R.id.video_full_screen_imageView_play);
		player = new VideoPlayerView(surface, seekBar, this, (LinearLayout) controlPanel,
				(ImageView) findViewById(R.id.video_full_screen_imageView_cover),
				(RelativeLayout) findViewById(R.id.video_full_screen_relativeLayout_overlay),
				(ProgressBar) loadingView, playButton, getIntent().getStringExtra("cover"));
		surface.getHolder().addCallback(this);
		surface.setOnTouchListener(new ShowControlsTouchListener(this));
		seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
		playButton.setOnClickListener(this);
		findViewById(R.id.video_full_screen_textView_exit).setOnClickListener(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Registered after the player's own callback, so its MediaPlayer exists here.
		new Handler().post(new RestorePlaybackTask(this));
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.video_full_screen_imageView_play) {
			// With no MediaPlayer yet, a tap counts as play.
			if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
				player.pausePlayback();
				playButton.setImageResource(R.drawable.video_play);
			} else {
				player.startPlayback();
				playButton.setImageResource(R.drawable.video_pause);
			}
			// Every tap posts its own hide; earlier ones are not removed and still run 6 s after
			// their own tap.
			new Handler().postDelayed(new HideLayerRunnable(this), 6000L);
		} else {
			// The only other view with this listener is the exit text.
			exit();
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default finish, so the position still goes back as the result.
		exit();
	}

	/** Closes, handing back where the video is. */
	private void exit() {
		// Kept when the player has no MediaPlayer or getCurrentPosition throws.
		int at = resumePosition;
		try {
			at = player.mediaPlayer.getCurrentPosition();
		} catch (Exception e) {
		}
		// RESULT_OK even when the reached position could not be read; the caller then gets the
		// starting one.
		setResult(RESULT_OK, new Intent().putExtra("position", at));
		finish();
	}
}
