/*
 * Handles the server reply to an area-list request for AddressSettingActivity. On a "Success" code
 * it parses the nested msg JSON, records the level in the activity's areaType, turns AreaInfo into
 * AddressSetEntity rows with Gson and refills the activity's area adapter. In overseas mode it
 * appends an extra entry as the last row, which AddressItemClickListener answers with a toast.
 */
package com.rentenia.bmhshuihulu.shop;

import com.rentenia.bmhshuihulu.more.AddressSetEntity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressAreaCallback extends AjaxCallBack<String> {
    final AddressSettingActivity activity;

    AddressAreaCallback(AddressSettingActivity addressSettingActivity) {
        activity = addressSettingActivity;
    }

    @Override
    public final void onSuccess(String t) {
        super.onSuccess(t);
        LoadingDialog.dismiss();
        Logger.log("获取地域:" + t);
        try {
            JSONObject item = new JSONObject(t);
            // Any other code shows a failure toast. Malformed JSON is only printed and leaves the
            // list as it was.
            if (item.getString("code").equals("Success")) {
                // msg holds a JSON string, so it is parsed a second time to reach AreaType and
                // AreaInfo.
                JSONObject data = new JSONObject(item.getString("msg"));
                activity.areaType = data.getInt("AreaType");
                List<AddressSetEntity> items = new Gson().fromJson(data.getString("AreaInfo"), new AddressAreaTypeToken( this).getType());
                if (activity.overseasMode == 1) {
                    AddressSetEntity other = new AddressSetEntity();
                    other.setName("其它国家");
                    other.setSubCount(0);
                    // Its subCount of 0 means the click listener never drills into it, and being
                    // the final row is what that listener checks for.
                    items.add(other);
                }
                activity.areaAdapter.clear();
                activity.areaAdapter.setItems(items);
                activity.areaAdapter.notifyDataSetChanged();
                return;
            }
            ToastUtil.show("数据获取失败！");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
