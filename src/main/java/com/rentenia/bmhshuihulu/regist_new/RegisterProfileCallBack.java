/*
 * Handles the reply to a profile submit from RegisterNext3Activity. A Success code moves on to
 * RegisterNext2Activity and finishes the current screen. Any other code shows msg with its double
 * quotes removed. The loading dialog is closed on both the failure and the success path.
 */
package com.rentenia.bmhshuihulu.regist_new;

import com.rentenia.bmhshuihulu.net.entity.SimpleEntity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.GsonUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

final class RegisterProfileCallBack extends AjaxCallBack<String> {

	final RegisterNext3Activity activity;

	RegisterProfileCallBack(RegisterNext3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LoadingDialog.dismiss();
	}

	@Override
	public void onSuccess(String t) {
		Logger.info(t);
		try {
			final SimpleEntity entity = GsonUtil.getGson().fromJson(t, SimpleEntity.class);
			if ("Success".equals(entity.getCode())) {
				RegisterNext2Activity.start(activity);
				activity.finish();
			} else {
				// getMsg is turned into text and stripped of quote characters, so a quoted msg
				// shows without the quotes. A null msg throws here and is caught below.
				ToastUtil.show(entity.getMsg().toString().replace("\"", ""));
			}
		} catch (final Exception e) {
			// A parse error or null value is only printed; the loading dialog is still closed
			// after the try.
			e.printStackTrace();
		}

		LoadingDialog.dismiss();

	}
}
