/*
 * Handles the SMS code verification reply. A "Success" code marks the phone as verified in
 * UserManager and then calls the activity's onVerified. Any other code shows a toast with the
 * server's msg, with its double quotes removed.
 */
package com.rentenia.bmhshuihulu.regist_new;

import com.rentenia.bmhshuihulu.net.entity.SimpleEntity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.GsonUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

// 验证码验证回调
final class RegisterVerifyCallBack extends AjaxCallBack<String> {

	private final RegisterEndActivity activity;

	RegisterVerifyCallBack(RegisterEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String t) {
		Logger.log(t);
		super.onSuccess(t);
		// There is no onFailure override in this class, so a network failure gets no toast from
		// it.
		SimpleEntity entity = GsonUtil.getGson().fromJson(t,SimpleEntity.class);
		if ("Success".equals(entity.getCode())) {
			UserManager.getInstance().onPhoneVerified();
			activity.onVerified();
		} else {
			ToastUtil.show("验证失败," + entity.getMsg().toString().replace("\"", ""));
		}

	}


}
