/*
 * Handles the login reply for RegisterWeibo. The submitting dialog is closed first. The activity
 * moves on to the say-hello-done screen when the body is empty or its code is "Success"; otherwise
 * the user stays on this screen and sees a toast. A network failure and an unparsable body both
 * end in the same network-failure toast.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.text.TextUtils;

import com.rentenia.bmhshuihulu.widgets.SubmittingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录回调
 */
final class LoginCallBack extends AjaxCallBack<String> {
    private final RegisterWeibo activity;

    LoginCallBack(RegisterWeibo register_weibo) {
	this.activity = register_weibo;
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
	SubmittingDialog.dismiss();
	ToastUtil.show("加载失败，请检查网络！");
    }

    @Override
    public void onSuccess(String result) {
	Logger.log("提交数据格式" + result);
	SubmittingDialog.dismiss();
	// An empty body counts as a completed login and moves on without the success toast.
	if (TextUtils.isEmpty(result)) {
	    activity.navigateToSayHelloDone();
	} else {
	    JSONObject data;
	    try {
		data = new JSONObject(result);
		// Any other code shows the server's msg and stays put. A parse failure is shown as a
		// failure.
		if (data.getString("code").equals("Success")) {
		    ToastUtil.show("登录成功！");
		    activity.navigateToSayHelloDone();
		} else {
		    ToastUtil.show(data.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
		// onFailure is reused so that a malformed reply shows the same toast as a dropped
		// connection.
		onFailure(e, e.getMessage());
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

    }
}
