package com.rentenia.bmhshuihulu.aiba;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * One topic: title (3 lines, then "全文"), author, text and pictures, the video of a video topic,
 * the linked topic, the recommended products and the replies (a page at a time: release the
 * scroll at the bottom for the next). The header has back and the menu (report); the footer the
 * reply button. Arguments: "id" (topic id), "pos" (its position in the column), "cid" (column).
 */
public class TopicDetailFragmentNew extends TopicDetailFragment implements View.OnClickListener,
		SurfaceHolder.Callback {

	/** Video state shared by the video pages (VideoPlayerView resets it). */
	public static boolean isPlaying;
	/**
	 * True after the end of playback: the next play starts from the beginning rather than
	 * resuming.
	 */
	public static boolean isCompleted;
	/** The cover picture of the last video page (VideoPlayerView shows it again). */
	public static String videoUrl;

	/** Replies per page. */
	private static final int REVIEW_PAGE_SIZE = 10;

	Activity activity;
	View rootView;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	int topicId;
	int topicUserId;
	String topicTitle;
	int position;

	private TextView titleView;
	private TextView moreView;
	Dialog menuDialog;

	ViewGroup reviewContainer;
	int pageTotal;
	int currentPage;
	TextView loadMoreView;
	TextView loadingView;
	/** All replies are shown. */
	boolean pagingPaused;
	/** A page of replies is on its way. */
	boolean pagingLocked;
	float touchDownY;

	VideoPlayerView videoPlayer;
	/** The video's stream. */
	String videoSource;
	View videoCoverView;
	SeekBar videoSeekBar;
	View videoControlBar;
	private ImageView videoPlayButton;
	private ProgressBar videoLoading;
	/** The player has been given the video (so a pause can be resumed). */
	private boolean videoPrepared;
	/** Where to go on in the video when its surface is back (after the full screen). */
	private int seekPosition;

	/** "39.9" -> "39.90"; a text that is no number stays as it is. */
	static String formatPrice(String price) {
		try {
			// Formatted in the default locale, so some locales print a comma, as in "39,90".
			return String.format("%.2f", Double.parseDouble(price));
		} catch (NumberFormatException e) {
			return price;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing argument reads as 0.
		topicId = getArguments().getInt("id");
		position = getArguments().getInt("pos");
		// categoryId picks the ad slot in loadAds.
		categoryId = getArguments().getInt("cid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		activity = getActivity();
		imageLoader = new ImageLoader(activity);
		rootView = inflater.inflate(R.layout.topic_detail_fragment, container, false);
		rootView.findViewById(R.id.topic_detail_textView_back).setOnClickListener(new BackButtonClickListener(this));
		rootView.findViewById(R.id.topic_detail_textView_menu).setOnClickListener(new TopicDetailClickListener(this));
		rootView.findViewById(R.id.topic_detail_textView_reply).setOnClickListener(new TopicReplyClickListener(this));
		rootView.findViewById(R.id.topic_detail_scrollView).setOnTouchListener(new TopicDetailTouchListener(this));
		((ViewGroup) rootView.findViewById(R.id.topic_detail_frameLayout_ad)).addView(createAdLayout());
		titleView = (TextView) rootView.findViewById(R.id.topic_detail_textView_title);
		moreView = (TextView) rootView.findViewById(R.id.topic_detail_textView_more);
		moreView.setOnClickListener(this);
		reviewContainer = (ViewGroup) rootView.findViewById(R.id.topic_detail_linearLayout_reviews);
		loadingView = (TextView) rootView.findViewById(R.id.topic_detail_textView_loading);
		loadMoreView = (TextView) rootView.findViewById(R.id.topic_detail_textView_loadMore);
		loadMoreView.setOnClickListener(new LoadMoreClickListener(this));

		// Detail, recommendations, ads and replies are requested side by side; each fills its own
		// part of the page.
		ApiClient.getInstance().getTopicDetail(topicId, new TopicDetailCallBack(this));
		ApiClient.getInstance().getTopicRecommend(topicId, new RecommendTopicCallBack(this, inflater));
		// Needs the slider added above; loadAds returns while adLayout is null.
		loadAds();
		// Paging state is reset before the first page, because onCreateView runs again for a new
		// view.
		currentPage = 0;
		pagingPaused = false;
		pagingLocked = false;
		loadReviews(1);
		return rootView;
	}

	/** Shows the topic (the detail answer's msg). */
	final void showTopic(Map<String, Object> topic) {
		// A missing or non-numeric UserId throws; TopicDetailCallBack turns that into the
		// parse-failure toast.
		topicUserId = Integer.parseInt(topic.get("UserId").toString());
		topicTitle = topic.get("Title").toString();
		titleView.setText(topicTitle);
		// The title shows once laid out, clamped to 3 lines.
		rootView.post(new DelayedMessageRunnable(this, new TitleEllipsizeHandler(this, titleView, moreView)));
		TextView author = (TextView) rootView.findViewById(R.id.topic_detail_textView_author);
		author.setText(topic.get("UserName").toString());
		author.setOnClickListener(new TopicAuthorClickListener(this));
		((TextView) rootView.findViewById(R.id.topic_detail_textView_time)).setText(topic.get("Created").toString());
		((TextView) rootView.findViewById(R.id.topic_detail_textView_content)).setText(topic.get("Content").toString());

		// Each picture as wide as the page.
		LinearLayout images = (LinearLayout) rootView.findViewById(R.id.topic_detail_linearLayout_images);
		// Cleared first, so a second answer does not add the pictures twice.
		images.removeAllViews();
		// A missing Images list throws here, after the title and text are already shown.
		for (Object url : (List<?>) topic.get("Images")) {
			ImageView image = new ImageView(activity);
			images.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			com.rentenia.tools.ImageLoader.loadImage(url.toString(), new ImageLoadCallBack(this, image, true));
		}

		int linkId = Integer.parseInt(topic.get("LinkTopicId").toString());
		// 0 or less means no linked topic; the link row is then left as the layout has it.
		if (linkId > 0) {
			TextView link = (TextView) rootView.findViewById(R.id.topic_detail_textView_link);
			link.setText("相关话题：" + topic.get("LinkTopicTitle"));
			link.setTag(linkId);
			link.setOnClickListener(new TopicDetailOpenClickListener(this));
			link.setVisibility(View.VISIBLE);
		}

		String video = topic.get("VideoUrl").toString();
		// An empty VideoUrl means no video: no player is built and playVideo does nothing.
		if (video.length() > 0) {
			showVideo(video, topic.get("VideoCover").toString());
		}
	}

	/** The player for a video topic: its cover until played, then play/pause, seek, full screen. */
	private void showVideo(String source, String cover) {
		videoSource = source;
		// videoUrl holds the cover, not the stream; the stream is in videoSource.
		videoUrl = cover;
		// The static flags are reset for this page's video, dropping any other page's state.
		isPlaying = false;
		isCompleted = false;
		rootView.findViewById(R.id.topic_detail_frameLayout_video).setVisibility(View.VISIBLE);
		SurfaceView surface = (SurfaceView) rootView.findViewById(R.id.topic_detail_surfaceView_video);
		videoSeekBar = (SeekBar) rootView.findViewById(R.id.topic_detail_seekBar_video);
		videoControlBar = rootView.findViewById(R.id.topic_detail_linearLayout_control);
		videoCoverView = rootView.findViewById(R.id.topic_detail_imageView_cover);
		videoPlayButton = (ImageView) rootView.findViewById(R.id.topic_detail_imageView_play);
		videoLoading = (ProgressBar) rootView.findViewById(R.id.topic_detail_progressBar_video);
		com.rentenia.tools.ImageLoader.loadImage((ImageView) videoCoverView, cover);
		videoPlayer = new VideoPlayerView(surface, videoSeekBar, activity, (LinearLayout) videoControlBar,
				(ImageView) videoCoverView, (RelativeLayout) rootView.findViewById(R.id.topic_detail_relativeLayout_overlay),
				videoLoading, videoPlayButton, cover);
		surface.getHolder().addCallback(this);
		videoPlayButton.setOnClickListener(this);
		rootView.findViewById(R.id.topic_detail_textView_fullScreen).setOnClickListener(this);
		videoSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
	}

	/** Plays the video: goes on after a pause, else (first time, or after the end) from the start. */
	final void playVideo() {
		// No video, or already playing: nothing to do, so repeated calls from the pager change
		// nothing.
		if (videoPlayer == null || isPlaying)
			return;
		isPlaying = true;
		videoPlayButton.setImageResource(R.drawable.video_pause);
		videoCoverView.setVisibility(View.GONE);
		// Resumes only when the player has the video and it has not ended; otherwise it prepares
		// from the start.
		if (videoPrepared && !isCompleted) {
			videoPlayer.startPlayback();
		} else {
			// Marked before preparing, so pause and play while loading resume rather than prepare
			// again.
			videoPrepared = true;
			isCompleted = false;
			videoLoading.setVisibility(View.VISIBLE);
			videoPlayer.playVideo(videoSource);
		}
	}

	final void pauseVideo() {
		if (videoPlayer == null || !isPlaying)
			return;
		isPlaying = false;
		videoPlayer.pausePlayback();
		videoPlayButton.setImageResource(R.drawable.video_play);
	}

	/** The pager is moving away from this page: its video stops playing. */
	final void handlePageScroll() {
		pauseVideo();
	}

	/** The video in VideoFullScreen, from where it is now; back here it goes on from there. */
	private void openFullScreen() {
		// Stays 0 if the player or its MediaPlayer is not there.
		int at = 0;
		try {
			at = videoPlayer.mediaPlayer.getCurrentPosition();
		} catch (Exception e) {
		}
		// Paused only after the position is read, so the full screen gets where playback was.
		pauseVideo();
		Intent intent = new Intent(activity, VideoFullScreen.class);
		intent.putExtra("url", videoSource);
		intent.putExtra("cover", videoUrl);
		intent.putExtra("position", at);
		// Any RESULT_OK with data sets the resume position, whatever the request code.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Used when the surface is created again on the way back.
			seekPosition = data.getIntExtra("position", 0);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Registered after the player's own callback, so its new MediaPlayer exists here.
		if (seekPosition > 0) {
			// Back from full screen: marked as playing and prepared, so the play button pauses
			// rather than prepares.
			isPlaying = true;
			videoPrepared = true;
			videoPlayButton.setImageResource(R.drawable.video_pause);
			// Posted rather than run here, so it runs after the current surface callbacks.
			new Handler().post(new SeekRunnable(this, seekPosition, seekPosition));
			// Cleared so that a later new surface does not seek again.
			seekPosition = 0;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player is released with the surface.
		videoPrepared = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_detail_imageView_play:
			if (isPlaying) {
				pauseVideo();
			} else {
				playVideo();
			}
			break;
		case R.id.topic_detail_textView_fullScreen:
			openFullScreen();
			break;
		case R.id.topic_detail_textView_more:
			// Lifts the 3-line clamp; the "全文" button goes once it has been used.
			titleView.setMaxLines(Integer.MAX_VALUE);
			moreView.setVisibility(View.GONE);
			break;
		}
	}

	/** Asks for a page of the replies (from 1), unless one is on its way. */
	final void loadReviews(int page) {
		// One request at a time; finishLoading clears the lock.
		if (pagingLocked)
			return;
		pagingLocked = true;
		ApiClient.getInstance().getTopicReviews(topicId, page, REVIEW_PAGE_SIZE,
				new ReviewListCallBack(this, inflater, page));
	}

	/** The replies again from page 1 (a reply has been posted). */
	final void reloadReviews() {
		// Old rows and the load-more button go first, so page 1 is not added below them.
		reviewContainer.removeAllViews();
		loadMoreView.setVisibility(View.GONE);
		// pagingLocked is left as it is; while a page is on its way, loadReviews(1) returns and
		// nothing reloads.
		currentPage = 0;
		pagingPaused = false;
		loadReviews(1);
	}

	final void finishLoading() {
		pagingLocked = false;
		loadingView.setVisibility(View.GONE);
	}

	final void onAllReviewsLoaded() {
		// No further pages are asked for until reloadReviews clears this.
		pagingPaused = true;
	}

	final void loadImage(ImageView view, String url) {
		imageLoader.display(view, url);
	}

	/** "login": not signed in, "vip": not a member; the prompt leads to sign-in or to the VIP page. */
	final void showAccountPrompt(String type) {
		// Any type other than "vip" gets the sign-in text.
		String msg = "vip".equals(type) ? "开通会员后才能回复，现在去开通吗？" : "登录后才能回复，现在去登录吗？";
		ToastUtil.showConfirm(activity, msg, new AccountPromptClickListener(this, type));
	}

	/** The menu: report the topic. */
	final void handleMenuClick() {
		// A new dialog on every tap; menuDialog holds the latest one.
		menuDialog = new Dialog(activity);
		menuDialog.setTitle("更多");
		TextView report = new TextView(activity);
		// 16 dp in pixels: at density 3.0 the padding is 48 px.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		report.setPadding(pad, pad, pad, pad);
		// 18 in sp, the default unit of setTextSize.
		report.setTextSize(18);
		report.setText("举报");
		report.setOnClickListener(new ReportClickListener(this));
		menuDialog.setContentView(report);
		menuDialog.show();
	}
}
