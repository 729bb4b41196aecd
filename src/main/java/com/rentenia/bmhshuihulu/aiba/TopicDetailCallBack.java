/*
 * Reads the topic answer as a SimpleEntity. Code "Success" passes msg as a map to showTopic; any
 * other code shows msg as text in a toast.
 */
package com.rentenia.bmhshuihulu.aiba;

import com.google.gson.Gson;
import com.rentenia.bmhshuihulu.net.entity.SimpleEntity;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.JsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * The topic of a detail page; a refusal (e.g. an unknown topic) is shown as a toast.
 */
final class TopicDetailCallBack extends AjaxCallBack<String> {
    final TopicDetailFragmentNew fragment;

    TopicDetailCallBack(TopicDetailFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String t) {
        try {
            SimpleEntity entity = new Gson().fromJson(t, SimpleEntity.class);
            if ("Success".equals(entity.getCode())) {
                // An exception thrown inside showTopic, such as a missing field, also ends in the
                // parse-failure toast below.
                fragment.showTopic(JsonUtil.toMap(entity.getMsg()));
            } else {
                // A msg that is a JSON object rather than text throws from getAsString and falls
                // to the catch.
                ToastUtil.show(entity.getMsg().getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("数据解析失败！");
        }
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        ToastUtil.show("网络加载失败！");
    }
}
