/*
 * Carries the generic type List<RecommEntity> to Gson at runtime, which a class literal cannot do
 * because generics are erased.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List&lt;RecommEntity&gt; for Gson (MallActivity's products).
 */
final class RecommListTypeToken extends TypeToken<List<RecommEntity>> {

	RecommListTypeToken(MallActivity activity) {
	}
}
