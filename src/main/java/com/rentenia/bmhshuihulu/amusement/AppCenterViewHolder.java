/*
 * Caches one app center row's child views so a recycled row is rebound without looking them up
 * again; getView stores it as the row's tag.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.widget.ImageView;
import android.widget.TextView;

final class AppCenterViewHolder {
    /**游戏logo*/
    ImageView logo;
    /**标题*/
    TextView title;
    /**描述*/
    TextView description;
    /**按钮*/
    TextView button;
    /**图标*/
    ImageView icon;
    /**大小*/
    TextView size;
    /**应用中心适配器*/
    final AppCenterAdapter adapter;

    AppCenterViewHolder(AppCenterAdapter adapter) {
        this.adapter = adapter;
    }
}
