/*
 * Adapts a list of MallEntity products to grid cells and also serves as the grid's item-click
 * listener. Callers fill it through clear and addAll, which only change the list, so they must
 * call notifyDataSetChanged to redraw. getList hands out the live list, which lets callers check
 * whether anything is shown.
 */
package com.rentenia.bmhshuihulu.mall;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.mall.proprietary.ProductDetatilActivity;
import com.rentenia.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Product cells of a mall grid (picture, name, price, sold count). A tapped cell opens that
 * product's detail.
 */
public class MallGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private final List<MallEntity> list = new ArrayList<MallEntity>();

	/**
	 * Registers the adapter as the grid's click listener; positions in onItemClick index the same
	 * list the cells are drawn from.
	 */
	public MallGridAdapter(Activity activity, GridView gridView) {
		this.activity = activity;
		gridView.setOnItemClickListener(this);
	}

	public List<MallEntity> getList() {
		return list;
	}

	public void clear() {
		list.clear();
	}

	public void addAll(List<MallEntity> items) {
		list.addAll(items);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing cell is inflated. A recycled cell gets every text field rewritten below,
		// so it never keeps an old product's text.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.mall_grid_item, parent, false);
		}
		MallEntity item = list.get(position);
		ImageLoader.loadImage((ImageView) convertView.findViewById(R.id.mall_item_img), item.getProductImg(),
				R.drawable.topic_thumbnail_default2);
		((TextView) convertView.findViewById(R.id.mall_item_name)).setText(item.getProductName());
		((TextView) convertView.findViewById(R.id.mall_item_price)).setText("¥" + item.getProductPrice());
		((TextView) convertView.findViewById(R.id.mall_item_num)).setText("已售" + item.getNum() + "件");
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The product id, as text, is what ProductDetatilActivity receives in its "url" extra.
		ProductDetatilActivity.start(activity, String.valueOf(list.get(position).getProductId()));
	}
}
