/*
 * Handles the app list request for one fragment tab. Either outcome first ends the refresh (page
 * 1) or load-more state, then hands a JSON string to parseAppList. On success that string is the
 * response; on failure it is the cached copy stored under play_game plus tabId.
 */
package com.rentenia.bmhshuihulu.amusement;

import com.rentenia.bmhshuihulu.mall.MallTagEntity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * desc：回调应用列表
 * */
final class AppListCallBack extends AjaxCallBack<String> {
    /**玩游戏fragment*/
    final HaveAdvertisementFregment fragment;

    AppListCallBack(HaveAdvertisementFregment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        if (this.fragment.currentPage == 1) {
            this.fragment.refreshView.finishRefresh();
        } else {
            this.fragment.refreshView.finishLoadMore();
        }
        // Only page-1 responses are ever saved under this key, so a failed load on any page falls
        // back to the first page's data.
        HaveAdvertisementFregment.parseAppList(this.fragment, DisplayUtils.readString(MallTagEntity.play_game + this.fragment.tabId));
        ApiClient.getInstance();
        // The network error is only logged when ApiClient allows it.
        if (ApiClient.shouldNotifyError()) {
            Logger.log("加载失败，请检查网络！");
        }
    }

    @Override
    public final void onSuccess(String t) {
        super.onSuccess(t);
        Logger.log("获取数据详情:" + t);
        if (this.fragment.currentPage == 1) {
            this.fragment.refreshView.finishRefresh();
            DisplayUtils.saveString(MallTagEntity.play_game + this.fragment.tabId, t);
        } else {
            this.fragment.refreshView.finishLoadMore();
        }
        HaveAdvertisementFregment.parseAppList(this.fragment, t);
    }
}
