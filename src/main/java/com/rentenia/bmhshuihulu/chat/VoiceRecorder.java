package com.rentenia.bmhshuihulu.chat;

import android.media.MediaRecorder;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.tools.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message (AMR) into the app's files between start() and stop(); then every
 * callback gets the file and its length in seconds (counting the second begun).
 */
public class VoiceRecorder {
    private final VoiceCallback[] callbacks;
    private MediaRecorder recorder;
    /** The file of the recording in progress or of the last one. */
    String path;
    private long startTime;

    public VoiceRecorder(VoiceCallback... callbacks) {
        this.callbacks = callbacks;
    }

    public void start() {
        // The timestamp gives each recording a file of its own.
        path = new File(App.getInstance().getFilesDir(), "voice_" + System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder, then output file, all
        // before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (IOException e) {
            Logger.error("voice record: " + e.getMessage());
            // After a failure recorder stays null, so stop() returns without calling any callback.
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        // The second begun counts: 2500 ms gives 3, 0 ms gives 1, and 3000 ms gives 4.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000) + 1;
        for (VoiceCallback callback : callbacks) {
            callback.onRecordFinished(path, seconds);
        }
    }
}
