/*
 * When playback ends, resets the row to idle, redraws the list and frees the thread's MediaPlayer.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.media.MediaPlayer;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayThread playThread;

	VoiceCompletionListener(VoicePlayThread playThread) {
		this.playThread = playThread;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The row shows the start icon again after this change.
		playThread.person.setPlayStatus(GroupPersonEntity.PLAY_STATUS_IDEL);
		playThread.adapter.notifyDataSetChanged();
		playThread.release();
	}
}
