/*
 * Receives the QQ user-info response and copies the head image URL, nickname and gender into
 * RegisterIndexActivity's static fields. It then shows a loading dialog and asks the server
 * whether the stored openId already has an account; QqLoginCallBack handles that reply. The
 * activity field is package-visible so that the callback can start and finish the activity.
 */
package com.rentenia.bmhshuihulu.regist_new;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.tools.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登陆监听
 */
final class QqLoginListener implements IUiListener {
    final RegisterIndexActivity activity;

    QqLoginListener(RegisterIndexActivity registerIndexActivity) {
	this.activity = registerIndexActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
	JSONObject obj = (JSONObject) response;
	// The check is for the figureurl key, but the value read is figureurl_qq_2. A JSONException
	// leaves headImageUrl unchanged.
	if (obj.has("figureurl")) {
	    try {
		RegisterIndexActivity.headImageUrl = obj.getString("figureurl_qq_2");// 头像信息
	    } catch (JSONException e) {

	    }
	}
	// Gender is read only when nickname is present. Each read has its own catch, so one missing
	// key does not block the others.
	if (obj.has("nickname")) {
	    try {
		RegisterIndexActivity.nickName = obj.getString("nickname");// 用户昵称
	    } catch (JSONException e) {

	    }
	    try {
		RegisterIndexActivity.gender = obj.getString("gender");// 性别
	    } catch (JSONException e) {

	    }
	}
	LoadingDialog.show(activity);// 请稍后
	Logger.log("RegisterIndexActivity.OpenId:" + RegisterIndexActivity.openId);
	// openId comes from RegisterIndexActivity's static field, not from this response, so it has to
	// be set before this callback fires.
	ApiClient.getInstance().queryUserByOpenId(RegisterIndexActivity.openId, new QqLoginCallBack(this));
    }

    @Override
    public void onError(UiError e) {
    }
}
