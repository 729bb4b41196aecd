/*
 * Holds the say-hello answer without paging fields: ordinary and VIP users come as separate raw
 * arrays that callers turn into rows.
 */
package com.rentenia.bmhshuihulu.net.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * The say-hello list: {"Content":[users...],"UserVipList":[users...],"Extras":...}; the rows are
 * ShlUserEntity.
 */
public class SayHelloResultEntity {

	private JsonArray Content;
	private JsonArray UserVipList;
	private JsonElement Extras;

	public JsonArray getContent() {
		return Content;
	}

	public JsonArray getUserVipList() {
		return UserVipList;
	}

	public JsonElement getExtras() {
		return Extras;
	}
}
