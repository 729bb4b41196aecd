/*
 * As a TypeToken subclass, it keeps the List<MallEntity> element type that getType() hands to
 * Gson.
 */
package com.rentenia.bmhshuihulu.mall;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List&lt;MallEntity&gt; for Gson (MallProBaseFragment pages).
 */
final class MallProBaseListToken extends TypeToken<List<MallEntity>> {

	MallProBaseListToken(MallProBaseFragment owner) {
	}
}
