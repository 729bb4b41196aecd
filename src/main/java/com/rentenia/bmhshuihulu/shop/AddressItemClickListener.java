/*
 * Drives drill-down selection in AddressSettingActivity. Each tapped row is stored as the
 * province, city or district, depending on the activity's current areaType. A row with sub-areas
 * loads the next level. A leaf row ends the activity with a RESULT_OK intent that carries the
 * chosen names and ids.
 */
package com.rentenia.bmhshuihulu.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentenia.bmhshuihulu.widgets.ToastUtil;

final class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressSettingActivity activity;

    AddressItemClickListener(AddressSettingActivity addressSettingActivity) {
        activity = addressSettingActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String areaName;
        int areaId;
        // The final row is the appended other-countries entry only when overseasMode is 1; in that
        // case the toast at the end is shown instead.
        if (position != activity.areaAdapter.getCount() - 1 || activity.overseasMode != 1) {
            int subCount = activity.areaAdapter.items.get(position).getSubCount();
            areaName = activity.areaAdapter.items.get(position).getName();
            areaId = activity.areaAdapter.items.get(position).getID();
            if (activity.areaType == 1) {
                activity.provinceName = areaName;
                activity.provinceId = areaId;
            } else if (activity.areaType == 2) {
                activity.cityName = areaName;
                activity.cityId = areaId;
            } else {
                activity.districtName = areaName;
            }
            // Example: a province tapped at areaType 1 with subCount 12 updates the title and
            // loads level 2 for that provinceId, while a row with subCount 0 falls through to
            // finish the selection.
            if (subCount > 0) {
                activity.updateTitle();
                activity.loadAreas(activity.areaType + 1, activity.provinceId, activity.cityId);
                return;
            }
            // fullAddress joins the three stored names in province, city, district order.
            activity.fullAddress = activity.provinceName + activity.cityName + activity.districtName;
            Intent intent = new Intent();
            // Receivers read the second-level values under the province keys and the picked row's
            // id under cityId.
            intent.putExtra("provinceId", activity.cityId);
            intent.putExtra("provinceName", activity.cityName);
            intent.putExtra("cityId", areaId);
            intent.putExtra("cityName", activity.districtName);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        ToastUtil.show("暂不支持其它国家地区");
    }
}
