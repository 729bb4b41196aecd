/*
 * Immutable task that pairs a callback with a serial number taken from one shared atomic counter;
 * extra is always null.
 */
package com.rentenia.events;

import java.util.concurrent.atomic.AtomicInteger;

public final class EventTask {
	private static final AtomicInteger serialCounter = new AtomicInteger();
	public final int serial;
	public final EventPayload extra;
	public final EventCallback callback;

	private EventTask(int serial, EventCallback callback) {
		super();
		this.serial = serial;
		this.extra = null;
		this.callback = callback;
	}
	
	public static EventTask create(EventCallback callback){
		// Counts down from 0, so the first task gets 0, the next -1, then -2; serials stay unique
		// until the int wraps.
		int serial = serialCounter.getAndDecrement();
		return new EventTask(serial, callback);
	}
}
