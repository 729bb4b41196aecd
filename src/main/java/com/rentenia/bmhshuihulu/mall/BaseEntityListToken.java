/*
 * Subclassing TypeToken lets getType() carry List<MallEntity> to Gson, which a plain class literal
 * cannot.
 */
package com.rentenia.bmhshuihulu.mall;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List&lt;MallEntity&gt; for Gson (BaseAction pages).
 */
final class BaseEntityListToken extends TypeToken<List<MallEntity>> {

	BaseEntityListToken(BaseAction owner) {
	}
}
