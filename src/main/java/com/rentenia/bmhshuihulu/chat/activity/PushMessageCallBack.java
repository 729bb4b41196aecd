/*
 * Response callback that logs a fixed line on success and ignores the response body. Failures get
 * AjaxCallBack's default handling.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

final class PushMessageCallBack extends AjaxCallBack<String> {
	final ChatActivity activity;

	PushMessageCallBack(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		Logger.log("推送 一条消息 ");
	}
}
