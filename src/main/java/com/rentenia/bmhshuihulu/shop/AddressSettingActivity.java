/*
 * Lets the user pick an area level by level, starting at the provinces with loadAreas(1, 0, 0).
 * The current level, the names and ids picked so far and the overseas flag are kept in
 * package-visible fields. AddressItemClickListener and AddressAreaCallback each receive this
 * activity. AreaAdapter shows the rows of one level as plain text items.
 */
package com.rentenia.bmhshuihulu.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.more.AddressSetEntity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区: the provinces, then the cities and the districts of the row picked, from the server
 * (AddressAreaCallback); AddressItemClickListener hands the last pick back. Extra "overseasMode" 1
 * adds a "其它国家" row.
 */
public class AddressSettingActivity extends Activity {
    int areaType = 1;
    int overseasMode;
    String provinceName, cityName, districtName, fullAddress;
    int provinceId, cityId;
    final AreaAdapter areaAdapter = new AreaAdapter();
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_setting_activity);
        // A missing extra reads as 0, the mode without the extra row.
        overseasMode = getIntent().getIntExtra("overseasMode", 0);
        titleText = (TextView) findViewById(R.id.address_title);
        ListView list = (ListView) findViewById(R.id.address_list);
        list.setAdapter(areaAdapter);
        list.setOnItemClickListener(new AddressItemClickListener(this));
        // The ids are 0 at level 1, where there is no parent province or city.
        loadAreas(1, 0, 0);
    }

    /** The title names what has been picked so far. */
    void updateTitle() {
        // At level 1 the title is provinceName alone; at any other level it is provinceName
        // followed directly by cityName, with no separator.
        titleText.setText(areaType == 1 ? provinceName : provinceName + cityName);
    }

    /** Level 1 the provinces, 2 the cities of provinceId, 3 the districts of cityId. */
    void loadAreas(int areaType, int provinceId, int cityId) {
        LoadingDialog.show(this);
        ApiClient.getInstance().getAreas(areaType, provinceId, cityId, new AddressAreaCallback(this));
    }

    /** The rows of one level. */
    static final class AreaAdapter extends BaseAdapter {
        List<AddressSetEntity> items = new ArrayList<AddressSetEntity>();

        void clear() {
            items.clear();
        }

        void setItems(List<AddressSetEntity> list) {
            // Keeps the caller's list itself, not a copy. Neither this method nor clear notifies
            // the ListView, so rows change on screen only after notifyDataSetChanged.
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions and carry no area id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given; the cast holds because the root of
            // simple_list_item_1 is a TextView.
            TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setText(items.get(position).getName());
            return view;
        }
    }
}
