/*
 * A BaseActivity that shows the setting_activity layout and has a click handler with no cases, so
 * clicks do nothing.
 */
package com.rentenia.bmhshuihulu;

import android.os.Bundle;
import android.view.View;

public class _TemplateActivity extends BaseActivity implements View.OnClickListener {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
		}
		
	}

}
