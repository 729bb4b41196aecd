/*
 * Plays one video in a SurfaceView and keeps a seek bar, a cover, an overlay with a loading bar
 * and a play button in step with it. The MediaPlayer is created with this object as every listener
 * when the surface appears; StopThread stops, releases and nulls it when the surface is destroyed.
 * startPlayback, playVideo and pausePlayback each start a separate thread, and onPrepared starts
 * playback once the video has a non-zero size. A one-second timer drives ProgressTimerTask, which
 * updates the seek bar through progressHandler, and completion and surface loss reset
 * TopicDetailFragmentNew's static play flags.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.rentenia.bmhshuihulu.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public final class VideoPlayerView implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener {

    public SurfaceHolder surfaceHolder;
    /**
     * Null before surfaceCreated and again after onError or StopThread releases it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Also read off the main thread: ProgressTimerTask checks isPressed on the timer thread.
     */
    public SeekBar seekBar;
    private Context context;
    private ImageView playButton;
    private ImageView coverView;
    private String videoUrl;
    private RelativeLayout overlayLayout;
    private ProgressBar loadingBar;
    private LinearLayout controlBar;
    /**
     * Set in onPrepared; playback starts only when both width and height are non-zero.
     */
    private int videoWidth;
    private int videoHeight;
    TimerTask progressTask;
    Handler progressHandler;
    public Timer timer;

    public VideoPlayerView(SurfaceView surfaceView, SeekBar seekBar, Context context, LinearLayout controlBar,
                ImageView coverView, RelativeLayout overlayLayout, ProgressBar loadingBar,
                ImageView playButton, String videoUrl) {
            super();
            this.timer = new Timer();
            this.progressTask = new ProgressTimerTask(this);
            this.progressHandler = new ProgressUpdateHandler(this);

            this.context = context;
            this.seekBar = seekBar;
            this.controlBar = controlBar;
            this.coverView = coverView;
            this.overlayLayout = overlayLayout;
            this.loadingBar = loadingBar;
            this.playButton = playButton;
            this.videoUrl = videoUrl;
            this.surfaceHolder = surfaceView.getHolder();
            this.surfaceHolder.addCallback(this);
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            // Ticks start at once, before any player exists; each tick does nothing until
            // mediaPlayer is set and playing.
            this.timer.schedule(this.progressTask, 0L, 1000L);
        }

    public final void startPlayback() {
        new PlayThread(this).start();
    }

    public final void playVideo(String url) {
        new PrepareThread(this, url).start();
    }

    public final void pausePlayback() {
        new PauseThread(this).start();
    }

    /**
     * reset returns the player to its idle state so setDataSource is allowed, and prepare blocks
     * until it is ready; RestorePlaybackTask seeks right after this returns. Errors are printed
     * and swallowed.
     */
    public final void prepareSource(String url) {
        try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(url);
            this.mediaPlayer.prepare();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void onBufferingUpdate(MediaPlayer player, int percent) {
        // MediaPlayer reports percent as 0 to 100 and it is set as is, so it lines up with the bar
        // only when the bar's max is 100.
        this.seekBar.setSecondaryProgress(percent);
        // With max 100, 30000 ms of 120000 gives 25; this value is only logged. An unknown
        // duration (0) gives 0.
        int duration = this.mediaPlayer.getDuration();
        int playPercent = duration <= 0 ? 0 : this.seekBar.getMax() * this.mediaPlayer.getCurrentPosition()
                        / duration;
        Log.e(playPercent + "% play", percent + "% buffer");
    }

    public final void onCompletion(MediaPlayer player) {
        try {
            // Static flags shared with TopicDetailFragmentNew; any exception in this block is
            // swallowed without logging.
            TopicDetailFragmentNew.isPlaying = false;
            TopicDetailFragmentNew.isCompleted = true;
            this.playButton.setImageResource(R.drawable.video_play);
            this.overlayLayout.setVisibility(View.VISIBLE);
            this.coverView.setVisibility(View.VISIBLE);
        } catch (Exception ex) { }
    }

    public final boolean onError(MediaPlayer player, int what, int extra) {
        boolean result;

        try {
            // The player is released and nulled so later calls skip it. Returning false also
            // makes MediaPlayer call onCompletion.
            if ((what == MediaPlayer.MEDIA_ERROR_UNKNOWN) && (this.mediaPlayer != null)) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            // Only MEDIA_ERROR_UNKNOWN releases the player; other error codes keep it.
            result = false;
        } catch (Exception ex) {
            result = false;
        }

        return result;
    }

    @SuppressLint({ "NewApi" })
    public final void onPrepared(MediaPlayer player) {
        try {
            this.videoWidth = this.mediaPlayer.getVideoWidth();
            this.videoHeight = this.mediaPlayer.getVideoHeight();
                // A zero width or height, as for audio-only media, leaves the overlay and loading
                // bar up and does not start the player.
                if ((((0 != this.videoHeight) && (0 != this.videoWidth)))) {
                    this.overlayLayout.setBackground(null);
                    this.overlayLayout.setVisibility(View.GONE);
                    this.loadingBar.setVisibility(View.GONE);
                    player.start();
                }

            Log.e("mediaPlayer", "onPrepared");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("mediaPlayer", "surface changed");
    }

    public final void surfaceCreated(SurfaceHolder holder) {
        try {
            // A fresh player is made each time the surface is created, so one exists again after
            // the surface returns; it has no data source until one is set.
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setDisplay(this.surfaceHolder);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnErrorListener(this);
            Log.d("mediaPlayer", "ok");
        } catch (Exception ex) {
            Log.e("mediaPlayer", "error", ex);
        }

        Log.e("mediaPlayer", "surface created");
    }

    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("mediaPlayer", "surface destroyed" + this.videoUrl + "1");
        TopicDetailFragmentNew.isPlaying = false;
        TopicDetailFragmentNew.isCompleted = false;
        // Replaces the constructor's URL with TopicDetailFragmentNew's static one and passes it
        // with the overlay to UrlBackgroundLoader.load.
        this.videoUrl = TopicDetailFragmentNew.videoUrl;
        this.playButton.setImageResource(R.drawable.video_play);
        com.rentenia.tools.UrlBackgroundLoader.load(this.overlayLayout, this.videoUrl);
        Log.d("destro", this.videoUrl);
        this.overlayLayout.setVisibility(View.VISIBLE);
        this.coverView.setVisibility(View.VISIBLE);
        // Stop and release run on another thread, so mediaPlayer can still be non-null briefly
        // after this method returns.
        new StopThread(this).start();
    }
}
