/*
 * Dialog button handler that logs a StatService event and then opens an in-app web page. The page
 * address is ApiClient's current base URL plus a fixed path, so it follows whichever server the
 * client points at.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.content.DialogInterface;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.web.WebViewActivity;

final class PrivacyInfoClickListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		StatService.onEvent(activity, "约吧-密语开通弹框了解", "YueBaActivity-MiyuViptankuangLiaoJie", 1);
		WebViewActivity.start(this.activity, ApiClient.getInstance().getBaseUrl() 
				+ "/Introduction/PrivacyPicture.html", "了解密语");
	}
	 PrivacyInfoClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}
}
