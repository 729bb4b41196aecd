/*
 * A Gson TypeToken whose subclass keeps the List<AppCenterEntity> type so app list JSON can be
 * parsed into entities.
 */
package com.rentenia.bmhshuihulu.amusement;

import com.rentenia.bmhshuihulu.showplaza.AppCenterEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AppListType extends TypeToken<List<AppCenterEntity>> {
    final HaveAdvertisementFregment fragment;

    AppListType(HaveAdvertisementFregment fragment) {
        this.fragment = fragment;
    }
}
