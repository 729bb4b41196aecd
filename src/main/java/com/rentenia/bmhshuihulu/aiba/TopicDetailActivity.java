package com.rentenia.bmhshuihulu.aiba;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.baidu.mobads.AdView;
import com.rentenia.bmhshuihulu.R;

/**
 * Topic detail: a pager over the topics of a column, one TopicDetailFragmentNew each, opened at
 * the row that was tapped. Extras: "id" (topic id, a String from the lists or an int from links),
 * "cid" (column), "pos" (the row in the column) or "count" (the topic alone: video topics, the
 * links of reply notices). A topic that is not at "pos" in the column's TopicPageCache (e.g. a
 * linked topic) is shown alone as well.
 */
public class TopicDetailActivity extends FragmentActivity {

	/** The Baidu banner box, shown 2 s after the banner reports an ad (TopicDetailAdListener). */
	static View overlayView;

	/** The pager's length. */
	int topicCount;
	/** The column, whose TopicPageCache the pages come from. */
	int cacheKey;
	/** The column too: 8 (有声有色) pages play their video when the pager settles on them. */
	int topicType;
	/** The pages by position. */
	SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	View errorView;
	View progressView;
	TopicDataLoader dataLoader;
	ViewPager pager;
	/** The position opened. */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail_activity);
		Bundle extras = getIntent().getExtras();
		// Going through String.valueOf accepts "id" either as a String or as an int; a missing one
		// throws.
		int topicId = Integer.parseInt(String.valueOf(extras.get("id")));
		cacheKey = extras.getInt("cid");
		topicType = cacheKey;
		// Reads 0, the first row, when "pos" is absent.
		position = extras.getInt("pos");

		pager = (ViewPager) findViewById(R.id.topic_detail_viewPager_pages);
		pager.setOnPageChangeListener(new TopicPageChangeListener(this));
		errorView = findViewById(R.id.topic_detail_linearLayout_error);
		findViewById(R.id.topic_detail_button_retry).setOnClickListener(new RetryClickListener(this));
		progressView = findViewById(R.id.topic_detail_progressBar_loading);
		// Static, so the view outlives this activity until the next activity sets it.
		overlayView = findViewById(R.id.topic_detail_relativeLayout_baidu);
		overlayView.setOnClickListener(new NoOpClickListener(this));
		((AdView) findViewById(R.id.topic_detail_adView_baidu)).setListener(new TopicDetailAdListener(this));
		dataLoader = new TopicDataLoader(this);

		TopicListItemData item = TopicPageCache.getInstance(cacheKey).getItem(position);
		// A "count" extra, an uncached row, or another topic at that row all open the topic on its
		// own.
		if (extras.containsKey("count") || item == null || item.topicId != topicId) {
			// Without "count", the pager has one page.
			topicCount = extras.getInt("count", 1);
			// On its own, the topic is the only page, so the opened position becomes 0.
			position = 0;
			addFragment(0, topicId);
			showPages();
		} else {
			// The column's length comes with its first page.
			dataLoader.load(true, 1);
		}
	}

	final void addFragment(int pos, int topicId) {
		Bundle args = new Bundle();
		args.putInt("id", topicId);
		args.putInt("pos", pos);
		args.putInt("cid", cacheKey);
		TopicDetailFragmentNew fragment = new TopicDetailFragmentNew();
		fragment.setArguments(args);
		// Keyed by pager position, so onActivityResult can find the page on screen.
		fragments.put(pos, fragment);
	}

	/** The pages, at the position opened. */
	final void showPages() {
		// The first call sets the adapter; later ones, after another loaded page, only refresh it.
		if (pager.getAdapter() == null) {
			pager.setAdapter(new TopicDetailPagerAdapter(this, getSupportFragmentManager()));
		} else {
			// The pager picks up the new topicCount here.
			pager.getAdapter().notifyDataSetChanged();
		}
		pager.setCurrentItem(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1: a reply was posted (TopicReviewActivity); the page shows its replies again.
		if (resultCode == 1 && fragments.get(pager.getCurrentItem()) instanceof TopicDetailFragmentNew) {
			((TopicDetailFragmentNew) fragments.get(pager.getCurrentItem())).reloadReviews();
		}
	}
}
