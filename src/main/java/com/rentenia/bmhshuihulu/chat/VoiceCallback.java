package com.rentenia.bmhshuihulu.chat;

/**
 * Told by VoiceRecorder when a recording is finished: the file and its length in seconds.
 */
public interface VoiceCallback {
    /**
     * seconds is never below 1.
     */
    void onRecordFinished(String path, int seconds);
}
