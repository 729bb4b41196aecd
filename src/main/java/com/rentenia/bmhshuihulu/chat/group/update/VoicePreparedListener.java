/*
 * Starts playback once the player is prepared and marks the row as playing.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.media.MediaPlayer;

final class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
	final VoicePlayThread playThread;

	VoicePreparedListener(VoicePlayThread playThread) {
		this.playThread = playThread;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// stopped is set by cancel, so a thread cancelled during prepare never starts.
		if (playThread.stopped) {
			return;
		}
		playThread.person.setPlayStatus(GroupPersonEntity.PLAY_STATUS_PLAYING);
		playThread.adapter.notifyDataSetChanged();
		playThread.player.start();
	}
}
