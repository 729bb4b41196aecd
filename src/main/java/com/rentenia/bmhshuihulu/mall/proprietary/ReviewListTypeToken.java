/*
 * Carries List<ProductDetailCommitEntity> to Gson, so a product's review array parses into typed
 * review entities.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List&lt;ProductDetailCommitEntity&gt; for Gson (the product's reviews).
 */
final class ReviewListTypeToken extends TypeToken<List<ProductDetailCommitEntity>> {

	ReviewListTypeToken(ProductDetailCallback callback) {
	}
}
