package com.rentenia.bmhshuihulu.aiba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;

import com.rentenia.bmhshuihulu.AppTestCase;
import com.rentenia.bmhshuihulu.MainActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.yueba.guanggao.AdvertisementEntity;
import com.rentenia.tools.AdOpener;

/** The topics tab as the app reaches it, and the screens it opens. */
public abstract class TopicTestCase extends AppTestCase {
	/**
	 * An address where the server cannot be reached; pages then have only what they cached.
	 */
	static final String DEAD = "http://127.0.0.1:1/";

	@Before
	public void resetTopics() throws Exception {
		((SparseArray<?>) field(TopicPageCache.class, "sCaches").get(null)).clear();
		TopicDetailFragmentNew.isPlaying = false;
	}

	/** 1001 and 1002 are users of the server's data. */
	static void signIn(int uid, boolean vip, boolean registered) {
		User user = new User();
		user.setUserId(uid);
		user.setIsVip(vip ? 1 : 0);
		user.setUserstate(registered ? 1 : 0);
		UserManager.getInstance().saveUser(user);
	}

	/** MainActivity's 爱吧 tab, once its first column shows page 1 and is done loading. */
	static TopicListActivity openTopics() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// radio_button6 opens the 爱吧 tab.
		click(main, R.id.radio_button6);
		TopicListActivity list = (TopicListActivity) openTab(main);
		// The result of runUntil is ignored here; callers assert on the state they need.
		runUntil(() -> page(0).adapter != null && page(0).adapter.getCount() > 0);
		// The refresh asked for before the page had its view comes 600 ms later.
		idle(700);
		runUntil(() -> !page(0).loading);
		return list;
	}

	static TopicListPageView page(int i) {
		// fragments is static and indexed by pager position.
		return (TopicListPageView) TopicListActivity.fragments.get(i);
	}

	static void tapRow(int p, int i) {
		click(page(p).adapter.getView(i, null, page(p).listView), R.id.topic_list_item_relativeLayout);
	}

	/** The screen from started last, built from the Intent it was started with. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the Intent from the queue, so two calls return two
		// different starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String started(Activity from) {
		// The short class name is relative to the package and starts with a dot, as in
		// ".regist_new.RegisterIndexActivity".
		return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
	}

	/** Opens the link a reply notice carries for topic id (AdOpener reads links of that form). */
	static TopicDetailActivity openLink(Activity from, int id) {
		AdvertisementEntity link = new AdvertisementEntity();
		link.setUrl("activity://com.rentenia.bmhshuihulu.aiba.TopicDetailActivity&count=int>1&id=int>" + id);
		AdOpener.open(link, from);
		return next(from, TopicDetailActivity.class);
	}

	/** The page at position i, once it shows its topic. */
	static TopicDetailFragmentNew shown(TopicDetailActivity detail, int i) throws Exception {
		// Pages are created lazily; topicTitle is set only once the topic has loaded.
		runUntil(() -> detail.fragments.get(i) != null && ((TopicDetailFragmentNew) detail.fragments.get(i)).topicTitle != null);
		return (TopicDetailFragmentNew) detail.fragments.get(i);
	}

	static void click(View parent, int id) {
		parent.findViewById(id).performClick();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void idle(long ms) {
		// Only the main looper is advanced; background threads run on their own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
