/*
 * Carries the generic type, a List of NoticeEntity, to Gson, which cannot read element types from
 * a plain class object.
 */
package com.rentenia.bmhshuihulu.chat.group.notice;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class NoticeListTypeToken extends TypeToken<List<NoticeEntity>> {
	final NoticeListCallBack owner;

	NoticeListTypeToken(NoticeListCallBack owner) {
		this.owner = owner;
	}
}
