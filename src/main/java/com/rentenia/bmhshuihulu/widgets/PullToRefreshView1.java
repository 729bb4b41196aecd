package com.rentenia.bmhshuihulu.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical LinearLayout around a ListView/GridView declared in a layout. Pulling the list down at its
 * top shows a header and fires the refresh listener; pulling it up at its end shows a footer and
 * fires the load-more listener. The owner ends each with onRefreshComplete / onLoadMoreComplete.
 * The header sits just above the visible area (negative top margin) and the footer just below it
 * (negative bottom margin, so neither takes space from the list); they are revealed by scrolling
 * this layout.
 */
public class PullToRefreshView1 extends LinearLayout {

	private static final int IDLE = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int touchSlop;
	private int headerHeight;
	private int footerHeight;

	private LinearLayout header;
	private TextView headerText;
	private TextView headerTime;
	private ProgressBar headerProgress;
	private LinearLayout footer;
	private TextView footerText;
	private ProgressBar footerProgress;

	private AdapterView<?> adapterView;
	private OnRefreshListener refreshListener;
	private LoadMoreListener loadMoreListener;

	private int state = IDLE;
	private int pullMode = PULL_NONE;
	private int downY;
	private int pullStartY;

	public PullToRefreshView1(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		// 60 dp and 50 dp, rounded: at density 3 that is 180 px and 150 px.
		headerHeight = (int) (60 * density + 0.5f);
		footerHeight = (int) (50 * density + 0.5f);

		header = new LinearLayout(getContext());
		header.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		header.addView(headerProgress);
		LinearLayout texts = new LinearLayout(getContext());
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding((int) (10 * density), 0, 0, 0);
		headerText = new TextView(getContext());
		headerText.setText("下拉刷新");
		texts.addView(headerText);
		headerTime = new TextView(getContext());
		headerTime.setTextSize(12);
		headerTime.setVisibility(View.GONE);
		texts.addView(headerTime);
		header.addView(texts);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// The negative margin hides the header above the top edge; scrollTo(0, -headerHeight)
		// shows all of it.
		lp.topMargin = -headerHeight;
		// Index 0: the children of the layout file are added after it.
		addView(header, 0, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first AdapterView child is the list. Without one, isAtTop is always true and
		// isAtBottom always false, so only refresh can start.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
				break;
			}
		}
		// Built here, after the inflated children exist, so that it is the last child.
		footer = new LinearLayout(getContext());
		footer.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footer.addView(footerProgress);
		footerText = new TextView(getContext());
		footerText.setText("上拉加载更多");
		footer.addView(footerText);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
		lp.bottomMargin = -footerHeight;
		addView(footer, lp);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnHeaderRefreshListener(OnRefreshListener listener) {
		setOnRefreshListener(listener);
	}

	public void setOnLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setOnFooterRefreshListener(LoadMoreListener listener) {
		setOnLoadMoreListener(listener);
	}

	public void setLastUpdated(String time) {
		headerTime.setText("最后更新：" + time);
		headerTime.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the refreshing header and calls the refresh listener. The call is posted, so callers may
	 * start a refresh before the views their listener uses are set up. Ignored while a refresh runs.
	 */
	public void startRefreshing() {
		// A refresh already running is not started twice.
		if (state == REFRESHING) {
			return;
		}
		showRefreshing();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		});
	}

	public void startRefresh() {
		startRefreshing();
	}

	public void refresh() {
		startRefreshing();
	}

	/** Hides the header after a refresh. */
	public void onRefreshComplete() {
		// A complete call for the other operation does nothing, so it never hides the wrong
		// indicator.
		if (state == REFRESHING) {
			reset();
		}
	}

	public void onRefreshComplete(String time) {
		setLastUpdated(time);
		onRefreshComplete();
	}

	public void finishRefresh() {
		onRefreshComplete();
	}

	/** Hides the footer after a load-more. */
	public void onLoadMoreComplete() {
		if (state == LOADING) {
			reset();
		}
	}

	public void finishLoadMore() {
		onLoadMoreComplete();
	}

	public void stopLoadMore() {
		onLoadMoreComplete();
	}

	private void showRefreshing() {
		state = REFRESHING;
		scrollTo(0, -headerHeight);
		headerText.setText("正在刷新...");
		headerProgress.setVisibility(View.VISIBLE);
	}

	private void reset() {
		state = IDLE;
		scrollTo(0, 0);
		headerText.setText("下拉刷新");
		headerProgress.setVisibility(View.GONE);
		// footer stays null until onFinishInflate, for example when the view is built in code.
		if (footer != null) {
			footerText.setText("上拉加载更多");
			footerProgress.setVisibility(View.GONE);
		}
	}

	private boolean isAtTop() {
		if (adapterView == null || adapterView.getChildCount() == 0) {
			return true;
		}
		// At the top only when item 0 is visible and not scrolled above the list's top padding.
		return adapterView.getFirstVisiblePosition() == 0
				&& adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
	}

	private boolean isAtBottom() {
		if (adapterView == null || adapterView.getChildCount() == 0 || footer == null) {
			return false;
		}
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		// At the end only when the last item is visible with its bottom above the list's bottom
		// padding.
		return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}

	/** Starts a pull when a vertical move of more than the touch slop begins at the list's top or end. */
	private boolean checkPull(int y) {
		int dy = y - downY;
		// No new pull starts while refreshing or loading. A move within the touch slop is not a
		// pull.
		if (state != IDLE || Math.abs(dy) <= touchSlop) {
			return false;
		}
		if (dy > 0 && refreshListener != null && isAtTop()) {
			pullMode = PULL_DOWN;
		} else if (dy < 0 && loadMoreListener != null && isAtBottom()) {
			pullMode = PULL_UP;
		} else {
			return false;
		}
		// Measured from here, not from downY, so the slop distance is not counted in the pull.
		pullStartY = y;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Raw screen Y is used because this layout scrolls itself, which would shift local
		// coordinates during the pull.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			pullMode = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture from the list, and the later moves come to
			// onTouchEvent.
			return checkPull(y);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			pullMode = PULL_NONE;
			// Consumed so that the following moves reach this view when no child took the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullMode == PULL_NONE) {
				checkPull(y);
			} else if (pullMode == PULL_DOWN) {
				// half the finger distance, for a feel of resistance
				int pulled = Math.max(0, (y - pullStartY) / 2);
				// For example, 240 px of finger travel gives 120 px of pull. At density 3 the 180
				// px header needs 360 px of travel.
				scrollTo(0, -pulled);
				headerText.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
			} else {
				int pulled = Math.max(0, (pullStartY - y) / 2);
				scrollTo(0, pulled);
				footerText.setText(pulled >= footerHeight ? "松开加载更多" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// pullMode is saved and cleared first, so every later branch and the next gesture
			// start from PULL_NONE.
			int mode = pullMode;
			pullMode = PULL_NONE;
			boolean released = e.getAction() == MotionEvent.ACTION_UP;
			// Refresh only on a real release with the header fully shown. A cancel or a shorter
			// pull just resets.
			if (mode == PULL_DOWN && released && -getScrollY() >= headerHeight) {
				showRefreshing();
				// Called directly here, unlike startRefreshing, which posts the call.
				refreshListener.onRefresh();
			} else if (mode == PULL_UP && released && getScrollY() >= footerHeight) {
				state = LOADING;
				// Snaps to exactly the footer height, so the whole footer shows while loading.
				scrollTo(0, footerHeight);
				footerText.setText("正在加载...");
				footerProgress.setVisibility(View.VISIBLE);
				loadMoreListener.onLoadMore();
			} else if (mode != PULL_NONE) {
				reset();
			}
			return true;
		}
		return super.onTouchEvent(e);
	}
}
