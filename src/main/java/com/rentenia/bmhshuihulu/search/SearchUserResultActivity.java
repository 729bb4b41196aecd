/*
 * Shows the profile of the user found by a search, read from the static userInfo that
 * SearchUserCallBack fills before launching this screen. onCreate binds the views and fills in
 * distance, area, name and age with gender styling. It also sets the voice-intro, VIP, wealth and
 * charm icons and the avatar, and shows either the add-friend button or the already-friend row. A
 * tap on the avatar starts a VoicePlayThread, add-friend sends a request handled by
 * AddFriendCallBack, and chat opens the user page and closes this screen. playState drives the
 * speaker icon through updatePlayIcon.
 */
package com.rentenia.bmhshuihulu.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.entity.SearchUserInfoEntity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.user.UserPageActivity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.ImageLoader;
import com.rentenia.tools.Logger;

import java.util.Date;

public class SearchUserResultActivity extends BaseActivity implements View.OnClickListener {
	private TextView nameText, locationText, distanceText, peachText;
	private ImageView avatarView, playingIcon, vipIcon, treasureIcon, charmIcon, peachIcon;
	/**
	 * Values outside 0 to 2 leave the speaker image unchanged in updatePlayIcon.
	 */
	int playState = 0;// 0为未播放，1为加载中，2为播放中
	/**
	 * Only one player is kept: an avatar tap stops and drops the previous one before starting a
	 * new one.
	 */
	VoicePlayThread voicePlayer;
	/**
	 * Shared static state, written by SearchUserCallBack before launch and read here and by
	 * AddFriendCallBack. It stays set after this screen closes.
	 */
	public static SearchUserInfoEntity userInfo;

	public static void launch(Activity act) {
		Intent intent = new Intent(act, SearchUserResultActivity.class);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_user_result_activity);
		findViewById(R.id.bAddFriend).setOnClickListener(this);
		findViewById(R.id.bChat).setOnClickListener(this);
		findViewById(R.id.tvHeaderLeft).setOnClickListener(this);
		try {
			// If userInfo is null nothing is bound, so the view fields stay null and the avatar
			// gets no click listener.
			SearchUserInfoEntity userInfo = SearchUserResultActivity.userInfo;
			if (userInfo != null) {
				if (userInfo.isFriend()) {
					findViewById(R.id.rlAreadyFriend).setVisibility(View.VISIBLE);
					findViewById(R.id.bAddFriend).setVisibility(View.GONE);
				} else {
					findViewById(R.id.rlAreadyFriend).setVisibility(View.GONE);
					findViewById(R.id.bAddFriend).setVisibility(View.VISIBLE);
				}
				distanceText = (TextView) findViewById(R.id.tvDistance);
				locationText = (TextView) findViewById(R.id.tvLocation);
				nameText = (TextView) findViewById(R.id.tvName);
				avatarView = (ImageView) findViewById(R.id.ivAvatar);
				playingIcon = (ImageView) findViewById(R.id.ivPlaying);
				peachText = (TextView) findViewById(R.id.tvPeach);
				peachIcon = (ImageView) findViewById(R.id.ivPeach);
				vipIcon = (ImageView) findViewById(R.id.ivVip);
				treasureIcon = (ImageView) findViewById(R.id.ivTreasure);
				charmIcon = (ImageView) findViewById(R.id.ivCharm);
				avatarView.setOnClickListener(this);

				try {
					// Equals the value divided by 1000, truncated to two decimals: 1234 becomes
					// 123.4, then int 123, then 1.23, shown as 1.23km.
					double distance = (int) (Double.valueOf(userInfo.getDistance()) / 10.0) / 100.0;
					// Any value under 10 truncates to 0.0 and is shown as 0.01km; for example, 7
					// gives 0.7, then 0, then 0.01.
					if (distance == 0.0) {
						distance = 0.01;
					}
					distanceText.setText(distance + "km");
				} catch (Exception e) {
					// No distance known: the text stays empty.
				}
				locationText.setText(userInfo.getAreaInfo());
				nameText.setText(userInfo.getUserName());
				try {
					peachText.setVisibility(View.VISIBLE);
					// Even gender values get pink text with the peach icon, and odd ones get blue
					// text without it. A negative odd value gives -1 from %, which is not 0, so it
					// is styled as odd.
					if (userInfo.getGender() % 2 == 0) {
						peachText.setTextColor(0xFFFF5AA1);// 粉色
						peachIcon.setVisibility(View.VISIBLE);
					} else {
						peachText.setTextColor(0xFF008DC8);// 蓝色
						peachIcon.setVisibility(View.GONE);
					}
					// yyyy-MM-dd
					String date = userInfo.getBirthday().split(" ")[0];
					String[] dateArray = date.split("-");
					// Date.getYear counts from 1900, so adding 1900 gives the calendar year. The
					// age is only the current year minus the birth year; month and day are
					// ignored.
					int age = new Date().getYear() + 1900 - Integer.parseInt(dateArray[0]);
					// A zero or negative result, such as a birth year equal to or later than the
					// current year, hides both the age text and the icon.
					if (age > 0) {
						peachText.setText(age + "岁");
					} else {
						peachIcon.setVisibility(View.GONE);
						peachText.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// A missing birthday, an empty or non-numeric year lands here and hides only
					// the age text. The peach icon keeps the visibility the gender branch gave it.
					Logger.info("日期格式错误");
					peachText.setVisibility(View.GONE);
				}
				// The speaker icon shows only when a voice intro exists, but a tap on the avatar
				// still starts a player either way.
				if (TextUtils.isEmpty(userInfo.getVoiceIntro())) {
					playingIcon.setVisibility(View.GONE);
				} else {
					playingIcon.setVisibility(View.VISIBLE);
				}
				// Only a value of exactly 1 shows the VIP icon.
				if (userInfo.getShlVip() == 1) {
					vipIcon.setVisibility(View.VISIBLE);
				} else {
					vipIcon.setVisibility(View.GONE);
				}
				// A level of zero hides the icon; any other value is mapped to an icon by
				// DensityUtil.getLevelIcon.
				if (userInfo.getWealth() == 0) {
					treasureIcon.setVisibility(View.GONE);
				} else {
					treasureIcon.setVisibility(View.VISIBLE);
					treasureIcon.setImageResource(DensityUtil.getLevelIcon(userInfo.getWealth()));
				}
				// The charm icon shows only for a nonzero charm on an even gender, the same case
				// that gets the pink styling above.
				if (userInfo.getCharm() == 0 || userInfo.getGender() % 2 != 0) {
					charmIcon.setVisibility(View.GONE);
				} else {
					charmIcon.setVisibility(View.VISIBLE);
					charmIcon.setImageResource(DensityUtil.getLevelIcon(userInfo.getCharm()));
				}
				avatarView.setTag(userInfo.getHeadImgURL());
				ImageLoader.display(avatarView, userInfo.getHeadImgURL());
				// Sets the start image, since playState begins at 0.
				updatePlayIcon();
			}
		} catch (Exception e) {
			// Any exception while binding is swallowed; a toast appears only when Logger.isDebug()
			// is true, and views bound so far keep their state.
			if (Logger.isDebug()) {
				ToastUtil.show("空指针异常");
			}
		}
	}

	final void updatePlayIcon() {
		// Stops any running animation on the icon before its image is replaced.
		playingIcon.clearAnimation();
		switch (playState) {
		case 0:
			playingIcon.setImageResource(R.drawable.show_list_item_speaker_start);
			break;
		case 1:
			playingIcon.setImageResource(R.drawable.show_list_item_speaker_loading);
			break;
		case 2:
			playingIcon.setImageResource(R.drawable.show_list_item_speaker_stop);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivAvatar:
			// A new tap restarts playback with a fresh thread instead of adding a second player.
			if (voicePlayer != null) {
				voicePlayer.stopPlaying();
				voicePlayer = null;
			}
			voicePlayer = new VoicePlayThread(this);
			voicePlayer.start();
			break;
		case R.id.bAddFriend:
			// A self-add is refused before any loading dialog or request is started.
			if (userInfo.getUserID() == UserManager.getInstance().getUserId()) {
				ToastUtil.show("不能添加自己为好友");
			} else {
				LoadingDialog.show(this);
				ApiClient.getInstance().addFriend(userInfo.getUserID(), new AddFriendCallBack(this));
			}
			break;
		case R.id.bChat:
			// Because this screen finishes, leaving the user page goes back to the search screen
			// rather than to this result.
			UserPageActivity.launch(this, userInfo.getUserID());
			finish();
			break;
		case R.id.tvHeaderLeft:
			finish();
			break;
		}
	}
}
