/*
 * Gson TypeToken subclass that captures the generic type List<ShlUserEntity>, so that Gson can
 * parse a JSON array into that list type.
 */
package com.rentenia.bmhshuihulu.regist_new;

import com.rentenia.bmhshuihulu.net.entity.ShlUserEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ShlUserListType extends TypeToken<List<ShlUserEntity>> {
    private final HelloListCallBack callBack;

    ShlUserListType(HelloListCallBack helloListCallBack) {
	this.callBack = helloListCallBack;
    }
}
