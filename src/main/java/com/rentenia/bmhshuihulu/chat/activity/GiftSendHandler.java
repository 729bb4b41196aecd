/*
 * Receives the result of a gift send on this Handler's thread. arg1 equal to 1 means success; any
 * other value means failure, with msg.obj as the text to show. On success it charges the gift
 * locally, plays its frames, dismisses loading, records the gift and reports it through
 * giftView.listener.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.os.Handler;
import android.os.Message;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

final class GiftSendHandler extends Handler {

	final GiftView giftView;
	
    GiftSendHandler(GiftView giftView) {
		super();
		this.giftView = giftView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (1 == msg.arg1) {// 发送成功
			super.handleMessage(msg);
			// The local balance is reduced by the gift price. For example, a balance of 100 and a
			// price of 30 leaves 70.
			UserManager.getInstance().getUser().setAccountMoney(
					UserManager.getInstance().getAccountMoney() - giftView.gift.getPrice());

			giftView.listener.playGiftAnimation(ChatManager.getInstance().getGiftFrames(giftView.gift.getTag()),
					giftView.gift.getTimes());

			LoadingDialog.dismissLoading();

			ChatManager.getInstance().saveGiftRecord(giftView.gift.getTag());

			giftView.listener.onGiftSent(giftView.gift.getTag());

		} else {
			LoadingDialog.dismissLoading();
			// String.valueOf turns a null obj into the text "null", so a failure without a message
			// still shows a toast.
			ToastUtil.show(String.valueOf(msg.obj));
		}
	}
}
