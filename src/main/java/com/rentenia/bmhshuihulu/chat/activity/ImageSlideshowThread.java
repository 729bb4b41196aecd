/*
 * Background thread that plays a list of image URLs as frames. Each frame is posted to the
 * ImageView as an ImageLoadRunnable, 80 ms apart, and the whole list repeats loopCount times. It
 * then waits delayMs and posts an ImageHideRunnable 2000 ms later. For example, 10 URLs over 2
 * loops take about 1.6 s, then 1 s, then the hide runs 2 s after that.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.widget.ImageView;

import java.util.ArrayList;

final class ImageSlideshowThread extends Thread {
	ImageView imageView;
	private ArrayList<String> imageUrls;
	private int loopCount;
	private int delayMs;
	/**
	 * Set by cancel and checked before each frame. Once it is set, run returns without posting the
	 * hide step.
	 */
	private boolean stopped = false;
	final ChatActivity activity;

	public ImageSlideshowThread(ChatActivity activity, ArrayList imageUrls,
			ImageView imageView, int loopCount) {
		super();
		this.activity = activity;
		this.imageUrls = imageUrls;
		this.imageView = imageView;
		this.loopCount = loopCount;
		this.delayMs = 1000;
	}

	public final void cancel() {
		stopped = true;
	}

	@Override
	public final void run() {
		try {
			for (int i = 0; i < this.loopCount; i++) {
				// With a null list and loopCount above zero, the thread ends at once with no
				// frames and no hide.
				if (imageUrls == null)
					return;

				for (String url : imageUrls) {
					if (stopped)
						return;
					imageView.post(new ImageLoadRunnable(this, url));
					 
					Thread.sleep(80);
				}
			}
			Thread.sleep(delayMs);
			imageView.postDelayed(new ImageHideRunnable(this), 2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
