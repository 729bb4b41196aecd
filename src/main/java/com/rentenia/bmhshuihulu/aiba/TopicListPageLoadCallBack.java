/*
 * Applies the reply for one requested page of a topic list. On success it caches page 1, records
 * and renders the page, stores an expiry time ten minutes ahead and tells the activity to hide its
 * no-data layout. Both paths clear the loading flag and finish the refresh view.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Message;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.tsz.afinal.http.AjaxCallBack;

final class TopicListPageLoadCallBack extends AjaxCallBack<String> {
    final TopicListPageView view;
    final int page;

    TopicListPageLoadCallBack(TopicListPageView view, int page) {
        this.view = view;
        this.page = page;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            if (page == 1) {
                view.dataCache.put(response, 1);
            } else {
                // For later pages, the list scrolls 100 pixels with zero duration.
                view.listView.smoothScrollBy(100, 0);
            }

            view.page = page;
            view.renderPage(response, page == 1);

            // 设置下次过期时间
            GregorianCalendar c = new GregorianCalendar();
            c.setTime(new Date());
            c.add(Calendar.MINUTE, 10);
            view.expiredCache.putTime(c.getTime(), 1);

            Message msg2 = new Message();
            msg2.what = 1;
            ((TopicListActivity) view.getActivity()).getHandler().sendMessage(msg2);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            view.loading = false;
            view.refreshView.onRefreshComplete(new Date().toLocaleString());
        }
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        try {
            // The cached first page is rendered only into an empty list, so rows already shown are
            // never replaced by cached ones.
            if (view.adapter.getCount() <= 0) {
                view.page = 1;
                view.renderPage(view.dataCache.get(), page == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            view.loading = false;
            view.refreshView.onRefreshComplete(new Date().toLocaleString());
        }
    }
}
