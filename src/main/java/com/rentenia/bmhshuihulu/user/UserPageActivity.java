package com.rentenia.bmhshuihulu.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.activity.ChatActivity;
import com.rentenia.bmhshuihulu.net.AnswerCallBack;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.entity.SearchUserInfoEntity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.GsonUtil;
import com.rentenia.tools.ImageLoader;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * A user's profile page (from search, topics and group members); chat with the user from here.
 * The profile is the server's answer to a search for the user's id.
 */
public class UserPageActivity extends BaseActivity implements View.OnClickListener {

	int userId;
	/** The loaded profile; null until the server has answered (bChat stays disabled till then). */
	SearchUserInfoEntity profile;

	public static void start(Activity activity, int userId) {
		Bundle data = new Bundle();
		data.putInt("userId", userId);
		launch(activity, UserPageActivity.class, data);
	}

	/**
	 * Same as start.
	 */
	public static void launch(Activity activity, int userId) {
		start(activity, userId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_page_activity);
		// Without the extra the id is 0, and the search below is still sent for "0".
		userId = getIntent().getIntExtra("userId", 0);
		findViewById(R.id.tvHeaderLeft).setOnClickListener(this);
		findViewById(R.id.bChat).setOnClickListener(this);
		LoadingDialog.show(this);
		// The id is searched as text; the answer's "msg" holds the profile JSON.
		ApiClient.getInstance().searchUser(String.valueOf(userId), new AnswerCallBack() {
			@Override
			protected void onAnswer(JSONObject answer) throws Exception {
				show(GsonUtil.getGson().fromJson(answer.getString("msg"), SearchUserInfoEntity.class));
			}
		});
	}

	final void show(SearchUserInfoEntity user) {
		// Stored before bChat is enabled at the end, so a chat click always finds it set.
		profile = user;
		((TextView) findViewById(R.id.tvName)).setText(user.getUserName());
		((TextView) findViewById(R.id.tvLocation)).setText(user.getAreaInfo());
		((TextView) findViewById(R.id.tvDistance)).setText(DensityUtil.formatDistance(user.getDistance()));
		TextView ageText = (TextView) findViewById(R.id.tvPeach);
		// Even gender values are women (pink), odd ones men (blue), as on the search result.
		ageText.setTextColor(user.getGender() % 2 == 0 ? 0xFFFF5AA1 : 0xFF008DC8);
		ageText.setText(age(user.getBirthday()));
		findViewById(R.id.ivVip).setVisibility(user.getShlVip() == 1 ? View.VISIBLE : View.GONE);
		ImageView treasure = (ImageView) findViewById(R.id.ivTreasure);
		// A level of 0 hides the icon; the icon resource is set either way.
		treasure.setVisibility(user.getWealth() == 0 ? View.GONE : View.VISIBLE);
		treasure.setImageResource(DensityUtil.getLevelIcon(user.getWealth()));
		ImageView charm = (ImageView) findViewById(R.id.ivCharm);
		charm.setVisibility(user.getCharm() == 0 ? View.GONE : View.VISIBLE);
		charm.setImageResource(DensityUtil.getLevelIcon(user.getCharm()));
		findViewById(R.id.tvFriend).setVisibility(user.isFriend() ? View.VISIBLE : View.GONE);
		ImageLoader.display((ImageView) findViewById(R.id.ivAvatar), user.getHeadImgURL());
		// The chat button is enabled once there is a profile to chat with.
		findViewById(R.id.bChat).setEnabled(true);
	}

	/** "n岁" from a "yyyy-MM-dd ..." birthday; "" when there is none. */
	private static String age(String birthday) {
		// Needs four leading digits and a dash; anything else gives no age.
		if (TextUtils.isEmpty(birthday) || !birthday.matches("\\d{4}-.*")) {
			return "";
		}
		// Counts calendar years only, ignoring month and day: a birthday year 30 below the current
		// year gives "30岁" all year. A year equal to or after the current one gives "".
		int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
		return age > 0 ? age + "岁" : "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvHeaderLeft:
			finish();
			break;
		case R.id.bChat:
			// profile is not null here, as show() sets it before enabling bChat.
			ChatActivity.start(this, userId, profile.getUserName(), profile.getHeadImgURL(),
					DensityUtil.formatDistance(profile.getDistance()), false);
			break;
		}
	}
}
