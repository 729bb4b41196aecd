package com.rentenia.bmhshuihulu.search;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.rentenia.tools.Logger;

/**
 * Plays the voice intro of the user shown on SearchUserResultActivity and keeps the activity's
 * playState (0 stopped, 1 loading, 2 playing) and its speaker icon up to date.
 */
final class VoicePlayThread extends Thread {
	final SearchUserResultActivity activity;
	private final MediaPlayer player = new MediaPlayer();
	/**
	 * volatile because stopPlaying runs on other threads while run is blocked in prepare.
	 */
	private volatile boolean stopped = false;

	VoicePlayThread(SearchUserResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String voice = SearchUserResultActivity.userInfo.getVoiceIntro();
		// Without a voice intro the thread ends and the state stays as it was.
		if (TextUtils.isEmpty(voice)) {
			return;
		}
		setState(1);
		try {
			player.setDataSource(voice);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					stopPlaying();
				}
			});
			// prepare() blocks until the voice is loaded, which is why this runs on its own thread.
			player.prepare();
			// A stop during prepare sets the flag, so playback is not started afterwards.
			if (!stopped) {
				player.start();
				setState(2);
			}
		} catch (Exception e) {
			Logger.error("voice intro: " + e);
			stopPlaying();
		}
	}

	/** Stops the voice (also while it is still loading) and shows the start icon again. */
	void stopPlaying() {
		// The flag is set before release so that run sees it even if prepare is still returning.
		stopped = true;
		try {
			player.release();
		} catch (Exception e) {
			// released already
		}
		setState(0);
	}

	private void setState(final int state) {
		// The state and icon are changed only on the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// A player that another one has replaced leaves the icon alone.
				if (activity.voicePlayer == VoicePlayThread.this) {
					activity.playState = state;
					activity.updatePlayIcon();
				}
			}
		});
	}
}
