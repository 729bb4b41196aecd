package com.rentenia.bmhshuihulu.more;

import android.content.Context;
import android.widget.CheckBox;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.entity.SimpleEntity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.GsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer to the VIP auto-renew switch: once the server has taken it, the setting is stored as
 * "vip" in "setting_inf", which AlertVoucherActivity shows next time.
 */
final class VipSwitchCallback extends AjaxCallBack<String> {
	final AlertVoucherActivity activity;
	/**
	 * 1 is stored as true, and any other value as false.
	 */
	final int vipSetting;

	VipSwitchCallback(AlertVoucherActivity activity, int vipSetting) {
		this.activity = activity;
		this.vipSetting = vipSetting;
	}

	@Override
	public void onSuccess(String t) {
		LoadingDialog.dismiss();
		try {
			SimpleEntity entity = GsonUtil.getGson().fromJson(t, SimpleEntity.class);
			if ("Success".equals(entity.getCode())) {
				// Stored only once the server has accepted the change. commit writes synchronously
				// before the toast.
				App.getInstance().getSharedPreferences("setting_inf", Context.MODE_PRIVATE).edit()
						.putBoolean("vip", vipSetting == 1).commit();
			} else {
				// A rejected change puts the checkbox back to the stored value.
				restore();
			}
			ToastUtil.show(entity.getMsg().toString().replace("\"", ""));
		} catch (Exception e) {
			restore();
			ToastUtil.show("设置失败，请重试");
		}
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		LoadingDialog.dismiss();
		restore();
		ToastUtil.show("设置失败，请重试");
	}

	/** The checkbox shows the stored setting again, without sending it. */
	private void restore() {
		CheckBox box = (CheckBox) activity.findViewById(R.id.vipSettingCB);
		// The listener is detached while the box is reset. Otherwise setChecked would fire the
		// activity's listener and send the switch again.
		box.setOnCheckedChangeListener(null);
		// With nothing stored yet the box shows checked, as the default here is true.
		box.setChecked(App.getInstance().getSharedPreferences("setting_inf", Context.MODE_PRIVATE).getBoolean("vip", true));
		box.setOnCheckedChangeListener(activity);
	}
}
