/*
 * Handles the category list reply for the post screen. The JSON is parsed into a result entity,
 * and its content is cached as a string in the default shared preferences. That string is then
 * handed to the activity to rebuild its category list. Failures are ignored, so the list stays as
 * it was.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

final class CategoryCallBack extends AjaxCallBack<String> {
    final TopicPostActivity activity;

    CategoryCallBack(TopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String result) {
        Gson gson = new Gson();
        ResultEntity entity = gson.fromJson(result, ResultEntity.class);
        String catsValue = entity.getContent().toString();

        // 缓存
        SharedPreferences perfs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        perfs.edit().putString("config.topic.cats", catsValue).commit();

        // 改变栏目列表
        activity.loadCategories(catsValue);
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
    }
}
