/*
 * Requests one page of a column's topic list and turns each Content item into a TopicListItemData
 * keyed by its absolute row. It stores them in the column's TopicPageCache and then refreshes the
 * activity's pager. The progress view is hidden on either outcome, and the error view shows on a
 * network failure or any error while reading the answer.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.util.SparseArray;
import android.view.View;

import com.google.gson.Gson;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.tools.JsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.Map;

/**
 * Loads a page of the column's topics for TopicDetailActivity: the page joins the column's
 * TopicPageCache and the column's topic count (RowTotal) becomes the pager's length. A failure
 * shows the error view (with its retry button).
 */
final class TopicDataLoader {
    final TopicDetailActivity activity;

    TopicDataLoader(TopicDetailActivity activity) {
        this.activity = activity;
    }

    /** showProgress: the progress view shows until the answer is there. */
    final void load(boolean showProgress, final int page) {
        if (showProgress) {
            activity.progressView.setVisibility(View.VISIBLE);
        }
        // The page size comes from the cache, so the rows computed below line up with the cache's
        // own pages.
        ApiClient.getInstance().getTopicList(activity.cacheKey, page, TopicPageCache.getInstance(activity.cacheKey).pageSize,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        activity.progressView.setVisibility(View.GONE);
                        try {
                            TopicPageCache cache = TopicPageCache.getInstance(activity.cacheKey);
                            ResultEntity result = new Gson().fromJson(t, ResultEntity.class);
                            // The items are keyed by row in the whole column, not by index in this
                            // answer.
                            SparseArray<TopicListItemData> items = new SparseArray<TopicListItemData>();
                            for (int i = 0; i < result.getContent().size(); i++) {
                                Map<?, ?> item = JsonUtil.toMap(result.getContent().get(i));
                                TopicListItemData data = new TopicListItemData();
                                // A missing TopicId or Title, or a TopicId that is no number,
                                // throws here, and the catch shows the error view.
                                data.topicId = Integer.parseInt(item.get("TopicId").toString());
                                data.title = item.get("Title").toString();
                                // On page 3 with a page size of 20, item 4 goes to row 44.
                                items.put((page - 1) * cache.pageSize + i, data);
                            }
                            // The page joins the cache only after every item parsed, so a bad item
                            // adds nothing.
                            cache.addPage(page, items);
                            // RowTotal is the column's whole length, not this page's count, so the
                            // pager can reach rows not loaded yet.
                            activity.topicCount = result.getRowTotal();
                            activity.showPages();
                        } catch (Exception e) {
                            e.printStackTrace();
                            activity.errorView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        activity.progressView.setVisibility(View.GONE);
                        activity.errorView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
