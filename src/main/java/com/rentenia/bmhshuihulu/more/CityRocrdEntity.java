/*
 * Holds one record's call time, cost ID, start time and user name as a plain bean extending
 * BaseHolder; the start time stays a string with no parsing, and the setters accept any value.
 */
package com.rentenia.bmhshuihulu.more;

import com.rentenia.bmhshuihulu.BaseHolder;

public class CityRocrdEntity extends BaseHolder {

	private int CallTime;
	private int CostID;
	private String StartTime;
	private String UserName;

	public int getCallTime() {
		return CallTime;
	}

	public int getCostID() {
		return CostID;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getUserName() {
		return UserName;
	}

	public void setCallTime(int callTime) {
		CallTime = callTime;
	}

	public void setCostID(int costID) {
		CostID = costID;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

}
