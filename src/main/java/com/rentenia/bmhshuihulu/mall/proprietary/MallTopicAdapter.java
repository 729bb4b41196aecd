/*
 * Binds each RecommEntity in data to a mall_topic_item row. MallActivity's callbacks fill data
 * through resetData and addData and then call notifyDataSetChanged themselves. The click and
 * refresh listeners read data directly, so its order is the row order below any list headers.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a special offer's products: picture, title, price and the struck-through old price.
 */
final class MallTopicAdapter extends BaseAdapter {

	private final MallActivity activity;
	final List<RecommEntity> data = new ArrayList<RecommEntity>();

	MallTopicAdapter(MallActivity activity, ListView listView) {
		this.activity = activity;
	}

	final void resetData() {
		data.clear();
	}

	final void addData(List<RecommEntity> items) {
		data.addAll(items);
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
		// Only a missing row is inflated; a recycled row gets all its fields set again below.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.mall_topic_item, parent, false);
		}
		RecommEntity item = data.get(position);
		ImageLoader.loadImage((ImageView) convertView.findViewById(R.id.mall_topic_img), item.getPic(),
				R.drawable.topic_thumbnail_default2);
		((TextView) convertView.findViewById(R.id.mall_topic_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.mall_topic_price)).setText("¥" + item.getPrice());
		TextView oldPrice = (TextView) convertView.findViewById(R.id.mall_topic_old_price);
		oldPrice.setText("¥" + item.getOldPrice());
		// The strike-through flag is OR-ed onto the existing paint flags, keeping the others;
		// setting it again on a reused row changes nothing.
		oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}
}
