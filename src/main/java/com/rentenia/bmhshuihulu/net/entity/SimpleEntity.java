package com.rentenia.bmhshuihulu.net.entity;

import com.google.gson.JsonElement;

/**
 * Server answer {"code":..., "msg":...} with msg kept as JSON: a text, or an object that callers
 * parse further (e.g. UserInfoEntity).
 */
public class SimpleEntity {

	private String code;
	/**
	 * Kept as JsonElement so msg may be a string or an object; null when absent.
	 */
	private JsonElement msg;

	public String getCode() {
		return code;
	}

	public JsonElement getMsg() {
		return msg;
	}
}
