package com.rentenia.bmhshuihulu.widgets;

/**
 * Same job as {@link LoadMoreListener}, under the name mall.LoadMoreListener implements.
 */
public interface OnLoadMoreListener extends LoadMoreListener {
}
