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
			Gson gSon = new Gson();
			SimpleEntity simpleentity = gSon.fromJson(result, SimpleEntity.class);
			if ("Success".equals(simpleentity.getCode())) {
				UserInfoEntity userinfoentity = gSon.fromJson(
						simpleentity.getMsg(), UserInfoEntity.class);
				// 改变vip状态,以及魅力财富等级
				User user = UserManager.getInstance().getUser();
				user.setIsVip(userinfoentity.getShlVip());
				user.setWealthGrade(userinfoentity.getWealth());
				user.setCharmGrade(userinfoentity.getCharm());
				user.setRole(userinfoentity.getRole());
				user.setMyVoice(userinfoentity.getVoiceIntro());
				user.setMyVoiceLength(userinfoentity.getVoiceLeng());
				UserManager.getInstance().setUser(user);
				UserManager.getInstance().saveUser();
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	}

}
