/*
 * Binds a product's reviews to rows of product_review_item, one row per ProductDetailCommitEntity,
 * showing its nick, creation time and content. The list comes in through setData, and getCount,
 * getItem and getView all read whichever list was set last.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Review rows of the product detail: nick, time, text.
 */
final class ProductReviewAdapter extends BaseAdapter {

	private final Activity activity;
	private List<ProductDetailCommitEntity> data = new ArrayList<ProductDetailCommitEntity>();

	ProductReviewAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so the caller's later changes appear the next
	 * time the view redraws.
	 */
	final void setData(List<ProductDetailCommitEntity> data) {
		this.data = data;
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list does.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. All three texts are overwritten below, so nothing
		// from its previous review stays visible.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.product_review_item, parent, false);
		}
		ProductDetailCommitEntity review = data.get(position);
		((TextView) convertView.findViewById(R.id.review_nick)).setText(review.getNick());
		((TextView) convertView.findViewById(R.id.review_time)).setText(review.getCreated());
		((TextView) convertView.findViewById(R.id.review_content)).setText(review.getContent());
		return convertView;
	}
}
