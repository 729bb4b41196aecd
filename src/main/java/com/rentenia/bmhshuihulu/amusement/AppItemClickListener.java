/*
 * Opens the detail web page for a tapped app, building the URL from the fragment's url prefix
 * followed by the entry's app ID.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.view.View;
import android.widget.AdapterView;

import com.rentenia.bmhshuihulu.showplaza.AppCenterEntity;
import com.rentenia.bmhshuihulu.web.WebViewActivity;

/**
 * desc：勾连
 * */
final class AppItemClickListener implements AdapterView.OnItemClickListener {
    /**玩游戏fregment*/
    final HaveAdvertisementFregment fragment;

    AppItemClickListener(HaveAdvertisementFregment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // 游戏中心ID
        try {
            // The list has one row ahead of the adapter's items, so tapped position 1 maps to
            // items[0]; a tap at position 0 gives index -1, and the exception is caught and
            // printed.
            AppCenterEntity item = this.fragment.adapter.items.get(position - 1);
            String url = this.fragment.url + item.getAppID();
            WebViewActivity.launch(this.fragment.getActivity(), url, "应用详情页");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
