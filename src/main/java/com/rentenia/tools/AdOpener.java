package com.rentenia.tools;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.rentenia.bmhshuihulu.web.WebViewActivity;
import com.rentenia.bmhshuihulu.yueba.guanggao.AdvertisementEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Opens the target of a tapped ad.
 * <ul>
 * <li>http(s) URL: the in-app browser, titled with the ad title.</li>
 * <li>In-app link "activity://&lt;full.activity.ClassName&gt;&amp;key=value&amp;key=int&gt;N...": that
 * activity, with the ad title as extra "title" and each key as an extra (a String, or an int for
 * "int&gt;N"; values are URL-decoded and may replace "title"). The special-offer screen is
 * "activity://com.rentenia.bmhshuihulu.mall.proprietary.MallActivity&amp;aid=12".</li>
 * </ul>
 * Other URLs are ignored.
 */
public class AdOpener {
	private static final String ACTIVITY_SCHEME = "activity://";

	public static void open(AdvertisementEntity ad, Activity activity) {
		String url = ad.getUrl();
		// With no activity or an empty url nothing opens and nothing is logged.
		if (activity == null || TextUtils.isEmpty(url))
			return;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			WebViewActivity.start(activity, url, ad.getTitle());
		} else if (url.startsWith(ACTIVITY_SCHEME)) {
			String[] parts = url.substring(ACTIVITY_SCHEME.length()).split("&");
			Intent intent = new Intent();
			// parts[0] must be a full class name inside this app's package.
			intent.setClassName(activity, parts[0]);
			// Put before the loop so a "title" key in the link overrides the ad title.
			intent.putExtra("title", ad.getTitle());
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				// Parts with no "=" or with an empty key are skipped.
				if (eq <= 0)
					continue;
				String key = parts[i].substring(0, eq);
				String value = decode(parts[i].substring(eq + 1));
				// Checked after decoding: "int>12" and "int%3E12" both give the int 12.
				if (value.startsWith("int>")) {
					intent.putExtra(key, Integer.parseInt(value.substring(4)));
				} else {
					intent.putExtra(key, value);
				}
			}
			activity.startActivity(intent);
		} else {
			Logger.log("ad url not opened: " + url);
		}
	}

	private static String decode(String value) {
		try {
			// URLDecoder also turns "+" into a space. UTF-8 always exists, so the catch only keeps
			// the compiler satisfied.
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
