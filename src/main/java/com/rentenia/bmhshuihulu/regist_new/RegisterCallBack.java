/*
 * Handles the registration reply for RegisterWeibo. The submitting dialog is closed first. A
 * "Success" code parses the msg field as a User, saves it through UserManager and opens the
 * say-hello screen. An empty body also moves on, but saves nothing. Any other code shows msg as a
 * toast.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.text.TextUtils;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.SubmittingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册回调
 */
final class RegisterCallBack extends AjaxCallBack<String> {
    private final RegisterWeibo activity;

    RegisterCallBack(RegisterWeibo register_weibo) {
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
	if (TextUtils.isEmpty(result)) {
	    activity.navigateToSayHello();
	} else {
	    JSONObject data;
	    try {
		data = new JSONObject(result);
		// A parse error is only printed, unlike in the login callback: no toast appears, and the
		// user stays on the screen with the dialog already closed.
		if (data.getString("code").equals("Success")) {
		    ToastUtil.show("注册成功！");
		    // msg is read as text and then parsed a second time by Gson into a User.
		    User user = new Gson().fromJson(data.getString("msg"), User.class);
		    UserManager.getInstance().saveUser(user);
		    activity.navigateToSayHello();
		} else {
		    ToastUtil.show(data.getString("msg"));
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

    }
}
