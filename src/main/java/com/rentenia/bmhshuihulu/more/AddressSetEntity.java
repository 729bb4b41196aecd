/*
 * Holds an ID, a name and a sub-count as a plain bean extending BaseHolder, read and written only
 * through its getters and setters.
 */
package com.rentenia.bmhshuihulu.more;

import com.rentenia.bmhshuihulu.BaseHolder;

public class AddressSetEntity extends BaseHolder {
	private int ID;
	private String Name;
	private int SubCount;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public int getSubCount() {
		return SubCount;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setSubCount(int subCount) {
		SubCount = subCount;
	}

}
