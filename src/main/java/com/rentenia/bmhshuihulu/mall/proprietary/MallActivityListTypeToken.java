/*
 * This TypeToken subclass holds List<MallActivityEntity>, so getType() can tell Gson the list's
 * element type.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List&lt;MallActivityEntity&gt; for Gson (MallActivity's header).
 */
final class MallActivityListTypeToken extends TypeToken<List<MallActivityEntity>> {

	MallActivityListTypeToken(MallActivity activity) {
	}
}
