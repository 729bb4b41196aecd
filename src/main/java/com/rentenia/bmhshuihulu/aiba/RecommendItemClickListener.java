/*
 * Opens the product detail screen for one recommended entry, using its "url" value. A missing url
 * key throws NullPointerException on click. RecommendTopicCallBack gives the same instance to a
 * row's title and picture.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

import com.rentenia.bmhshuihulu.mall.proprietary.ProductDetatilActivity;

import java.util.Map;

final class RecommendItemClickListener implements android.view.View.OnClickListener {
    final RecommendTopicCallBack callBack;
    private final Map item;

    RecommendItemClickListener(RecommendTopicCallBack recommendtopiccallback, Map map) {
        callBack = recommendtopiccallback;
        item = map;
    }

    public final void onClick(View view) {
        ProductDetatilActivity.start(callBack.fragment.activity, item.get("url").toString());
    }
}
