/*
 * Weibo RequestListener for the request started from RegisterIndexActivity. A response that begins
 * with an "id" key is parsed by the SDK, and a share post with text and a logo image is attempted.
 * The server is then asked through queryUserByOpenId whether that Weibo user already has an
 * account, and WeiboLoginCallBack handles the reply. SDK errors are logged and shown as a long
 * toast.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.text.TextUtils;
import android.widget.Toast;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 微博登陆异步请求接口
 */
final class WeiboShareListener implements RequestListener {
    /**
     * Package-visible so that WeiboLoginCallBack can start and finish this activity and read its
     * openKey.
     */
    final RegisterIndexActivity activity;

    WeiboShareListener(RegisterIndexActivity registerIndexActivity) {
	this.activity = registerIndexActivity;
    }

    public void onWeiboException(WeiboException e) {
	com.sina.weibo.sdk.b.a_2.c("RegisterIndexActivity", e.getMessage());

	com.sina.weibo.sdk.openapi.a.a_2 errInfo = com.sina.weibo.sdk.openapi.a.a_2.a(e.getMessage());
	Toast.makeText(activity, errInfo.toString(), Toast.LENGTH_LONG).show();
    }

    public void onComplete(String response) {
	if (!TextUtils.isEmpty(response)) {
	    com.sina.weibo.sdk.b.a_2.b("RegisterIndexActivity", response);
	    // Only a body starting with {"id" is handled. Any other non-empty body is logged and
	    // dropped.
	    if (response.startsWith("{\"id\"")) {
		com.sina.weibo.sdk.openapi.a.e userInfo = com.sina.weibo.sdk.openapi.a.e.a(response);
		// The share attempt has its own try block, so a failure there is printed and the account
		// lookup below still runs.
		try {
		    com.sina.weibo.sdk.openapi.b api = new com.sina.weibo.sdk.openapi.b(this.activity.accessToken);
		    api.a(
			    "每一次擦肩而过，只为和你相遇，走入你的风景。我在水葫芦，你在哪里？（苹果、安卓手机下载：http://www.download.example）",
			    RegisterIndexActivity.loadBitmap("http://r.download.example/share/logo.png"),
			    this.activity.requestListener);
		    api.a("WEIBO_ACCOUNT_UID");
		} catch (Exception e) {
		    e.printStackTrace();
		}

		ApiClient.getInstance().queryUserByOpenId(userInfo.a, new WeiboLoginCallBack(this, userInfo));
	    }
	}

    }
}
