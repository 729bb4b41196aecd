package com.rentenia.bmhshuihulu.regist_new;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Overrides nothing, so the AjaxCallBack defaults handle getUserInfo results.
 */
final class RegisterFollowCallBack extends AjaxCallBack<String> {

	final RegisterCallBack2 parent;

	RegisterFollowCallBack(RegisterCallBack2 parent) {
		super();
		this.parent = parent;
	}

}
