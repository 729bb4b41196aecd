/*
 * Lists a group's notices and, for the group's creator, offers adding and deleting. onResume
 * reloads the list through NoticeListCallBack each time the screen returns, so notices added on
 * the add screen show up. The menu button opens a dialog driven by the shared
 * NoticeMenuDialogListener, whose edit option calls enterEditMode. The delete button then sends
 * the ids ticked in NoticeAdapter, and DeleteNoticeCallBack leaves edit mode and reloads.
 * Callbacks reach straight into the package-visible fields adapter, editMode, menuButton,
 * deleteButton and noDataLayout.
 */
package com.rentenia.bmhshuihulu.chat.group.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.group.ChatGroupLoader;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.Logger;

import java.util.Iterator;
import java.util.Map;

/**
 * 群公告Activity
 * 
 * 
 */
public class ChatGroupNoticeActivity extends BaseActivity implements
		View.OnClickListener {

	/** 公告列表控件 */
	private ListView listView;
	/** 公告Adapter */
	NoticeAdapter adapter = null;

	/** 添加公告按钮 */
	private Button addButton;
	/** 菜单按钮 */
	TextView menuButton;
	/** 删除按钮 */
	TextView deleteButton;
	/** 编辑模式 */
	boolean editMode = false;

	/** 群组id */
	private String roomId;

	/**
	 * NoticeListCallBack shows this when the fetched list is empty or fails to load.
	 */
	LinearLayout noDataLayout;

	/**
	 * 启动Activity
	 * 
	 * @param roomId
	 *            群组id
	 */
	public static void start(Activity activity, String roomId) {
		Intent intent = new Intent(activity, ChatGroupNoticeActivity.class);
		intent.putExtra("roomid", roomId);
		activity.startActivity(intent);
	}

	/**
	 * 进入编辑模式
	 */
	public final void enterEditMode() {
		// Swaps the menu button for the delete button. editMode is the flag
		// NoticeItemClickListener checks before toggling a row, and the adapter flag reveals each
		// row's tick mark.
		deleteButton.setVisibility(View.VISIBLE);
		menuButton.setVisibility(View.GONE);
		editMode = true;
		adapter.setEditMode(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载公告列表
	 */
	public final void loadNotices() {
		LoadingDialog.show(this);
		// NoticeListCallBack hides the loading dialog on both success and failure.
		ApiClient.getInstance().getGroupNotices(roomId, new NoticeListCallBack(this));
	}

	/**
	 * 点击事件回调
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backTv:
			finish();
			break;
		case R.id.addBt:
			ChatGroupAddNoticeActivity.start(this,roomId);
			break;
		case R.id.menuBt:
			// 显示公告菜单
			NoticeMenuDialogListener menuListener = NoticeMenuDialogListener.INSTANCE;
			// The listener is one shared instance, so each menu tap overwrites its activity,
			// roomId and dialog, and onDestroy releases them again.
			menuListener.activity = this;
			menuListener.roomId = roomId;
			menuListener.dialog = new Dialog(this, R.style.waitting_dialog);
			View dialogView = LinearLayout.inflate(this,
					R.layout.chatgroup_menu_notice_dialog, null);
			menuListener.dialog.setContentView(dialogView);
			// Runs after setContentView, because a view inflated without a parent only gets layout
			// params once the dialog adds it.
			dialogView.getLayoutParams().width = DisplayUtils.getScreenWidth();
			Button bt1 = ((Button) dialogView.findViewById(R.id.bt1));
			Button bt2 = ((Button) dialogView.findViewById(R.id.bt2));
			View closeView = dialogView.findViewById(R.id.closeView);
			Button cancelButton = ((Button) dialogView.findViewById(R.id.cancelBt));
			bt1.setOnClickListener(menuListener);
			bt2.setOnClickListener(menuListener);
			closeView.setOnClickListener(menuListener);
			cancelButton.setOnClickListener(menuListener);
			menuListener.dialog.show();
			break;
		case R.id.deleteBt:
			/**
			 * 删除选中的公告
			 */
			Map<Integer, String> checkedIds = adapter.getCheckedIds();
			// Joins the ticked notice ids with commas; ids "7" and "9" give "7,9,". The order
			// follows the HashMap's keys, not the list.
			Iterator<Integer> iterator = checkedIds.keySet().iterator();
			String tempString = "";
			while (iterator.hasNext()) {
				tempString += checkedIds.get(iterator.next()) + ",";
			}
			// With no ticked rows the string stays empty and no request is sent.
			if (tempString.equals("")) {
				ToastUtil.showToast("请选中后删除");
			} else {
				Logger.log("要删除的公告id:" + tempString);
				// Drops the trailing comma, so "7,9," becomes "7,9".
				tempString = tempString.substring(0, tempString.length() - 1);
				Logger.log("要删除的公告id2:" + tempString);
				LoadingDialog.show(ChatGroupNoticeActivity.this);
				ApiClient.getInstance().deleteGroupNotices(tempString,
						new DeleteNoticeCallBack(this));
				
				/**
				 * 百度统计
				 */
				StatService.onEvent(this, "群公告删除数", "Qun-GongGao-Delete", 1);
			}
			break;
		}
	}

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_group_notice_activity);

		noDataLayout = (LinearLayout) findViewById(R.id.noDataLL);
		addButton = (Button) findViewById(R.id.addBt);
		menuButton = (TextView) findViewById(R.id.menuBt);
		deleteButton = (TextView) findViewById(R.id.deleteBt);

		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv);
		adapter = new NoticeAdapter(this);
		listView.setAdapter(adapter);

		noDataLayout.setVisibility(View.GONE);

		findViewById(R.id.backTv).setOnClickListener(this);

		// roomId has to be read before the creator check below and before onResume first loads the
		// list.
		roomId = getIntent().getStringExtra("roomid");

		listView.setOnItemClickListener(new NoticeItemClickListener(this));

		/**
		 * 根据是否创建者控制添加、删除按钮是否显示
		 */
		if (ChatGroupLoader.load(roomId).getUserID() == UserManager.getInstance().getUserId()) {
			menuButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.tv)).setText("还没有任何公告哦！");
			menuButton.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
		}

	}

	/**
	 * 重新加载公告列表
	 */
	@Override
	protected void onDestroy() {
		// The shared menu listener lets go of this screen and its dialog.
		if (NoticeMenuDialogListener.INSTANCE.activity == this) {
			// The check above clears the shared fields only while they still point at this screen,
			// leaving values set by another notice screen alone.
			NoticeMenuDialogListener.INSTANCE.activity = null;
			NoticeMenuDialogListener.INSTANCE.dialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on the first resume after onCreate too, so this is also the initial load.
		loadNotices();
	}

}
