package com.rentenia.bmhshuihulu.net.entity;

/**
 * Server answer {"code":"Success"|..., "msg":"..."} with msg read as text (e.g. a balance).
 */
public class BaseEntity {

	private String code;
	/**
	 * Gson fills fields by name, so these must match the JSON keys exactly.
	 */
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
