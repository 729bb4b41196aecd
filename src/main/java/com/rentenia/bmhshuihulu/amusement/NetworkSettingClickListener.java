/*
 * Click listener that opens NetWorkSetActivity through its launch helper, using the fragment's
 * current activity.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.view.View;

import com.rentenia.bmhshuihulu.NetWorkSetActivity;

/**
 * desc：网络勾连
 * */
final class NetworkSettingClickListener implements View.OnClickListener {
    final HaveAdvertisementFregment fragment;

    NetworkSettingClickListener(HaveAdvertisementFregment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        NetWorkSetActivity.launch(this.fragment.getActivity());
    }
}
