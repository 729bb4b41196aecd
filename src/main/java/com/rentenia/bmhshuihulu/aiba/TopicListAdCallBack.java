/*
 * Receives ad data for a list page. A non-empty reply is cached and parsed; on failure, the cached
 * copy is parsed instead when one exists.
 */
package com.rentenia.bmhshuihulu.aiba;

import net.tsz.afinal.http.AjaxCallBack;

final class TopicListAdCallBack extends AjaxCallBack<String> {
    final TopicListPageView view;

    TopicListAdCallBack(TopicListPageView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            if (response == null || response.equals("")) {
                return;
            }

            view.adCache.put(response, 1);
            view.parseAdData(response);
        } finally {
            // Cleared in finally so the requesting flag drops even on an empty reply or a parse
            // exception.
            view.requesting = false;
        }
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);

        String obj = view.adCache.get();
        if (obj != null) {
            view.parseAdData(obj);
        }

        view.requesting = false;
    }
}
