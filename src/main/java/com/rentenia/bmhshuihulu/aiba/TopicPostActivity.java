/*
 * Lets the user write a topic with a title, content, images and a chosen board. The board spinner
 * is filled from a JSON category list, taken from the "config.topic.cats" preference if set, or
 * else fetched through ApiClient with CategoryCallBack. Close, add-image and submit are handled by
 * separate listener classes that get this activity.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.tools.LocalImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPostActivity extends BaseActivity {

	/**
	 * Defaults used until loadCategories replaces both arrays. Index i pairs an id with a name;
	 * for example, index 3 pairs id 5 with "内涵笑话", and index 0 is the "choose a board"
	 * placeholder.
	 */
	int[] categoryIds = { 0, 2, 3, 5, 6, 7 };
	private String[] categoryNames = new String[] { "请选择板块", "性感秀", "搞笑动图", "内涵笑话", "闲聊吐槽", "两性交流" };

	Spinner categorySpinner;
	TextView errorView;
	List<String> imageUrls = new ArrayList<String>();

	void loadThumbnail(ImageView view, String path) {
		new LocalImageLoader().load(path, 0, new ThumbnailLoadCallBack(this, view));
	}

	void showError(String message) {
		errorView.setText(message);
	}

	final void loadCategories(String cats) {
		try {
			// The placeholder entry is put first so spinner position 0 is always "请选择板块" with id
			// 0, followed by the server's categories in order.
			JSONObject defaultCategory = new JSONObject();
			defaultCategory.put("CatId", "0");
			defaultCategory.put("Name", "请选择板块");

			JSONArray categories = new JSONArray(cats);
			JSONArray tmpCategories = new JSONArray();
			tmpCategories.put(defaultCategory);
			for (int i = 0; i < categories.length(); i++) {
				tmpCategories.put(categories.get(i));
			}

			categoryNames = new String[tmpCategories.length()];
			// Sized to the placeholder plus the entries. For example, a one-entry list gives ids
			// {0, 2} for an entry whose CatId is 2.
			categoryIds = new int[tmpCategories.length()];

			for (int i = 0; i < tmpCategories.length(); i++) {
				JSONObject category = tmpCategories.getJSONObject(i);
				// The placeholder's CatId is the string "0"; getInt coerces it to 0.
				categoryIds[i] = category.getInt("CatId");
				categoryNames[i] = category.getString("Name");
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(TopicPostActivity.this,
					R.layout.topic_post_spinner_display_style, categoryNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			categorySpinner.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.topic_post);

		TextView post = (TextView) findViewById(R.id.topic_post_textView_post);
		TextView close = (TextView) findViewById(R.id.topic_post_textView_back);
		EditText title = (EditText) findViewById(R.id.topic_post_editText_title);
		EditText content = (EditText) findViewById(R.id.topic_post_editText_content);

		LinearLayout imgs = (LinearLayout) findViewById(R.id.topic_post_linearLayout_imgs);
		ImageView add = (ImageView) findViewById(R.id.topic_post_imageView_add);

		errorView = (TextView) findViewById(R.id.topic_post_textView_error);
		categorySpinner = (Spinner) findViewById(R.id.topic_post_spinner_cid);

		close.setOnClickListener(new CloseClickListener(this));
		add.setOnClickListener(new AddImageClickListener(this, add, this, imgs));
		post.setOnClickListener(new SubmitClickListener(this, content, title));

		String cats = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getString("config.topic.cats",
				null);
		// A null preference means no cached category list, so it is fetched; otherwise the stored
		// JSON is parsed right away.
		if (cats == null) {
			ApiClient.getInstance().loadTopicCategories(new CategoryCallBack(this));
		} else {
			loadCategories(cats);
		}
	}
}
