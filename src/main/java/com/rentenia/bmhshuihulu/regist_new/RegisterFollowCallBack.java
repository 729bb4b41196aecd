/*
 * Callback for the user-info request sent after phone registration. It keeps the
 * PhoneRegisterCallBack that started it and overrides none of AjaxCallBack's methods.
 */
package com.rentenia.bmhshuihulu.regist_new;

import net.tsz.afinal.http.AjaxCallBack;

final class RegisterFollowCallBack extends AjaxCallBack<String> {

	final PhoneRegisterCallBack parent;

	RegisterFollowCallBack(PhoneRegisterCallBack parent) {
		super();
		this.parent = parent;
	}

}
