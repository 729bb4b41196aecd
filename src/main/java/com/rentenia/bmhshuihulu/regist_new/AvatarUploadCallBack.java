/*
 * Handles the reply to an avatar file upload from RegisterWeibo: the returned URL becomes
 * weibo.headImgUrl and is shown in photoIv. In "login" mode it then sends a second request,
 * updateHeadImage, so the avatar change reaches the account.
 */
package com.rentenia.bmhshuihulu.regist_new;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.ImageLoader;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class AvatarUploadCallBack extends AjaxCallBack<String> {
	final RegisterWeibo	weibo;

	AvatarUploadCallBack(RegisterWeibo registerWeibo) {
		weibo = registerWeibo;
	}

	public final void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		LoadingDialog.dismiss();
		ToastUtil.showToast("加载失败，请检查网络！");
	}

	public final void onSuccess(String result) {
		super.onSuccess(result);
		try {
			JSONObject json = new JSONObject(result);
			// The response must carry "fileurl". Without it the upload counts as failed.
			String url = json.getString("fileurl");
			weibo.headImgUrl = url;
			ImageLoader.display(weibo.photoIv, url);
			// In "login" mode LoadingDialog stays open across the chained request; every other
			// action ends the wait here.
			if(weibo.action.equals("login")){
				Logger.debug("头像修改头像前页面" +url);
				ApiClient.getInstance().updateHeadImage(url, new HeadImageUpdateCallBack(weibo, url));
			}else{
				LoadingDialog.dismiss();
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error(e.getMessage());
			// A reply without valid JSON or "fileurl" takes the failure path, which dismisses the
			// dialog and shows the network toast.
			onFailure(e, e.getMessage());
		}
	}
}
