/*
 * Unit of work run by DispatchTask on an executor thread, where thrown exceptions are caught and
 * printed.
 */
package com.rentenia.events;

public interface EventCallback {
	void invoke();
}
