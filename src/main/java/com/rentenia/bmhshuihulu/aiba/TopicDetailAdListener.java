/*
 * Listens to ad view events for TopicDetailActivity but reacts only to onAdShow, which posts a
 * VisibleRunnable for this listener to run two seconds later. Every other ad and video callback
 * has an empty body.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

final class TopicDetailAdListener implements AdViewListener {
    final TopicDetailActivity activity;

    TopicDetailAdListener(TopicDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onAdClick(JSONObject info) {
    }

    public final void onAdFailed(String reason) {
    }

    public final void onAdReady(AdView adView) {
    }

    public final void onAdShow(JSONObject info) {
        // new Handler() binds to the calling thread's Looper, so this call needs a thread that has
        // one.
        new Handler().postDelayed(new VisibleRunnable(this), 2000L);
    }

    public final void onAdSwitch() {
    }

    public final void onVideoClickAd() {
    }

    public final void onVideoClickClose() {
    }

    public final void onVideoClickReplay() {
    }

    public final void onVideoError() {
    }

    public final void onVideoFinish() {
    }

    public final void onVideoStart() {
    }
}
