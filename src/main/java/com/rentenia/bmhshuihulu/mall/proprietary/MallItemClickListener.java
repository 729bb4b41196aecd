package com.rentenia.bmhshuihulu.mall.proprietary;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A product row of the special offer opens the product's detail; the header picture is position 0.
 */
final class MallItemClickListener implements AdapterView.OnItemClickListener {

	private final MallActivity activity;

	MallItemClickListener(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header views. Subtracting them gives the adapter row: with 1
		// header, position 3 is row 2.
		int row = position - ((ListView) parent).getHeaderViewsCount();
		// A click on the header gives a negative row and is ignored.
		if (row >= 0 && row < activity.adapter.data.size()) {
			ProductDetatilActivity.start(activity, activity.adapter.data.get(row).getUrl());
		}
	}
}
