/*
 * Listens to banner ad events for the topic list activity. Only the show event does any work: it
 * schedules a task that reveals the ad container two seconds later. Clicks, failures, readiness,
 * switches and all video events are ignored.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

final class TopicAdListener implements AdViewListener {
    final TopicListActivity activity;

    TopicAdListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClick(JSONObject info) {
    }

    @Override
    public final void onAdFailed(String reason) {
    }

    @Override
    public final void onAdReady(AdView adView) {
    }

    @Override
    public final void onAdShow(JSONObject info) {
        // A Handler built with no arguments binds to the looper of the calling thread, so the
        // delayed task runs on the thread that delivered onAdShow.
        Handler handler = new Handler();
        handler.postDelayed(new AdShowRunnable(this), 2000);
    }

    @Override
    public final void onAdSwitch() {
    }

    @Override
    public final void onVideoClickAd() {
    }

    @Override
    public final void onVideoClickClose() {
    }

    @Override
    public final void onVideoClickReplay() {
    }

    @Override
    public final void onVideoError() {
    }

    @Override
    public final void onVideoFinish() {
    }

    @Override
    public final void onVideoStart() {
    }

}
