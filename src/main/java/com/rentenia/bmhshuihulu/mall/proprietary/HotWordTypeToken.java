package com.rentenia.bmhshuihulu.mall.proprietary;

import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List&lt;AsmTuiJianEntity&gt; for Gson (hot words: their titles).
 */
final class HotWordTypeToken extends TypeToken<List<AsmTuiJianEntity>> {

	/**
	 * The subclass keeps List's element type at runtime, so getType() gives Gson the full generic
	 * type.
	 */
	HotWordTypeToken(RecommClassFregment fregment) {
	}
}
