/*
 * Checks start-up state, the extras BaseActivity.launch puts on its intent, and ColumnData's mall
 * and topic column lists, each on the fresh singletons and server AppTestCase prepares.
 */
package com.rentenia.bmhshuihulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.rentenia.tools.DisplayUtils;

public class AppTest extends AppTestCase {

	@Test
	public void startUpKeepsTheInstanceAndVersion() {
		assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
		assertEquals("1.0", App.versionName);
	}

	@Test
	public void launchNamesTheScreenAndPassesTheCallersData() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle data = new Bundle();
		data.putString("title", "话题");
		BaseActivity.launch(from, WelcomeActivity.class, data);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
		// launch also puts the target's canonical class name under "id" beside the caller's own
		// extras.
		assertEquals(WelcomeActivity.class.getCanonicalName(), intent.getStringExtra("id"));
		assertEquals("话题", intent.getStringExtra("title"));
	}

	/**
	 * Flattens each column to title followed by typeid, e.g. 商城 with -1 gives "商城-1", so a whole
	 * list compares as one string.
	 */
	private static List<String> columns(List<ColumnEntity> list) {
		List<String> out = new ArrayList<String>();
		for (ColumnEntity column : list)
			out.add(column.getTitle() + column.getTypeid());
		return out;
	}

	@Test
	public void columnsComeFromTheStoredListOrTheDefaults() {
		assertEquals("[商城-1, 小编推荐-2, 热辣宝贝1, 情趣内衣2, 女用器具3, 男用器具4, 调情助性5, 成人必备6]",
				columns(ColumnData.instance.getMallColumns()).toString());
		assertEquals("[精选0, 两性界面7, 性感秀2, 有声有色8, 搞笑动图3]",
				columns(ColumnData.instance.getPopicColumns()).toString());
		// A JSON list stored under MallColumn replaces the defaults: one entry with typeid 9 gives
		// [新品9].
		DisplayUtils.putString("MallColumn", "[{\"title\":\"新品\",\"typeid\":9}]");
		assertEquals("[新品9]", columns(ColumnData.instance.getMallColumns()).toString());
	}
}
