package com.rentenia.bmhshuihulu.mall.proprietary;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List&lt;ProductDetailRankEntity&gt; for Gson (the hot list under a product).
 */
final class HotListTypeToken extends TypeToken<List<ProductDetailRankEntity>> {

	/**
	 * The subclass keeps the generic type, so getType() gives List<ProductDetailRankEntity>.
	 */
	HotListTypeToken(ProductDetailCallback callback) {
	}
}
