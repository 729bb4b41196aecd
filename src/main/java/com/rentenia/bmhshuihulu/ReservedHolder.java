/*
 * An empty public final class that declares no fields or methods.
 */
package com.rentenia.bmhshuihulu;

public final class ReservedHolder {
}
