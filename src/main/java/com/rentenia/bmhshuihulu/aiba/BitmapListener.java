/*
 * Declares an empty interface; implementing it adds no methods or behavior.
 */
package com.rentenia.bmhshuihulu.aiba;

public interface BitmapListener {
}
