/*
 * Backs the group member list. Each row shows the member's name, badges, distance, location, age,
 * level icons and avatar, plus a delete button in delete mode and a voice-intro play toggle.
 * Avatars come from AsyncImageLoader, and AvatarLoadCallback later finds the row by the URL tag. A
 * delete click calls kickOutMember with KickOutCallBack. A voice click starts or stops a
 * VoicePlayThread, and playThread holds the one currently in use. GetGroupPersonsCallBack replaces
 * persons from outside, and notifyDataSetChanged must follow any change.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.AsyncImageLoader;
import com.rentenia.tools.Logger;

import java.util.ArrayList;
import java.util.List;

public final class GroupPersonAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Replaced wholesale by GetGroupPersonsCallBack; getCount and getView read it directly.
	 */
	public List<GroupPersonEntity> persons = new ArrayList<GroupPersonEntity>();
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader = null;
	String groupId = "";
	String groupName;
	ChatGroupPersonsActivity activity;

	/**
	 * Searched with findViewWithTag by AvatarLoadCallback to reach the row that asked for an
	 * image.
	 */
	ListView listView;
	/**
	 * Playback in progress, or null when nothing plays; onClick uses it to stop or switch
	 * playback.
	 */
	VoicePlayThread playThread;

	/**
	 * When true, every row shows a delete button wired to this adapter, and
	 * GetGroupPersonsCallBack drops the first member.
	 */
	public boolean deleteMode = false;

	public GroupPersonAdapter(ChatGroupPersonsActivity activity,
			ListView listView, String groupId, String groupName) {
		this.inflater = LayoutInflater.from(activity);
		this.groupName = groupName;
		this.activity = activity;
		imageLoader = new AsyncImageLoader();
		this.listView = listView;
		this.groupId = groupId;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupPersonViewHolder holder = null;
		// Rows are recycled, which is why every view below is set in both branches of each
		// condition. Otherwise a row would keep the last person's state.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.chat_group_person_item, null);
			holder = new GroupPersonViewHolder(this);
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.ivAvatar);
			holder.tagView = (ImageView) convertView.findViewById(R.id.ivTag);
			holder.tag2View = (ImageView) convertView.findViewById(R.id.ivTag2);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.deleteButton);
			holder.playingView = (ImageView) convertView
					.findViewById(R.id.ivPlaying);

			holder.charmView = (ImageView) convertView
					.findViewById(R.id.ivCharm);
			holder.treasureView = (ImageView) convertView
					.findViewById(R.id.ivTreasure);
			holder.vipView = (ImageView) convertView.findViewById(R.id.ivVip);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.tvDistance);
			holder.locationView = (TextView) convertView
					.findViewById(R.id.tvLocation);
			holder.peachView = (TextView) convertView.findViewById(R.id.tvPeach);
			holder.peachIconView = (ImageView) convertView
					.findViewById(R.id.ivPeach);
			holder.smilyView = (ImageView) convertView.findViewById(R.id.ivSmily);

		} else {
			holder = (GroupPersonViewHolder) convertView.getTag();
		}

		GroupPersonEntity person = persons.get(position);
		String name = person.getUserName();
		holder.nameView.setText(name);

		// Role 1 shows the tag icon; any other role hides it.
		if (person.getRole() != 1) {
			holder.tagView.setVisibility(View.GONE);
		} else {
			holder.tagView.setVisibility(View.VISIBLE);
		}

		// On the current user's own row tag2 is INVISIBLE rather than GONE, so the row layout
		// keeps its space.
		if (person.getUserID() == UserManager.getInstance().getUserId()) {
			holder.tag2View.setVisibility(View.INVISIBLE);
		} else {
			holder.tag2View.setVisibility(View.VISIBLE);
		}

		if (person.getIsshlvip() == 1) {
			holder.vipView.setVisibility(View.VISIBLE);
		} else {
			holder.vipView.setVisibility(View.GONE);
		}

		double distance;

		try {
			distance = (int) (Double.valueOf(person.getDistince()) / 10) / 100.0;
			if (distance == 0) {
				distance = 0.01;
			}
			holder.distanceView.setText(distance + "km");
		} catch (Exception e) {
			holder.distanceView.setText("20.0" + "km");
		}
		holder.distanceView.setText(DensityUtil.formatDistance(person
				.getDistince()));
		// An empty distance string hides the distance view entirely.
		if (TextUtils.isEmpty(person.getDistince())) {
			holder.distanceView.setVisibility(View.GONE);
		} else {
			holder.distanceView.setVisibility(View.VISIBLE);
		}

		String locationString = person.getAreaInfo();
		if (TextUtils.isEmpty(locationString)) {
			holder.locationView.setText("未知");
		} else {
			holder.locationView.setText(locationString);
		}

		holder.peachView.setText(person.getUserAge() + "岁");

		// Only the parity of the gender code is used, for example 2 gives 0 and 3 gives 1. A
		// negative odd code gives -1 and lands in the non-zero branches.
		int gender = person.getGender() % 2;

		if (gender == 0) {
			holder.peachView.setTextColor(0xffff5aa1);
			holder.peachIconView.setVisibility(View.VISIBLE);
		} else {
			holder.peachView.setTextColor(0xff008dc8);
			holder.peachIconView.setVisibility(View.GONE);
		}

		if (person.getWealthLevel() == 0) {
			holder.treasureView.setVisibility(View.GONE);
		} else {
			holder.treasureView.setVisibility(View.VISIBLE);
			holder.treasureView.setImageResource(DensityUtil
					.getLevelIcon(person.getWealthLevel()));
		}

		// The charm icon needs both a non-zero level and gender parity 0.
		if (person.getMeiliLevel() == 0 || gender != 0) {
			holder.charmView.setVisibility(View.GONE);
		} else {
			holder.charmView.setVisibility(View.VISIBLE);
			holder.charmView.setImageResource(DensityUtil
					.getLevelIcon(person.getMeiliLevel()));
		}

		if (TextUtils.isEmpty(person.getVoiceIntro())) {
			holder.playingView.setVisibility(View.GONE);
		} else {
			holder.playingView.setVisibility(View.VISIBLE);
		}

		// The listener is attached only in delete mode; a hidden button keeps any listener it had
		// before.
		if (deleteMode) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setOnClickListener(this);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}

		// Tagging with the URL before loading lets a late callback find this row. A recycled row
		// gets a new tag, so an image for its old person does not land on it.
		holder.avatarView.setTag(person.getUserHeadImg());
		gender = person.getGender() % 2;
		// A non-null drawable is shown at once. On null, the gender default is shown until
		// AvatarLoadCallback replaces it.
		Drawable drawable = imageLoader.loadDrawable(person.getUserHeadImg(), position,
				new AvatarLoadCallback(this, gender));
		if (drawable == null) {
			if (person.getGender() % 2 == 0) {
				holder.avatarView
						.setImageResource(R.drawable.default_avatar_female);
			} else {
				holder.avatarView
						.setImageResource(R.drawable.default_avatar_male);
			}

		} else {
			holder.avatarView.setImageDrawable(drawable);
		}

		// Both clickable views carry the person under the key R.id.tvName, which onClick reads
		// back.
		holder.deleteButton.setTag(R.id.tvName, person);
		holder.smilyView.setTag(R.id.tvName, person);

		holder.smilyView.setOnClickListener(this);

		/**
		 * 0:默认 1：等待（开始播放）音频 2：播放（停止播放）
		 */
		Logger.debug("音频播放状态" + person.getPlayStatus());
		// A play status other than these three leaves whatever icon the recycled row already had.
		switch (person.getPlayStatus()) {
		case GroupPersonEntity.PLAY_STATUS_IDEL:
			holder.playingView.setImageResource(R.drawable.show_list_item_speaker_start);
			break;
		case GroupPersonEntity.PLAY_STATUS_LOADING:
			holder.playingView.setImageResource(R.drawable.show_list_item_speaker_loading);
			break;
		case GroupPersonEntity.PLAY_STATUS_PLAYING:
			holder.playingView.setImageResource(R.drawable.show_list_item_speaker_stop);
			break;
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		GroupPersonEntity person = (GroupPersonEntity) v
				.getTag(R.id.tvName);
		// Views without a person tag are ignored.
		if (person == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.deleteButton:
			// KickOutCallBack dismisses this dialog on both success and failure.
			LoadingDialog.show(activity);
			ApiClient.getInstance().kickOutMember("" + person.getUserID(),
					groupId, new KickOutCallBack(this, person));
			break;

		case R.id.ivSmily:
			Logger.debug("播放音频:" + person.getUserName() + " | " + person.getVoiceIntro());
			if (!TextUtils.isEmpty(person.getVoiceIntro())) {
				// Any voice click cancels current playback first. Clicking the same person again
				// acts as stop: for example, tap A to play, then tap A again, and A goes idle with
				// no new thread. Tapping B while A plays cancels A and starts B.
				if (playThread != null) {
					playThread.cancel();
					GroupPersonEntity nowPlayPerson = playThread.person;
					if (person == nowPlayPerson) {
						person.setPlayStatus(GroupPersonEntity.PLAY_STATUS_IDEL);
						playThread = null;
						notifyDataSetChanged();
						break;
					}
				}
				// The constructor marks the person as loading and redraws. start then runs the
				// blocking prepare off the UI thread.
				playThread = new VoicePlayThread(this, person);
				playThread.start();
			}
			break;

		default:
			break;
		}
	}
}
