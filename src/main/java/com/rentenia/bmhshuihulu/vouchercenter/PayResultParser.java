package com.rentenia.bmhshuihulu.vouchercenter;

/**
 * Alipay's answer "resultStatus={..};memo={..};result={..}".
 */
public class PayResultParser {
	private final String result;

	public PayResultParser(String result) {
		this.result = result;
	}

	/** The resultStatus ("9000" = paid), "" if there is none. */
	public String parse() {
		int start = result.indexOf("resultStatus={");
		if (start < 0) {
			return "";
		}
		start += "resultStatus={".length();
		// For "resultStatus={9000};memo={};result={}" this is the text between the braces: "9000".
		return result.substring(start, result.indexOf("}", start));
	}
}
