/*
 * Handles the account-balance response. It parses the JSON body into a BaseEntity and, when its
 * code equals "Success", stores the msg text, parsed as an integer, as the current user's account
 * money.
 */
package com.rentenia.bmhshuihulu;

import com.rentenia.bmhshuihulu.net.entity.BaseEntity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

final class BalanceQueryCallback extends AjaxCallBack<String> {
    final MainActivity activity;

    BalanceQueryCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String resp) {
        Logger.debug("余额查询：" + resp);
        // Any parse failure is swallowed, such as a non-numeric msg like "12.5", and the stored
        // balance then stays unchanged.
        try {
            BaseEntity entity = new Gson().fromJson(resp, BaseEntity.class);
            if ("Success".equals(entity.getCode())) {
                UserManager.getInstance().getUser().setAccountMoney(Integer.parseInt(entity.getMsg()));
            }
        } catch (Exception ex) {
        }
        super.onSuccess(resp);
    }
}
