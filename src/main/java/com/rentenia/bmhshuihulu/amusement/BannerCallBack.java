/*
 * Handles the banner request for the fragment's tabType. A success is logged, cached and then
 * parsed, so a later failure for the same tabType can parse that cached response instead.
 */
package com.rentenia.bmhshuihulu.amusement;

import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * desc：回调
 * */
final class BannerCallBack extends AjaxCallBack<String> {
    final HaveAdvertisementFregment fragment;

    BannerCallBack(HaveAdvertisementFregment fragment) {
        this.fragment = fragment;
    }

    public final void onFailure(Throwable throwable, String message) {
        super.onFailure(throwable, message);
        HaveAdvertisementFregment.parseBanner(this.fragment, HaveAdvertisementFregment.readCache(this.fragment.tabType));
    }

    public final void onSuccess(String result) {
        super.onSuccess(result);
        Logger.log("轮播广告type:" + this.fragment.tabType + "->>" + result);
        HaveAdvertisementFregment.saveCache(result, this.fragment.tabType);
        HaveAdvertisementFregment.parseBanner(this.fragment, result);
    }
}
