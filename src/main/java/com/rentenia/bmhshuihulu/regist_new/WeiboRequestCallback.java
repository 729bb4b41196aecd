/*
 * Callback for Weibo API requests made by the registration index activity. A non-empty response is
 * only matched by its opening JSON key, and no action follows any match. A request error has its
 * message turned into an error-info object whose text is shown in a long toast.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博api请求回调类。
 * 
 */
final class WeiboRequestCallback implements com.sina.weibo.sdk.net.g {

	final RegisterIndexActivity activity;

	WeiboRequestCallback(RegisterIndexActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void a(String response) {
		// A null or empty response is skipped entirely.
		if (!TextUtils.isEmpty(response)) {

			// 返回内容只做识别，不做进一步处理
			if (response.startsWith("{\"statuses\"")) {
				com.sina.weibo.sdk.openapi.a.d statuses = com.sina.weibo.sdk.openapi.a.d.a(response);
				if (statuses != null && statuses.e > 0) {
				}

			}

			else if (response.startsWith("{\"created_at\"")) {
			}

			else if (response.startsWith("{\"id\"")) {
			}
		}
	}

	@Override
	public final void a(WeiboException e) {
		com.sina.weibo.sdk.openapi.a.a_2 errInfo = com.sina.weibo.sdk.openapi.a.a_2.a(e.getMessage());
		// The toast shows the toString of the object built from the exception message, so its
		// wording depends on that class.
		Toast.makeText(activity, errInfo.toString(), Toast.LENGTH_LONG).show();
	}

}
