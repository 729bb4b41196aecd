/*
 * Tests of video topics and of picture loading in the detail page. The first test opens the video
 * topic in column 3 and plays, pauses, buffers and seeks. It then hands the position to the full
 * screen and back, with control bars hiding after a pause. The second test checks that a loaded
 * picture is served from ImageMemoryCache, and that a download task for a key already being loaded
 * waits until putBitmap delivers the bitmap. Surface callbacks are called by hand, player before
 * page, because Robolectric draws no surfaces.
 */
package com.rentenia.bmhshuihulu.aiba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;

public class TopicVideoTest extends TopicTestCase {

	@Test
	public void videoPlaysPausesSeeksGoesFullScreenAndGoesOnFromThereBack() throws Exception {
		TopicListActivity list = openTopics();
		list.pager.setCurrentItem(3);
		// Column 3 lists two topics, and the second one is the video.
		assertTrue(runUntil(() -> page(3).adapter != null && page(3).adapter.getCount() == 2));
		tapRow(3, 1);
		TopicDetailActivity detail = next(list, TopicDetailActivity.class);
		TopicDetailFragmentNew f = shown(detail, 0);
		// 8 is the detail screen's topicType for this video topic.
		assertEquals(8, detail.topicType);
		assertTrue(f.videoSource.endsWith("files/v801.mp4") && TopicDetailFragmentNew.videoUrl.endsWith("v801_cover.png"));
		// Without media info for this source, ShadowMediaPlayer cannot prepare it; 60000 is the
		// duration in milliseconds.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.videoSource), new ShadowMediaPlayer.MediaInfo(60000, 0));
		SurfaceHolder holder = ((SurfaceView) f.rootView.findViewById(R.id.topic_detail_surfaceView_video)).getHolder();
		// The surface tells the player first (it registered first), then the page.
		f.videoPlayer.surfaceCreated(holder);
		f.surfaceCreated(holder);

		ImageView play = (ImageView) f.rootView.findViewById(R.id.topic_detail_imageView_play);
		// Play sets the shared isPlaying flag, switches the icon to pause, and prepares the
		// player.
		play.performClick();
		assertTrue(TopicDetailFragmentNew.isPlaying);
		assertEquals(R.drawable.video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		assertTrue(runUntil(() -> shadowOf(f.videoPlayer.mediaPlayer).getState() == ShadowMediaPlayer.State.PREPARED));
		// A stream whose length is not known yet (0) still shows what it has buffered.
		shadowOf(f.videoPlayer.mediaPlayer).getMediaInfo().duration = 0;
		// 10 percent buffered shows as a secondary progress of 10, even though the duration is 0.
		f.videoPlayer.onBufferingUpdate(f.videoPlayer.mediaPlayer, 10);
		assertEquals(10, f.videoSeekBar.getSecondaryProgress());
		shadowOf(f.videoPlayer.mediaPlayer).getMediaInfo().duration = 60000;
		// The duration is restored before pausing, so the seek below can work out a position.
		play.performClick();
		assertFalse(TopicDetailFragmentNew.isPlaying);
		assertEquals(R.drawable.video_play, shadowOf(play.getDrawable()).getCreatedFromResId());
		// Half the bar is half the video, applied when the bar is let go.
		f.videoSeekBar.setProgress(50);
		shadowOf(f.videoSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(f.videoSeekBar);
		idle(10);
		// 50 out of 100 of a 60000 ms video seeks to 30000 ms.
		assertEquals(30000, f.videoPlayer.mediaPlayer.getCurrentPosition());

		click(f.rootView, R.id.topic_detail_textView_fullScreen);
		// Peek keeps the Intent for answering the full screen's result later.
		Intent full = shadowOf(detail).peekNextStartedActivity();
		VideoFullScreen screen = next(detail, VideoFullScreen.class);
		SurfaceHolder fullHolder = ((SurfaceView) screen.findViewById(R.id.video_full_screen_surfaceView)).getHolder();
		screen.player.surfaceCreated(fullHolder);
		screen.surfaceCreated(fullHolder);
		idle(10);
		// The full screen picks up at the page's position of 30000 ms.
		assertEquals(30000, screen.player.mediaPlayer.getCurrentPosition());
		idle(6000);
		// After 6 s with no touch, the control panel hides.
		assertEquals(View.GONE, screen.controlPanel.getVisibility());
		// The full screen moves on to 45000 ms, and back hands that position to the page in its
		// result.
		screen.player.mediaPlayer.seekTo(45000);
		idle(10);
		screen.onBackPressed();

		// The page's surface went while the full screen showed, and comes back now.
		f.videoPlayer.surfaceDestroyed(holder);
		f.surfaceDestroyed(holder);
		// Destroying the surface releases the page's player, leaving the field null.
		assertTrue(runUntil(() -> f.videoPlayer.mediaPlayer == null));
		// The full screen's result is delivered while the page has no surface, so the page applies
		// it once the surface comes back.
		shadowOf(detail).receiveResult(full, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		f.videoPlayer.surfaceCreated(holder);
		f.surfaceCreated(holder);
		idle(10);
		// The page resumes at the full screen's 45000 ms and keeps playing.
		assertEquals(45000, f.videoPlayer.mediaPlayer.getCurrentPosition());
		assertTrue(TopicDetailFragmentNew.isPlaying);
		idle(6000);
		// The page's control bar also hides after 6 s.
		assertEquals(View.GONE, f.videoControlBar.getVisibility());
	}

	@Test
	public void topicPicturesComeFromMemoryOnceLoadedAndWaitersAreWoken() throws Exception {
		TopicDetailFragmentNew f = shown(openLink(openTopics(), 701), 0);
		ViewGroup products = (ViewGroup) f.rootView.findViewById(R.id.topic_detail_hot_linearLayout_image_text);
		// Topic 701 shows one product, whose picture is p3003.
		assertTrue(runUntil(() -> products.getChildCount() == 1));
		String url = ApiClient.serverUrl + "files/p3003.png", key = ImageMemoryCache.getCacheKey(url, 2);
		// Size argument 2 must match the key the page used, or the bitmap would not be found.
		assertTrue(runUntil(() -> ImageMemoryCache.getBitmap(key) != null));
		ImageView again = new ImageView(f.activity);
		f.loadImage(again, url);
		// A fresh ImageView given the same url gets the very same Bitmap instance, so it came from
		// memory.
		assertSame(ImageMemoryCache.getBitmap(key), ((BitmapDrawable) again.getDrawable()).getBitmap());

		// A request for a key that is loading waits until putBitmap.
		String waitKey = ImageMemoryCache.getCacheKey(DEAD + "x.png", 2);
		ImageRequest item = new ImageRequest();
		// Registering a running task for the key makes the next task for that key wait instead of
		// downloading.
		ImageMemoryCache.addRunningTask(waitKey, new ImageDownloadTask(null, waitKey, item));
		Bitmap[] delivered = new Bitmap[1];
		item.setCallback((bitmap, label) -> delivered[0] = bitmap);
		Thread waiting = new Thread(new ImageDownloadTask(ImageDownloadPool.getInstance(), waitKey, item));
		waiting.start();
		// The thread is in WAITING once the task blocks on the key that is loading.
		assertTrue(runUntil(() -> waiting.getState() == Thread.State.WAITING));
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// putBitmap stores the bitmap and wakes the waiting task.
		ImageMemoryCache.putBitmap(waitKey, bitmap);
		waiting.join(5000);
		// After the join, the idle runs any delivery posted to the main thread, so the callback
		// has the bitmap.
		idle(10);
		assertSame(bitmap, delivered[0]);
	}
}
