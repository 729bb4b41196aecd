/*
 * Holds gift records as raw JSONObjects and shows each one in a record_item row. Records only
 * grow: addRecords appends a JSON array's entries and refreshes the list, so each loaded page
 * extends it. The wording of a row depends on the type fixed at construction. Missing fields fall
 * back to the opt defaults of JSONObject, which are empty text and a price of 0.
 */
package com.rentenia.bmhshuihulu.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift records ({GiftName, GiftImg, Price, UserName, AddTime}) of one type: 1 gifts received, 2
 * gifts sent; UserName is the other side.
 */
final class GiftRecordAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * 1 selects the "received" wording; any other value selects the "sent" wording.
	 */
	private final int type;
	private final List<JSONObject> records = new ArrayList<JSONObject>();

	GiftRecordAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * Appends entries in array order after the records already held, then notifies once for the
	 * whole batch.
	 */
	void addRecords(JSONArray list) {
		for (int i = 0; i < list.length(); i++) {
			records.add(list.optJSONObject(i));
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.record_item, parent, false);
		}
		JSONObject record = records.get(position);
		// For example, type 1 with UserName "u1", GiftName "Rose" and Price 50 shows "u1 送你 Rose"
		// and "价值50金币". Type 2 with the same record shows "送给 u1 Rose".
		String name = record.optString("UserName");
		((TextView) convertView.findViewById(R.id.tvRecordTitle)).setText(type == 1
				? name + " 送你 " + record.optString("GiftName") : "送给 " + name + " " + record.optString("GiftName"));
		((TextView) convertView.findViewById(R.id.tvRecordDesc)).setText("价值" + record.optInt("Price") + "金币");
		((TextView) convertView.findViewById(R.id.tvRecordTime)).setText(record.optString("AddTime"));
		// The picture is set on every bind, so a recycled row shows its own gift's image.
		ImageLoader.display((ImageView) convertView.findViewById(R.id.ivRecord), record.optString("GiftImg"));
		return convertView;
	}
}
