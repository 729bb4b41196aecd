/*
 * Receives the result of Weibo authorization for the registration index activity and stores the
 * token built from the Bundle on the activity. When the token's a() check passes, its c() value is
 * kept as accessToken and a loading dialog is shown. Its b(), c() and d() values are then written
 * to the com_weibo_sdk_android preferences under uid, access_token and expires_in. Finally,
 * completeWeiboLogin is called with the token and the same b() string parsed as a long.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 微博认证授权回调类。
 * 
 */
final class WeiboAuthListener implements com.sina.weibo.sdk.a.d {

	final RegisterIndexActivity activity;

	WeiboAuthListener(RegisterIndexActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(Bundle values) {
		activity.authToken = com.sina.weibo.sdk.a.a_2.a(values);
		if (activity.authToken.a()) {
			activity.accessToken = activity.authToken.c();
			LoadingDialog.show(activity);

			// 保存 Token 到 SharedPreferences
			final Context context = activity;
			final com.sina.weibo.sdk.a.a_2 token = activity.authToken;
			if (context != null && token != null) {
				final SharedPreferences.Editor editor = context
						.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
				editor.putString("uid", token.b());
				editor.putString("access_token", token.c());
				editor.putLong("expires_in", token.d());
				// commit writes synchronously, so the preferences are saved before
				// completeWeiboLogin runs.
				editor.commit();
			}
			try {
				// Long.parseLong throws NumberFormatException on a non-numeric string; the catch
				// clauses below cover only the three checked exceptions.
				final long uid = Long.parseLong(activity.authToken.b());
				activity.completeWeiboLogin(activity.authToken, uid);
			} catch (final MalformedURLException e) {
				// Each of the three checked failures closes the loading dialog opened above and
				// shows the same network toast.
				e.printStackTrace();
				LoadingDialog.dismiss();
				ToastUtil.show("加载失败，请检查网络！");
			} catch (final WeiboException e) {
				e.printStackTrace();
				LoadingDialog.dismiss();
				ToastUtil.show("加载失败，请检查网络！");
			} catch (final IOException e) {
				e.printStackTrace();
				LoadingDialog.dismiss();
				ToastUtil.show("加载失败，请检查网络！");
			}

		} else {

			// When the a() check fails, no token is saved, no loading dialog is shown and no login
			// is attempted.
			final String code = values.getString("code");
			TextUtils.isEmpty(code);

		}

	}
}
