package com.rentenia.bmhshuihulu.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.ChatUiListener;
import com.rentenia.bmhshuihulu.chat.FaceParser;
import com.rentenia.bmhshuihulu.chat.VoiceRecorder;
import com.rentenia.bmhshuihulu.chat.a.ChatMessageAdapter;
import com.rentenia.bmhshuihulu.net.NetRequest;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.KeyboardListener;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.ImageLoader;
import com.rentenia.tools.Logger;

import java.util.ArrayList;

/**
 * One-to-one chat with a user: the history from the store, page by page; text with faces and
 * links; pictures and 密语 (private pictures, a free quota for non-VIP users); voice messages; gifts
 * paid from the balance; an automatic reply while the peer has never answered.
 */
public class ChatActivity extends BaseActivity implements ChatView, ChatUiListener, View.OnClickListener,
		View.OnTouchListener {

	private static final int PICK_IMAGE = 1;
	/** How long after the first message an automatic reply is asked for. */
	private static final long AUTO_MSG_DELAY = 5000;

	/** 0: the picture being picked is a plain one; otherwise it is a 密语. */
	static int sendType = 0;

	/** 密语 left to a non-VIP user (prefs "miyuLeft"). */
	int miyuLeft;
	TextView miyuLeftText;
	/** InputTextWatcher is turning face codes into pictures. */
	boolean isConverting;
	EditText inputEdit;
	FaceParser faceParser;
	Button sendButton;
	boolean keyboardShown;
	/** The faces. */
	View bottomPanel;
	/** Picture, 密语, gift and voice. */
	View attachPanel;
	GiftBoxView giftPanel;
	ImageView smileyButton;
	ListView listView;
	ChatMessageAdapter adapter;
	View historyHeader;
	ChatPoller chatPoller;

	int friendId;
	private String nickName;
	private String avatarUrl;
	/** The peer has written in this conversation. */
	private volatile boolean friendReplied;
	private boolean autoMsgAsked;
	/** Shows a gift's picture on a long press and its animation once sent. */
	private ImageView giftImage;
	private ImageSlideshowThread slideshow;
	private VoiceRecorder recorder;
	private final NetRequest netRequest = new NetRequest();
	private HistoryLoadListener historyListener;

	/**
	 * Opens the chat with userId. fromPush is true when a push notification opened it.
	 */
	public static void start(Activity activity, int userId, String nickName, String avatarUrl,
			String distance, boolean fromPush) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("nickName", nickName);
		intent.putExtra("avatarUrl", avatarUrl);
		intent.putExtra("distance", distance);
		intent.putExtra("fromPush", fromPush);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		String nickName = getIntent().getStringExtra("nickName");
		((TextView) findViewById(R.id.chatNameTv)).setText(nickName == null ? "" : nickName);
		this.nickName = nickName;
		friendId = getIntent().getIntExtra("userId", 0);
		avatarUrl = getIntent().getStringExtra("avatarUrl");
		// Set again in onResume, so the store knows which conversation is in front after returning
		// from another screen.
		ChatManager.getInstance().setCurrentFriend(friendId, nickName, avatarUrl);

		findViewById(R.id.tvBack).setOnClickListener(this);
		findViewById(R.id.chatNameTv).setOnClickListener(new ChatNameClickListener(this));
		listView = (ListView) findViewById(R.id.lvChat);
		historyHeader = getLayoutInflater().inflate(R.layout.chat_history_header, listView, false);
		historyHeader.setOnClickListener(this);
		// The header takes list position 0, before every message row.
		listView.addHeaderView(historyHeader);
		faceParser = new FaceParser(this);
		adapter = new ChatMessageAdapter(this, faceParser);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new ChatInputTouchListener(this));
		historyListener = new HistoryLoadListener(this);
		chatPoller = new ChatPoller(this);

		inputEdit = (EditText) findViewById(R.id.etInput);
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		inputEdit.setOnClickListener(new InputClickListener(this));
		sendButton = (Button) findViewById(R.id.bSend);
		sendButton.setOnClickListener(this);
		// Sending starts off; the background follows the enabled state.
		sendButton.setEnabled(false);
		updateSendButton();
		smileyButton = (ImageView) findViewById(R.id.ivSmily);
		smileyButton.setOnClickListener(this);
		findViewById(R.id.tvAdd).setOnClickListener(this);

		bottomPanel = findViewById(R.id.llFace);
		for (int i = 0; i < faceParser.getCount(); i++) {
			ImageView face = new ImageView(this);
			face.setImageDrawable(faceParser.getIcon(i));
			face.setPadding(12, 12, 12, 12);
			face.setTag(faceParser.getCode(i));
			face.setOnClickListener(this);
			((LinearLayout) bottomPanel).addView(face);
		}
		attachPanel = findViewById(R.id.llAttach);
		findViewById(R.id.bPicture).setOnClickListener(this);
		findViewById(R.id.bMiyu).setOnClickListener(this);
		findViewById(R.id.bGift).setOnClickListener(this);
		findViewById(R.id.bVoice).setOnTouchListener(this);
		miyuLeftText = (TextView) findViewById(R.id.tvMiyuLeft);
		miyuLeft = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getInt("miyuLeft",
				getResources().getInteger(R.integer.chat_miyu_free));
		updateMiyuState();
		miyuLeftText.setText(miyuLeft + "");
		giftPanel = (GiftBoxView) findViewById(R.id.giftBox);
		giftImage = (ImageView) findViewById(R.id.ivGiftShow);
		giftImage.setOnClickListener(new GiftImageClickListener(this));
		recorder = new VoiceRecorder(new VoiceRecordCallback(this), new VoicePanelCloseCallback(this));

		final View root = findViewById(R.id.llChatRoot);
		final KeyboardListener keyboardListener = new KeyboardVisibilityListener(this);
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The keyboard takes more than a quarter of the window's height.
				Rect visible = new Rect();
				root.getWindowVisibleDisplayFrame(visible);
				int height = root.getRootView().getHeight();
				// For example, a 1920 px high root makes the threshold 480 px; a keyboard of 800
				// px leaves visible.bottom at 1120, and 800 > 480 counts as shown.
				boolean shown = height - visible.bottom > height / 4;
				// Only a change against keyboardShown is reported, not every layout pass.
				if (shown != keyboardShown) {
					keyboardListener.onKeyboardStateChanged(shown);
				}
			}
		});

		ChatManager.getInstance().addUiListener(this);
		// ChatPoller does nothing until this first page is in the adapter.
		new LoadHistoryTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChatManager.getInstance().setCurrentFriend(friendId, nickName, avatarUrl);
	}

	@Override
	protected void onDestroy() {
		// Stops store callbacks reaching this screen, and stops a running gift animation writing
		// to its view.
		ChatManager.getInstance().removeUiListener(this);
		if (slideshow != null) {
			slideshow.cancel();
		}
		super.onDestroy();
	}

	/** Received, sent and saved messages reach the list through the store. */
	@Override
	public void onMessageReceived() {
		// The poll touches the list, so it is run on the UI thread.
		runOnUiThread(new ChatPollRunnable(this));
	}

	@Override
	public void onSessionChanged() {
		runOnUiThread(new ChatPollRunnable(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvBack:
			finish();
			break;
		case R.id.bSend:
			// The text is read before the field is cleared; prepareSend also resets sendType to a
			// plain picture.
			prepareSend(ChatManager.MSG_TYPE_TEXT);
			ChatManager.getInstance().sendMessage(friendId, inputEdit.getText().toString());
			inputEdit.setText("");
			// Polls the store so the sent text appears, and may schedule the automatic reply.
			onMessageSent("文字");
			break;
		case R.id.ivSmily:
			// Read before hideExtraViews(), so a second tap closes the panel again.
			boolean open = bottomPanel.getVisibility() != View.VISIBLE;
			hideExtraViews();
			hideKeyboard();
			bottomPanel.setVisibility(open ? View.VISIBLE : View.GONE);
			smileyButton.setImageResource(open ? R.drawable.chat_smily_on : R.drawable.chat_smily_off);
			break;
		case R.id.tvAdd:
			// Read before the face panel and keyboard are closed, so the button toggles the
			// attachment panel.
			boolean openAttach = attachPanel.getVisibility() != View.VISIBLE;
			closeBottomPanel("null");
			hideKeyboard();
			attachPanel.setVisibility(openAttach ? View.VISIBLE : View.GONE);
			break;
		case R.id.bPicture:
			sendType = 0;
			startActivityForResult(DensityUtil.getPickImageIntent(), PICK_IMAGE);
			break;
		case R.id.bMiyu:
			// VIP users may always send 密语; others only while miyuLeft is above 0.
			if (miyuLeft > 0 || UserManager.getInstance().isVip()) {
				sendType = 1;
				startActivityForResult(DensityUtil.getPickImageIntent(), PICK_IMAGE);
			} else {
				ToastUtil.showConfirmDialog(this, "您的免费密语已用完，开通会员即可无限发送密语", "了解密语", "开通会员",
						new VipOpenClickListener(this), new PrivacyInfoClickListener(this));
			}
			break;
		case R.id.bGift:
			attachPanel.setVisibility(View.GONE);
			// The tabs are built once, when the gift config has come.
			if (((RadioGroup) giftPanel.findViewById(R.id.rgTab)).getChildCount() == 0)
				giftPanel.loadGiftTabs(this);
			giftPanel.setVisibility(View.VISIBLE);
			break;
		case R.id.llHistory:
			// Loads an older page into the adapter; the header is the only way to reach it.
			adapter.loadHistory(friendId, historyListener);
			break;
		default:
			// A face of the face panel: its code goes in at the cursor.
			if (view.getTag() instanceof String) {
				inputEdit.getText().insert(inputEdit.getSelectionStart(), (String) view.getTag());
			}
		}
	}

	/** The voice button records while it is held down. */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true for ACTION_DOWN is what makes the later ACTION_UP or ACTION_CANCEL arrive
		// here, so the recording always stops.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			recorder.start();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			recorder.stop();
		}
		return true;
	}

	/** A picked picture is sent (as 密语 when sendType says so; that uses up one of a non-VIP's 密语). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The path is null for another request code, a cancelled pick, a missing Uri, or one that
		// cannot be resolved; nothing is sent then.
		String path = requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null
				? pathOf(data.getData()) : null;
		if (path == null) {
			return;
		}
		// Only a non-VIP 密语 costs one from miyuLeft; plain pictures and VIP users cost nothing.
		if (sendType != 0 && !UserManager.getInstance().isVip()) {
			miyuLeft--;
		}
		new ImageUploadTask(this).execute(new String[] { path });
	}

	private String pathOf(Uri uri) {
		// A file Uri already holds the path; content Uris are looked up in MediaStore's DATA
		// column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty result gives null; the cursor is closed in either case.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Closes the face panel; the argument is not used. */
	void closeBottomPanel(String unused) {
		bottomPanel.setVisibility(View.GONE);
		smileyButton.setImageResource(R.drawable.chat_smily_off);
	}

	void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				inputEdit.getWindowToken(), 0);
	}

	/** A message of msgType goes out: the panels close and the picture kind is plain again. */
	void prepareSend(int msgType) {
		closeBottomPanel("null");
		hideExtraViews();
		sendType = 0;
	}

	/** The message is stored: the list shows it, and a peer who never answered may reply automatically. */
	void onMessageSent(String kind) {
		Logger.log("发送" + kind);
		chatPoller.poll();
		// Asked at most once per screen, only while the peer has not written, and only for a real
		// friendId (0 is the default when the extra is missing).
		if (!friendReplied && !autoMsgAsked && friendId > 0) {
			autoMsgAsked = true;
			App.mainHandler.postDelayed(new AutoMsgRequest(this, String.valueOf(friendId), friendId, avatarUrl,
					nickName), AUTO_MSG_DELAY);
		}
	}

	/** The number of 密语 left shows while there are any. */
	void updateMiyuState() {
		// At 0 the counter is hidden.
		miyuLeftText.setVisibility(miyuLeft > 0 ? View.VISIBLE : View.GONE);
	}

	void updateSendButton() {
		sendButton.setBackgroundResource(sendButton.isEnabled() ? R.drawable.chat_send_button
				: R.drawable.chat_send_button_off);
	}

	/** Closes the attachment and gift panels. */
	void hideExtraViews() {
		attachPanel.setVisibility(View.GONE);
		giftPanel.setVisibility(View.GONE);
	}

	void refreshList() {
		adapter.notifyDataSetChanged();
	}

	void markFriendReplied() {
		friendReplied = true;
	}

	// ---- ChatView (gifts) ----

	@Override
	public void playGiftAnimation(ArrayList<String> frames, int times) {
		// Only one slideshow at a time drives giftImage; the older one is stopped before the new
		// one starts.
		if (slideshow != null) {
			slideshow.cancel();
		}
		giftImage.setVisibility(View.VISIBLE);
		slideshow = new ImageSlideshowThread(this, frames, giftImage, times);
		slideshow.start();
	}

	@Override
	public void onGiftSent(String tag) {
		Logger.log("送出礼物 " + tag);
		giftPanel.setVisibility(View.GONE);
	}

	/** The balance is below the gift's price: recharge first. */
	@Override
	public void onBalanceTooLow() {
		giftPanel.setVisibility(View.GONE);
		ToastUtil.showConfirmDialog(this, "您的葫芦币余额不足，充值后再送礼物吧", "取消", "去充值",
				new VoucherClickListener(this), null);
	}

	@Override
	public NetRequest getNetRequest() {
		return netRequest;
	}

	/** A long press on a gift shows its picture. */
	@Override
	public void showGift(String imgUrl, View anchor) {
		giftImage.setVisibility(View.VISIBLE);
		ImageLoader.loadImage(giftImage, imgUrl);
	}

	/** Closes the face panel and a gift picture shown (not a running animation). */
	@Override
	public void refreshView() {
		closeBottomPanel("null");
		// A running gift animation keeps its image visible until it ends.
		if (slideshow == null || !slideshow.isAlive()) {
			giftImage.setVisibility(View.GONE);
		}
	}
}
