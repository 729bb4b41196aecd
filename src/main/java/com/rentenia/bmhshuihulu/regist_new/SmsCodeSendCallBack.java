package com.rentenia.bmhshuihulu.regist_new;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

//注册页面的回调类
final class SmsCodeSendCallBack extends AjaxCallBack<String> {

	private RegisterEndActivity activity;

	SmsCodeSendCallBack(RegisterEndActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		LoadingDialog.dismiss();
		ToastUtil.show("注册失败,请检查网络");
		// Re-enabled so the user can request the code again.
		activity.resendButton.setEnabled(true);
		Logger.log("注册失败：" + strMsg);
	}

	@Override
	public void onSuccess(String result) {
		JSONObject json;
		// Dismissed before parsing, so every path below leaves the dialog closed.
		LoadingDialog.dismiss();
		try {
			json = new JSONObject(result);
			String code = json.getString("code");
			String msg = json.getString("msg");
			// Only "Failure" stops here, and a body that fails to parse counts as a failed submit.
			// Any other code falls through to start the countdown.
			if (code.equals("Failure")) {
				ToastUtil.show(msg);
				activity.resendButton.setEnabled(true);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing "code" or "msg" key also lands here, so it is treated like a network
			// failure and the resend button comes back.
			onFailure(e, e.getMessage());
			return;
		}

		ToastUtil.show("提交数据成功等待短信验证。");
		// Every successful submit replaces the field with a new 60-second timer.
		activity.resendTimer = new ResendCountDownTimer(activity);
		activity.resendTimer.start();
	}

}
