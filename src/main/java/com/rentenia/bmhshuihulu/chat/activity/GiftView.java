/*
 * Shows one gift slot in the gift box: it inflates its own layout, shows the bound gift's price,
 * name and image, and forwards user actions to the ChatView given to setListener, which has to be
 * set before a tap. A click compares the current user's balance with the price. When the balance
 * is too low, it reports that to the chat view. Otherwise it shows a loading dialog and asks the
 * listener's network request object to send the gift, with the reply going to a GiftSendHandler. A
 * long press previews the GIF.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.ImageLoader;

/**
 * DESC    礼物视图
 */
public class GiftView extends RelativeLayout implements View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * 根视图
	 */
	private View rootView;
	/**
	 * 礼物图片
	 */
	private ImageView giftImage;
	/**
	 * 礼物价格
	 */
	private TextView priceText;
	/**
	 * 礼物名字
	 */
	private TextView nameText;
	/**
	 * Set by bindGift and read on every click and long press; slots that GiftBoxView does not bind
	 * are made invisible and so get no taps.
	 */
	GiftEntity gift;

	public GiftView(Context context) {
		super(context);
		init(context);
	}

	public GiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.gift_view,
				null);
		giftImage = (ImageView) rootView.findViewById(R.id.ivGift);
		priceText = (TextView) rootView.findViewById(R.id.tvPrice);
		nameText = (TextView) rootView.findViewById(R.id.tvName);
		// The listeners sit on the inflated child, not on this view, so it is the child's taps
		// that reach onClick and onLongClick.
		rootView.setOnClickListener(this);
		rootView.setOnLongClickListener(this);
		addView(rootView);
	}

	/**
	 * 绑定数据
	 * 
	 * @param giftEntity
	 *            礼物数据
	 */
	public final void bindGift(GiftEntity giftEntity) {
		gift = giftEntity;
		// A price of 10, for example, shows as "10葫芦币".
		priceText.setText(giftEntity.getPrice() + "葫芦币");
		nameText.setText(giftEntity.getGiftName());
		ImageLoader.displayImage(giftImage, giftEntity.getBigImg());
	}

	/**
	 * 事件监听器
	 */
	ChatView listener;

	/**
	 * 设置监听器
	 * 
	 * @param chatView
	 */
	public final void setListener(ChatView chatView) {
		listener = chatView;
	}

	/**
	 * Created with the view, so every send from this slot reports to the same handler.
	 */
	Handler handler = new GiftSendHandler(this);

	@Override
	public void onClick(View view) {
		// The chat view is refreshed first, whichever branch follows.
		listener.refreshView();
		// A gift is sent only when the balance covers the price; with too little, the listener is
		// told so instead.
		if (UserManager.getInstance().getCurrentUser().getAccountMoney() < gift.getPrice()) {
			listener.onBalanceTooLow();
		} else {
			LoadingDialog.show(BaseActivity.currentActivity);
			// A false return means the request was not started, so the dialog shown just above is
			// closed here; otherwise it stays open. The friend id is turned into a string by
			// concatenating it with "".
			if (!listener.getNetRequest().sendGift(handler, gift.getGiftId(), gift.getGiftTag(),
					ChatManager.getInstance().getCurrentFriendId() + "",
					ChatManager.getInstance().peerUserName,
					"90096")) {
				LoadingDialog.dismiss();
				ToastUtil.show( "服务器连接超时！请稍后重试！");
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		listener.showGift(gift.getGifImg(), view);
		// The long press is consumed, so letting go shows the gift without sending it.
		return true;
	}

}
