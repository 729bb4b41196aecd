package com.rentenia.bmhshuihulu.more;

/**
 * The no-disturbing time window (start and end, hour and minute), as read by
 * DisplayUtils.getNoDisturbingTime() from the "setting_inf" preferences.
 */
public class NoDisturbingTimeEntity {
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;

	/**
	 * Values are kept as given. Nothing here checks ranges or requires the end to come after the
	 * start.
	 */
	public NoDisturbingTimeEntity(int startHour, int startMinute, int endHour, int endMinute) {
		this.startHour = startHour;
		this.startMinute = startMinute;
		this.endHour = endHour;
		this.endMinute = endMinute;
	}

	public int getStartHour() {
		return startHour;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public int getEndHour() {
		return endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}
}
