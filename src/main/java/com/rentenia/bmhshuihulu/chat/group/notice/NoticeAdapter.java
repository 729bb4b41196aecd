/*
 * Feeds ChatGroupNoticeActivity's list from the public notices list, which NoticeListCallBack
 * replaces after each load. Ticked rows live in checkedIds, keyed by row position and holding that
 * row's notice id. getView reads that map to mark rows and reads editMode to show or hide the
 * marks. setEditMode and clearChecked leave the refresh to the caller, while toggleChecked calls
 * notifyDataSetChanged itself.
 */
package com.rentenia.bmhshuihulu.chat.group.notice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ImageLoader;
import com.rentenia.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群公告列表适配器
 *
 */
public final class NoticeAdapter extends BaseAdapter {

	public List<NoticeEntity> notices = new ArrayList<NoticeEntity>();
	private Activity activity;
	private LayoutInflater inflater;
	/** 保存选中公告的id */
	private Map<Integer, String> checkedIds = null;
	/** 编辑模式 */
	private boolean editMode = false;

	public NoticeAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		checkedIds = new HashMap<Integer, String>();
	}

	/**
	 * 获取选中公告的id
	 * 
	 * @return
	 */
	public final Map<Integer, String> getCheckedIds() {
		// Returns the live map, not a copy. clearChecked swaps in a new map, so a reference taken
		// earlier keeps its old entries.
		return checkedIds;
	}

	/**
	 * 删除或添加选中项
	 * 
	 * @param position
	 */
	public final void toggleChecked(int position) {
		// A null entry means the row is not ticked. The first tap stores that row's notice id and
		// a second tap removes it. position has to be below notices.size() for the lookup to
		// succeed.
		if (checkedIds.get(position) == null) {
			Logger.log("选择的公告id:"
					+ notices.get(position).getNoticeId());
			checkedIds.put(position, notices.get(position)
					.getNoticeId());

		} else {
			checkedIds.remove(position);
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置编辑模式
	 * 
	 * @param mode
	 */
	public final void setEditMode(boolean mode) {
		editMode = mode;
	}

	/**
	 * 清空选择的项目
	 */
	public final void clearChecked() {
		checkedIds = new HashMap<Integer, String>();
	}

	/**
	 * 获取列表元素个数
	 */
	@Override
	public final int getCount() {
		return notices.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the NoticeEntity, and getItemId returns 0 for every
		// row.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * 获取列表项视图
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent. The holder is stored as the tag so reused views skip the
			// view lookups.
			convertView = inflater.inflate(R.layout.chat_group_notice_item,
					null);
			holder = new NoticeViewHolder(this);
			holder.checkBox = (TextView) convertView
					.findViewById(R.id.deleteCheckBox);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.userIv);
			holder.nameView = (TextView) convertView.findViewById(R.id.nameTv);
			holder.timeView = (TextView) convertView.findViewById(R.id.timeTv);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.contentTv);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}

		// Both branches set the state, because a recycled row view may still carry the mark of
		// another position.
		if (checkedIds.get(position) != null) {
			holder.checkBox.setSelected(true);
		} else {
			holder.checkBox.setSelected(false);
		}

		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		NoticeEntity notice = notices.get(position);

		ImageLoader.load(holder.avatarView, notice.getHeadImg());
		holder.nameView.setText(notice.getUserName());
		holder.timeView.setText(notice.getCreateTime());
		holder.contentView.setText(notice.getNoticeContent());

		return convertView;
	}

}
