/*
 * Adds nothing to HotWord1ClickListener; a tap runs the inherited onClick.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

/** See HotWord1ClickListener. */
final class HotWord2ClickListener extends HotWord1ClickListener {

	HotWord2ClickListener(RecommClassFregment fregment) {
		super(fregment);
	}
}
