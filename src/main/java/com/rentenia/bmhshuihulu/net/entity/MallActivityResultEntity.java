/*
 * Carries one page of a paged list as read from the server's JSON. It has no setters, so it is
 * filled by field names that match the keys, and the rows and activity entries stay raw arrays for
 * callers to map.
 */
package com.rentenia.bmhshuihulu.net.entity;

import com.google.gson.JsonArray;

/**
 * One page of a list with the activity header:
 * {"CurrentPage","PageTotal","RowTotal","Content":[...],"ActivityInfo":[...]}.
 */
public class MallActivityResultEntity {

	private int CurrentPage;
	private int PageTotal;
	private int RowTotal;
	/**
	 * Stays null unless the answer supplied the key, so callers check it before iterating.
	 */
	private JsonArray Content;
	private JsonArray ActivityInfo;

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

	public JsonArray getActivityInfo() {
		return ActivityInfo;
	}
}
