/*
 * Screen for writing one text notice for a group. start passes the group id as the "roomid" extra,
 * and onCreate reads it back and wires the buttons. The menu button checks the text length, then
 * sends the text through ApiClient with an AddNoticeCallBack, which closes this screen on success.
 */
package com.rentenia.bmhshuihulu.chat.group.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

/**
 * 添加群公告Activity
 * 
 * 
 */
public class ChatGroupAddNoticeActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText contentEditText;


	/** 群组id */
	String roomId = "";

	/**
	 * 启动Activity
	 * 
	 * @param roomId
	 *            群组id
	 */
	public static void start(Activity activity,String roomId) {
		Intent intent = new Intent(activity, ChatGroupAddNoticeActivity.class);
		// This key must match the one read back in onCreate, or roomId stays null.
		intent.putExtra("roomid", roomId);
		activity.startActivity(intent);
	}

	/**
	 * 点击事件回调
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.backTv:
			finish();
			break;
		case R.id.menuBt: // 添加文本公告
			String content = contentEditText.getText().toString().trim();
			// Accepts trimmed text of 10 to 30 characters: a length of 9 is rejected, 10 and 30
			// pass, and 31 is rejected.
			if ( 9 < content.length() && content.length() < 31) {
				/**
				 * 百度统计
				 */
				StatService.onEvent(this, "群公告创建数", "Qun-GongGao-Create", 1);
				// AddNoticeCallBack dismisses this loading dialog on both success and failure.
				LoadingDialog.show(this);
				ApiClient.getInstance().addGroupNotice(roomId, content,
						new AddNoticeCallBack(this));
			} else {
				ToastUtil.showToast("请输入10-30字的长度！");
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
		setContentView(R.layout.chat_group_notice_add_activity);

		findViewById(R.id.menuBt).setOnClickListener(this);
		findViewById(R.id.backTv).setOnClickListener(this);
		contentEditText = (EditText)findViewById(R.id.contentEt);
		roomId = getIntent().getStringExtra("roomid");
	}

}
