/*
 * Click handler that opens MainActivity from ActSayHello and then finishes ActSayHello, so
 * pressing back does not return to it.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.view.View;

import com.rentenia.bmhshuihulu.MainActivity;

final class SayHelloCloseListener implements View.OnClickListener {
    private final ActSayHello activity;

    SayHelloCloseListener(ActSayHello actSayHello) {
	this.activity = actSayHello;
    }

    @Override
    public void onClick(View v) {
	MainActivity.launch(activity);
	activity.finish();
    }
}
