package com.rentenia.bmhshuihulu.regist_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentenia.bmhshuihulu.R;

/**
 * Entry of the registration flow, where guests are sent before posting or replying. The
 * registration issue completes it.
 */
public class RegisterIndexActivity extends Activity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, RegisterIndexActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_index_activity);
	}
}
