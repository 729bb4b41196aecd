/*
 * Empty type; EventTask always leaves its extra field of this type null.
 */
package com.rentenia.events;

public final class EventPayload {
}
