package com.rentenia.bmhshuihulu.net.entity;

import com.google.gson.JsonElement;

/**
 * Server answer {"code":..., "msg":...} with msg kept as JSON: callers strip the quotes of
 * msg.toString() to show a text.
 */
public class BaseEntity2 {

	private String code;
	private JsonElement msg;

	public String getCode() {
		return code;
	}

	public JsonElement getMsg() {
		return msg;
	}
}
