package com.rentenia.bmhshuihulu.net;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * The chat screen's requests whose answer comes as a Handler Message (ChatView.getNetRequest).
 */
public class NetRequest {

	/**
	 * Sends a gift through ApiClient.sendGift. The handler gets a Message with arg1 1 when the
	 * server took it, else 0, and obj the server's msg. False when there is no network to send it.
	 */
	public boolean sendGift(final Handler handler, String giftId, String giftTag, String toUserId, String toNick,
			String source) {
		if (!ApiClient.isNetworkAvailable())
			return false;
		ApiClient.getInstance().sendGift(giftId, giftTag, toUserId, toNick, source, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				// The body must be a JSON object with string "code" and "msg"; any code other than
				// exactly "Success" reports 0.
				JsonObject answer = JsonParser.parseString(t).getAsJsonObject();
				reply(handler, "Success".equals(answer.get("code").getAsString()) ? 1 : 0,
						answer.get("msg").getAsString());
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Every transport failure reports 0 with the same fixed timeout text, whatever the
				// cause.
				reply(handler, 0, "服务器连接超时！请稍后重试！");
			}
		});
		return true;
	}

	/**
	 * obtainMessage takes a pooled Message already targeted at this handler, so sendMessage needs
	 * no target.
	 */
	private static void reply(Handler handler, int result, String msg) {
		Message message = handler.obtainMessage();
		message.arg1 = result;
		message.obj = msg;
		handler.sendMessage(message);
	}
}
