/*
 * Carries the generic type List<AsmTuiJianEntity> to Gson, so the recommend rows' JSON array
 * parses into typed entities despite erasure.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List&lt;AsmTuiJianEntity&gt; for Gson (recommended rows).
 */
final class RecommProductTypeToken extends TypeToken<List<AsmTuiJianEntity>> {

	RecommProductTypeToken(RecommClassFregment fregment) {
	}
}
