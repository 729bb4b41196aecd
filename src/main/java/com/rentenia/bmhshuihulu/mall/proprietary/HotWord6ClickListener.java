/*
 * Adds nothing to HotWord1ClickListener; a tap runs the inherited onClick.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

/** See HotWord1ClickListener. */
final class HotWord6ClickListener extends HotWord1ClickListener {

	HotWord6ClickListener(RecommClassFregment fregment) {
		super(fregment);
	}
}
