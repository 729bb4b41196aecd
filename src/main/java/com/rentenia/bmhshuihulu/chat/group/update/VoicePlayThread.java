package com.rentenia.bmhshuihulu.chat.group.update;

import android.media.MediaPlayer;

import com.rentenia.bmhshuihulu.App;

/**
 * Plays one member's voice intro. The constructor sets status 1 (loading) and refreshes the list
 * before the thread starts.
 */
final class VoicePlayThread extends Thread {
	GroupPersonEntity person;
	MediaPlayer player;
	boolean stopped = false;

	final GroupPersonAdapter adapter;

	public VoicePlayThread(GroupPersonAdapter adapter, GroupPersonEntity person) {
		this.adapter = adapter;
		this.person = person;
		player = new MediaPlayer();
		person.setPlayStatus(GroupPersonEntity.PLAY_STATUS_LOADING);
		adapter.notifyDataSetChanged();
	}

	public void cancel() {
		// Checked by VoicePreparedListener, so a cancel during prepare keeps playback from
		// starting.
		stopped = true;
		person.setPlayStatus(GroupPersonEntity.PLAY_STATUS_IDEL);
		if (player != null) {
			player.stop();
			release();
		}
	}

	/** Frees the player once it has played to the end, been cancelled or failed to load. */
	synchronized void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public void run() {
		try {
			player.setDataSource(person.getVoiceIntro());
			player.setOnPreparedListener(new VoicePreparedListener(this));
			player.setOnCompletionListener(new VoiceCompletionListener(this));
			// prepare() blocks until the source is ready, which is why it runs on this thread.
			// On a failure the row shows the start icon again.
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			release();
			person.setPlayStatus(GroupPersonEntity.PLAY_STATUS_IDEL);
			App.mainHandler.post(new Runnable() {
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
}
