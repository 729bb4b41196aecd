package com.rentenia.bmhshuihulu.aiba;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Caches the raw response and renders it. On failure it falls back to the last cached response.
 */
final class TopicListAdCallBack extends AjaxCallBack<String> {
    final TopicListPageView view;

    TopicListAdCallBack(TopicListPageView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess(String t) {
        String obj = (String) t;

        try {
            // An empty reply neither overwrites the cache nor renders, but loading still stops.
            if (obj == null || obj.equals("")) {
                return;
            }

            view.adCache.put(obj, 1);
            view.parseAdData(obj);
        } finally {
            view.requesting = false;
        }
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);

        // Renders nothing when no earlier response was cached.
        String obj = view.adCache.get();
        if (obj != null) {
            view.parseAdData(obj);
        }

        view.requesting = false;
    }
}
