/*
 * Per-tab cache of topic list items keyed by absolute list position; a static registry hands out
 * one instance per tab id. A loading flag and the list of loaded pages block repeated or
 * overlapping fetches, and the result callback merges each page and clears the flag.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.util.SparseArray;

import com.rentenia.bmhshuihulu.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

public final class TopicPageCache {
    /**
     * 每页大小
     */
    int pageSize = 10;
    /**
     * 是否正在加载
     */
    boolean loading = false;
    /**
     * 数据项
     */
    private SparseArray<TopicListItemData> items = new SparseArray<TopicListItemData>();

    /**
     * 已加载的页
     */
    private List<Integer> loadedPages = new ArrayList<Integer>();

    private int tabId;

    /**
     * Instances are created on first request and nothing here removes them.
     */
    private static final SparseArray<TopicPageCache> sCaches = new SparseArray<TopicPageCache>();

    private TopicPageCache(int tabId) {
        this.tabId = tabId;
    }

    public static TopicPageCache getInstance(int tabId) {
        TopicPageCache cache = sCaches.get(tabId);
        if (cache == null) {
            cache = new TopicPageCache(tabId);
            sCaches.append(tabId, cache);
        }
        return cache;
    }

    private boolean isLoaded(int page) {
        return this.loadedPages.contains(page);
    }

    public final void clear() {
        this.items.clear();
        this.loadedPages.clear();
    }

    // 将一页加载到的数据加入到items列表中
    public final void addPage(int page, SparseArray<TopicListItemData> newItems) {
        // Merging stops at the first item if its position already exists, leaving that page as it
        // is. Once one new item is stored, later overlapping positions are overwritten.
        boolean added = false;
        for (int i = 0; i < newItems.size(); i++) {
            int pos = newItems.keyAt(i);
            if (!added && items.indexOfKey(pos) >= 0) {
                break;
            }
            added = true;
            items.put(pos, newItems.get(pos));
        }
        if (!isLoaded(page)) {
            this.loadedPages.add(page);
        }
    }

    public final TopicListItemData getItem(int position) {
        return this.items.get(position);
    }

    /**
     * 加载指定位置所在页的下一页数据
     *
     * @param position 选中的列表项的位移
     */
    public final void loadPageOfPosition(int position) {
        // Finds the page that holds the position and loads the one after it. With pageSize 10,
        // position 9 is on page 1 and loads page 2; position 10 is on page 2 and loads page 3.
        int page = (position + 1) / pageSize;
        if ((position + 1) % pageSize != 0) {
            page++;
        }
        page++;
        loadPage(page);
    }

    public final void loadPage(int page) {
        if (isLoaded(page) || loading) {
            return;
        }
        loading = true;
        ApiClient.getInstance().getTopicList(tabId, page, pageSize, new TopicPageResultCallBack(this, page));
    }
}
