/*
 * Has the same page shape as the activity list, but with one free-form Extras value; the rows stay
 * raw JSON for each caller to map.
 */
package com.rentenia.bmhshuihulu.net.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * One page of a list: {"CurrentPage","PageTotal","RowTotal","Content":[...],"Extras":...}.
 */
public class ResultEntity {

	private int CurrentPage;
	private int PageTotal;
	private int RowTotal;
	private JsonArray Content;
	/**
	 * Any JSON value (object, array or text), depending on the list.
	 */
	private JsonElement Extras;

	public int getCurrentPage() {
		return CurrentPage;
	}

	public int getPageTotal() {
		return PageTotal;
	}

	public int getRowTotal() {
		return RowTotal;
	}

	public JsonArray getContent() {
		return Content;
	}

	public JsonElement getExtras() {
		return Extras;
	}
}
