/*
 * Captures List<MallEntity> as a runtime Type for LoadMoreCallBack's Gson parse; the stored owner
 * is not otherwise used.
 */
package com.rentenia.bmhshuihulu.mall;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class MallEntityListToken extends TypeToken<List<MallEntity>> {

	private final LoadMoreCallBack owner;

	MallEntityListToken(LoadMoreCallBack loadMoreCallBack) {
		this.owner = loadMoreCallBack;
	}
}
