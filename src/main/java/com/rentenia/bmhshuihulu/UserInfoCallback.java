package com.rentenia.bmhshuihulu;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.entity.SimpleEntity;
import com.rentenia.bmhshuihulu.net.entity.UserInfoEntity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

final class UserInfoCallback extends AjaxCallBack<String> {
	final WelcomeActivity activity;

	UserInfoCallback(final WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(final String result) {
		super.onSuccess(result);
		try {
			Logger.debug("getUserInfo:" + result);
			Gson gson = new Gson();
			SimpleEntity entity = gson.fromJson(result, SimpleEntity.class);
			if ("Success".equals(entity.getCode())) {
				UserInfoEntity info = gson.fromJson(
						entity.getMsg(), UserInfoEntity.class);
				// 改变vip状态,以及魅力财富等级
				User user = UserManager.getInstance().getUser();
				user.setIsVip(info.getShlVip());
				user.setWealthGrade(info.getWealth());
				user.setCharmGrade(info.getCharm());
				user.setRole(info.getRole());
				user.setMyVoice(info.getVoiceIntro());
				user.setMyVoiceLength(info.getVoiceLeng());
				UserManager.getInstance().setUser(user);
				UserManager.getInstance().saveUser();
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	}

}
