/*
 * Adds no behaviour of its own; HotWord1ClickListener's onClick handles the tap.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

/** See HotWord1ClickListener. */
final class HotWord5ClickListener extends HotWord1ClickListener {

	HotWord5ClickListener(RecommClassFregment fregment) {
		super(fregment);
	}
}
