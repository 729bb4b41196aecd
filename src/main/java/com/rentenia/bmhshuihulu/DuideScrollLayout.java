/*
 * Lays its children out as full-width pages in a row and moves between them by changing its own
 * scroll offset, never by moving the children. A touch records its start in startTouch, and moves
 * drag the offset within the first and last page. On release the layout either fires the finish
 * callback or calls snapToPage, whose Scroller animation computeScroll steps frame by frame.
 * currentPage is the page it settles on, and a relayout keeps it.
 */
package com.rentenia.bmhshuihulu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The guide's pager: its children are full-size pages side by side, swiped one at a time. A tap on
 * the last page ("立即体验"), or swiping on past it, finishes the guide (GuideCallback.onFinished).
 */
public class DuideScrollLayout extends ViewGroup {
	private final Scroller scroller;
	private final int touchSlop;
	private GuideCallback guideCallback;
	private int currentPage = 0;
	private float downX;
	private int downScrollX;
	private boolean dragging;

	public DuideScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setGuideCallback(GuideCallback guideCallback) {
		this.guideCallback = guideCallback;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (changed) {
			// After a size change the offset is put back on the current page; for example page 2
			// at width 720 scrolls to 1440.
			scrollTo(currentPage * width, 0);
		}
	}

	/** Scrolls to page (kept within the pages). */
	public void snapToPage(int page) {
		// With no children the upper bound is -1, and the max brings it back to 0.
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = currentPage * getWidth() - getScrollX();
		// The duration is the distance in pixels taken as milliseconds; a full page of 720 px
		// takes 720 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startTouch(ev);
		}
		// Only a horizontal move past the touch slop is taken from the children, so a plain tap
		// still reaches them.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	private void startTouch(MotionEvent ev) {
		downX = ev.getX();
		downScrollX = getScrollX();
		dragging = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = downX - ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch during a snap stops the animation, so the drag starts from where the page is
			// now.
			scroller.abortAnimation();
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// dragging latches once the slop is passed. dx is positive when the finger moves left,
			// towards the next page.
			dragging = dragging || Math.abs(dx) > touchSlop;
			if (dragging) {
				// The offset is clamped to the pages; with 3 pages of 720 it stays between 0 and
				// 1440.
				scrollTo((int) Math.max(0, Math.min(downScrollX + dx, (getChildCount() - 1) * getWidth())), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean last = currentPage == getChildCount() - 1;
			// && binds before ||, so this is either a tap on the last page or a leftward drag of
			// more than a quarter width on it, for example dx > 180 at width 720.
			if (!dragging && last || dragging && last && dx > getWidth() / 4) {
				if (guideCallback != null) {
					guideCallback.onFinished();
				}
			} else if (dragging) {
				// A quarter of a page turns it; less springs back.
				snapToPage(dx > getWidth() / 4 ? currentPage + 1 : dx < -getWidth() / 4 ? currentPage - 1 : currentPage);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToPage(currentPage);
			break;
		}
		// Returning true keeps the move and up events coming after the down.
		return true;
	}
}
