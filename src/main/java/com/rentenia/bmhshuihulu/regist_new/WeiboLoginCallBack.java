/*
 * Handles the server's reply to the openId lookup started by WeiboShareListener. The loading
 * dialog is closed first. A "Success" code means the Weibo user already has an account: the msg
 * field is parsed as a User and saved, and RegisterWeibo opens with action "login". Any other code
 * opens RegisterWeibo with action "reg" and passes along fields from userInfo and the activity's
 * openKey. Both paths finish RegisterIndexActivity.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.content.Intent;
import android.text.TextUtils;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

//微博登陆回调类
final class WeiboLoginCallBack extends AjaxCallBack<String> {
    private final WeiboShareListener listener;
    /**
     * Holds the object parsed from the Weibo response in WeiboShareListener. Its fields are copied
     * into the registration intent.
     */
    private final com.sina.weibo.sdk.openapi.a.e userInfo;

    WeiboLoginCallBack(
	    WeiboShareListener weiboShareListener, com.sina.weibo.sdk.openapi.a.e userInfo) {
	this.listener = weiboShareListener;
	this.userInfo=userInfo;
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
	LoadingDialog.dismiss();
	ToastUtil.show("加载失败，请检查网络！");
    }

    @Override
    public void onSuccess(String result) {
	Logger.log("提交数据格式" + result);
	LoadingDialog.dismiss();
	// An empty body does nothing beyond closing the dialog, and a parse error is only printed. In
	// both cases the index screen stays open and no toast appears.
	if (!TextUtils.isEmpty(result)) {
	    JSONObject data;
	    try {
		data = new JSONObject(result);
		if (data.getString("code").equals("Success")) {
		    User user = new Gson().fromJson(data.getString("msg"), User.class);
		    UserManager.getInstance().saveUser(user);
		    Intent intent = new Intent(listener.activity, RegisterWeibo.class);
		    intent.putExtra("action", "login");
		    listener.activity.startActivity(intent);
		    listener.activity.finish();
		} else {
		    Intent intent = new Intent(listener.activity, RegisterWeibo.class);
		    intent.putExtra("uid", userInfo.a);
		    intent.putExtra("headimg", userInfo.j);
		    intent.putExtra("bigheadimg", userInfo.B);
		    intent.putExtra("screen_name", userInfo.c);
		    intent.putExtra("gender", userInfo.n);
		    intent.putExtra("openkey", listener.activity.openKey);
		    intent.putExtra("action", "reg");
		    listener.activity.startActivity(intent);
		    listener.activity.finish();
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

    }
}
