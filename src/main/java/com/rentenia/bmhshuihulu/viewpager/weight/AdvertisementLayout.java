/*
 * setAds turns each ad into an ImageView in pages, at the same index as in ads, hands them to a
 * fresh BannerAdapter and builds one dot per page. The slide runnable on the main-looper handler
 * steps the pager and re-arms itself through schedule(), the only place that posts it. A drag
 * cancels the pending step and settling restarts it, while the paused flag keeps schedule() from
 * posting. showPosition follows page changes, so title and dots track swipes and automatic steps
 * alike.
 */
package com.rentenia.bmhshuihulu.viewpager.weight;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.rentenia.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad banner (used as a list header): one page per {@link AsmTuiJianEntity}, its picture loaded from
 * the "pic" URL, its title and a position dot in a bar at the bottom. The pages advance by
 * themselves every few seconds; pause()/resume() stop and restart that. A tap reports the ad's
 * position to the listener.
 */
public class AdvertisementLayout extends FrameLayout {

	/**
	 * Milliseconds between automatic steps, counted from the latest schedule() call.
	 */
	private static final long SLIDE_INTERVAL = 4000;

	/**
	 * Main looper, so slide runs on the UI thread, where the pager may be changed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ImageView defaultView;
	private final ViewPager pager;
	private final TextView titleView;
	private final LinearLayout dots;
	private final List<ImageView> pages = new ArrayList<ImageView>();
	/**
	 * Never null, because setAds turns null into an empty list.
	 */
	private List<AsmTuiJianEntity> ads = new ArrayList<AsmTuiJianEntity>();
	/**
	 * 0 means no default picture is set, and setAds then uses the two-argument loadImage.
	 */
	private int defaultImage;
	private AdvertisementListener listener;
	private boolean paused;

	/**
	 * Wraps at the end: with 3 pages on index 2, (2+1)%3 gives 0. With fewer than 2 pages it only
	 * re-arms, and schedule() then posts nothing.
	 */
	private final Runnable slide = new Runnable() {
		@Override
		public void run() {
			if (pages.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
			}
			schedule();
		}
	};

	public AdvertisementLayout(Context context) {
		super(context);
		defaultView = new ImageView(context);
		defaultView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added first, so it lies under the pager and shows through where no page covers it.
		addView(defaultView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// no automatic step while the user drags
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					// Idle is reached once a drag settles, so the next step comes a full interval
					// after the user lets go.
					handler.removeCallbacks(slide);
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					schedule();
				}
			}
		});

		// 5dp in pixels; at density 2 that is 10 px.
		int pad = (int) (5 * getResources().getDisplayMetrics().density);
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(0x66000000);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(pad, pad, pad, pad);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		dots = new LinearLayout(context);
		bar.addView(dots);
		bar.setVisibility(View.GONE);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** The height follows the width (5:2), as the banner sits in lists that give no height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The given height spec is dropped: a width of 1080 px gives exactly 432 px.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 2 / 5, MeasureSpec.EXACTLY));
	}

	/** Picture shown before the ads arrive and while each ad picture loads. */
	public void setDefaultImage(int res) {
		defaultImage = res;
		defaultView.setImageResource(res);
	}

	public void setAds(List<AsmTuiJianEntity> list) {
		ads = list != null ? list : new ArrayList<AsmTuiJianEntity>();
		pages.clear();
		for (int i = 0; i < ads.size(); i++) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The listener field is read at tap time, so setActionListener may come before or
			// after setAds.
			final int position = i;
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onAdvertisementSelected(position);
					}
				}
			});
			String url = ads.get(i).getPic();
			if (defaultImage != 0) {
				ImageLoader.loadImage(image, url, defaultImage);
			} else {
				ImageLoader.loadImage(image, url);
			}
			pages.add(image);
		}
		// A fresh adapter makes the pager rebuild its pages from the new list.
		pager.setAdapter(new BannerAdapter());

		dots.removeAllViews();
		// Each dot is 6dp square with a 6dp gap to its left; at density 2 that is 12 px.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pages.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size;
			dots.addView(dot, lp);
		}
		((View) dots.getParent()).setVisibility(pages.isEmpty() ? View.GONE : View.VISIBLE);
		// showPosition reads ads.get(position), so it is skipped for an empty list.
		if (!pages.isEmpty()) {
			showPosition(0);
		}
		schedule();
	}

	public void setAdvertisements(List<AsmTuiJianEntity> list) {
		setAds(list);
	}

	public void setActionListener(AdvertisementListener listener) {
		this.listener = listener;
	}

	public void setAdvertisementListener(AdvertisementListener listener) {
		setActionListener(listener);
	}

	/** Stops the automatic sliding (e.g. while the page is not shown). */
	public void pause() {
		paused = true;
		// Dropping the pending post stops the running countdown, and the flag stops drag ends from
		// re-arming it.
		handler.removeCallbacks(slide);
	}

	public void resume() {
		paused = false;
		schedule();
	}

	private void schedule() {
		// Removing before posting leaves at most one step pending, however often this runs.
		handler.removeCallbacks(slide);
		if (!paused && pages.size() > 1) {
			handler.postDelayed(slide, SLIDE_INTERVAL);
		}
	}

	private void showPosition(int position) {
		titleView.setText(ads.get(position).getTitle());
		for (int i = 0; i < dots.getChildCount(); i++) {
			dots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	private final class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity is the test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are built once in setAds; a page removed here is added back by instantiateItem
			// when the pager asks for it again.
			container.removeView((View) object);
		}
	}
}
