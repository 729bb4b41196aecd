/*
 * A Gson TypeToken whose subclass keeps the List<AsmTuiJianEntity> type so recommendation JSON can
 * be parsed.
 */
package com.rentenia.bmhshuihulu.amusement;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * desc：关联
 * */
final class RecommendListType extends TypeToken<List<AsmTuiJianEntity>> {
    /**玩游戏fragment*/
    final HaveAdvertisementFregment fragment;

    RecommendListType(HaveAdvertisementFregment fragment) {
        this.fragment = fragment;
    }
}
