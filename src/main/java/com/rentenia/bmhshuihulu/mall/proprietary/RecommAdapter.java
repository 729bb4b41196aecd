/*
 * Renders AsmTuiJianEntity items as rows of recomm_item, each with a picture, title, description
 * and an optional price. Its data list is shared with other classes. RecommLoadMoreCallBack
 * appends pages to it and calls notifyDataSetChanged itself. RecommLoadMoreListener takes the next
 * page number from its size, and RecommItemClickListener reads the tapped item from it by
 * position.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.rentenia.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recommend page: picture, title, description and, for a product, its price (txt2).
 */
final class RecommAdapter extends BaseAdapter {

	private final Activity activity;
	/**
	 * This is final and package-visible: other classes change its contents directly, never replace
	 * it, so the list this adapter counts from is always the one they fill.
	 */
	final List<AsmTuiJianEntity> data = new ArrayList<AsmTuiJianEntity>();

	RecommAdapter(Activity activity, ListView listView) {
		this.activity = activity;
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
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.recomm_item, parent, false);
		}
		// The price is set on every bind. It becomes the empty string when txt2 is null or empty,
		// so a recycled row never keeps another item's price. A txt2 of "39.9" shows as "¥39.9".
		AsmTuiJianEntity item = data.get(position);
		ImageLoader.loadImage((ImageView) convertView.findViewById(R.id.recomm_item_img), item.getPic(),
				R.drawable.topic_thumbnail_default2);
		((TextView) convertView.findViewById(R.id.recomm_item_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.recomm_item_desc)).setText(item.getDesc());
		((TextView) convertView.findViewById(R.id.recomm_item_price)).setText(TextUtils.isEmpty(item.getTxt2()) ? ""
				: "¥" + item.getTxt2());
		return convertView;
	}
}
