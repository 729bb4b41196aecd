/*
 * Turns the ad list answer into AsmTuiJianEntity objects and hands them to the fragment's slider.
 * adRequesting is cleared on success, on a parse error and on failure, so loadAds can ask again
 * later.
 */
package com.rentenia.bmhshuihulu.aiba;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads of a topic page's slider: each Content item's title, url and picture (txt1).
 */
final class TopicDetailAdCallBack extends AjaxCallBack<String> {
    final TopicDetailFragment fragment;

    TopicDetailAdCallBack(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String t) {
        try {
            List<AsmTuiJianEntity> ads = new ArrayList<AsmTuiJianEntity>();
            for (JsonElement element : new Gson().fromJson(t, ResultEntity.class).getContent()) {
                JsonObject item = element.getAsJsonObject();
                AsmTuiJianEntity entity = new AsmTuiJianEntity();
                entity.setTitle(item.get("title").getAsString());
                entity.setUrl(item.get("url").getAsString());
                entity.setPic(item.get("txt1").getAsString());
                ads.add(entity);
            }
            // A non-null list stops loadAds from asking again. After a parse error it keeps its
            // old value, so a later call can retry.
            fragment.recommendList = ads;
            fragment.adLayout.setAds(ads);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Without this reset a parse error would leave the flag set, and loadAds would never
            // ask again.
            fragment.adRequesting = false;
        }
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        // The list stays as it was, so the next loadAds retries.
        fragment.adRequesting = false;
    }
}
