package com.rentenia.bmhshuihulu.mall.proprietary;

import android.view.View;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.web.WebViewActivity;

/**
 * The special offer's header picture opens its link (the view's tag); "shl-no-pic" or no tag
 * means there is none.
 */
final class HeaderImageClickListener implements View.OnClickListener {

	private final MallActivity activity;

	HeaderImageClickListener(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Object url = view.getTag();
		// An empty tag also counts as no link; the page opens under the screen's current title.
		if (url != null && !"shl-no-pic".equals(url) && url.toString().length() > 0) {
			WebViewActivity.start(activity, url.toString(), ((TextView) activity.findViewById(R.id.tvTitles)).getText().toString());
		}
	}
}
