/*
 * Shows call records in the same record_item rows that GiftRecordAdapter uses: the other user's
 * name, the call length and the start time. Callers fill the package-visible records list
 * directly, and nothing here notifies the view of changes.
 */
package com.rentenia.bmhshuihulu.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;

import java.util.ArrayList;
import java.util.List;

/** Call records (CityRocrdEntity rows); nothing loads any yet, so the list stays empty. */
final class PhoneRecordAdapter extends BaseAdapter {
	private final Context context;
	final List<CityRocrdEntity> records = new ArrayList<CityRocrdEntity>();

	PhoneRecordAdapter(Context context) {
		this.context = context;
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
		// The call time is shown in minutes, so 3 gives "通话3分钟". This adapter never sets the row's
		// ivRecord image.
		CityRocrdEntity record = records.get(position);
		((TextView) convertView.findViewById(R.id.tvRecordTitle)).setText(record.getUserName());
		((TextView) convertView.findViewById(R.id.tvRecordDesc)).setText("通话" + record.getCallTime() + "分钟");
		((TextView) convertView.findViewById(R.id.tvRecordTime)).setText(record.getStartTime());
		return convertView;
	}
}
