/*
 * Subclasses TypeToken to capture List<GroupPersonEntity>, so Gson can build member lists of that
 * type.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class GroupPersonListTypeToken extends
		TypeToken<List<GroupPersonEntity>> {
	final GetGroupPersonsCallBack callback;

	GroupPersonListTypeToken(GetGroupPersonsCallBack callback) {
		this.callback = callback;
	}

}
