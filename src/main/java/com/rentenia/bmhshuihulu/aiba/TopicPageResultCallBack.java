/*
 * Turns one topic list page reply into cache items. Each content entry is mapped, and its TopicId
 * and Title are copied into an item stored at its absolute position. The whole page is then merged
 * into the cache.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.util.SparseArray;

import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.tools.JsonUtil;
import com.google.gson.Gson;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

final class TopicPageResultCallBack extends AjaxCallBack<String> {
    final TopicPageCache cache;
    final int page;

    TopicPageResultCallBack(TopicPageCache cache, int page) {
        this.cache = cache;
        this.page = page;
    }

    @Override
    public final void onSuccess(String result) {
        Gson gson = new Gson();

        try {
            // Absolute position of the page's first item; for example, page 3 with pageSize 10
            // starts at 20.
            int start = (page - 1) * cache.pageSize;
            SparseArray<TopicListItemData> newItems = new SparseArray<TopicListItemData>();
            ResultEntity entity = gson.fromJson(result, ResultEntity.class);
            for (int i = 0; i < entity.getContent().size(); i++) {
                Map<?, ?> item = JsonUtil.toMap(entity.getContent().get(i));

                TopicListItemData data = new TopicListItemData();
                data.topicId = Integer.parseInt(item.get("TopicId").toString());
                data.title = item.get("Title").toString();

                newItems.put(start + i, data);
            }

            cache.addPage(page, newItems);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so later loads can run after a parse error, though a failed page
            // is neither merged nor marked loaded.
            cache.loading = false;
        }
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        cache.loading = false;
    }
}
