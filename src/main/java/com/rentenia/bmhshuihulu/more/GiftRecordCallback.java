package com.rentenia.bmhshuihulu.more;

import com.rentenia.bmhshuihulu.net.AnswerCallBack;

import org.json.JSONObject;

/** Fills the gift page of CityRecordActivity with the server's gift records. */
final class GiftRecordCallback extends AnswerCallBack {
	final CityRecordActivity activity;

	GiftRecordCallback(CityRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onAnswer(JSONObject answer) throws Exception {
		// getJSONArray throws a JSONException when "msg" is missing or not an array, and that
		// exception leaves onAnswer.
		activity.giftAdapter.addRecords(answer.getJSONArray("msg"));
	}
}
