/*
 * Parses one page of topic reviews and adds one inflated row per review to the fragment's
 * reviewContainer. It fills in name, text, time, avatar, gender, VIP and level icons, and wires up
 * the avatar and reply buttons. After a full page it updates pageTotal and currentPage and the
 * load-more view. Both paths end by calling finishLoading.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.JsonUtil;
import com.google.gson.Gson;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

final class ReviewListCallBack extends AjaxCallBack<String> {
	final TopicDetailFragmentNew fragment;
	private final LayoutInflater inflater;
	/**
	 * The page this request asked for. It is copied into currentPage only after every row of the
	 * page was built.
	 */
	private final int page;

	ReviewListCallBack(TopicDetailFragmentNew fragmentnew, LayoutInflater layoutinflater, int page) {
		fragment = fragmentnew;
		inflater = layoutinflater;
		this.page = page;
	}

	/**
	 * On failure no rows are added and the page counters stay as they were; only the loading state
	 * is ended.
	 */
	public final void onFailure(Throwable throwable, String s) {
		fragment.finishLoading();
	}
	/**
	 * Any missing field or bad number throws and is caught. Rows of this page added before it are
	 * taken away again, and pageTotal and currentPage are left unchanged, so the next request asks
	 * for the same page again.
	 */
	public final void onSuccess(String s){
		int i;
		// The catch below removes rows from this index on. For example, with 20 rows before and a
		// failure after two new rows, views 20 and 21 are removed.
		int rowsBefore = fragment.reviewContainer.getChildCount();
		Gson gson = new Gson();
		try{
			ResultEntity resultEntity =gson.fromJson(s, ResultEntity.class);
			// Every field arrives as text and is parsed. For IsSHLVip and IsAnonymous, only the
			// value 1 counts as true.
			for (i=0; i<resultEntity.getContent().size();) {
			    Map map=JsonUtil.toMap(resultEntity.getContent().get(i));
				float meiliLevel = Float.parseFloat(map.get("MeiLiLevel").toString());
				float wealthLevel = Float.parseFloat(map.get(("WealthLevel")).toString());
				String userName = map.get(("UserName")).toString();
				int gender = Integer.parseInt(map.get(("Gender")).toString());
				int isVip = Integer.parseInt(map.get(("IsSHLVip")).toString());
				int reviewId = Integer.parseInt(map.get(("ReviewId")).toString());
				int userId = Integer.parseInt(map.get(("UserId")).toString());
				int isAnonymous = Integer.parseInt(map.get(("IsAnonymous")).toString());
				boolean vip = false;
				if(isVip==1)
					vip=true;
				boolean anonymous = false;
				if(isAnonymous==1)
					anonymous=true;
				View view = inflater.inflate(R.layout.topic_detail_review_list_item, null);
				ImageView avatarView = (ImageView)view.findViewById(R.id.topic_detail_list_item_imageView_avatar);
				TextView nickView = (TextView)view.findViewById(R.id.topic_detail_list_item_textView_nick);
				TextView contentView = (TextView)view.findViewById(R.id.topic_detail_list_item_textView_content);
				TextView timeView = (TextView)view.findViewById(R.id.topic_detail_list_item_textView_time);
				ImageView wealthIcon = (ImageView)view.findViewById(R.id.topic_detail_list_item_imageView_treasure);
				ImageView charmIcon = (ImageView)view.findViewById(R.id.topic_detail_list_item_imageView_charm);
				ImageView vipIcon = (ImageView)view.findViewById(R.id.topic_detail_list_item_imageView_vip);
				TextView replyView = (TextView)view.findViewById(R.id.topic_detail_list_item_textView_review);
				ImageView maleIcon = (ImageView)view.findViewById(R.id.topic_detail_list_item_imageView_gender1);
				ImageView femaleIcon = (ImageView)view.findViewById(R.id.topic_detail_list_item_imageView_gender0);
				// Gender 0 gets the female default avatar and any other value the male one. For
				// named reviewers loadImage later replaces it.
				avatarView.setImageResource(gender!=0?R.drawable.default_avatar_male:R.drawable.default_avatar_female);
				nickView.setText(map.get("UserName").toString());
				contentView.setText(map.get("Content").toString());
				timeView.setText(map.get("Created").toString());

				// Anonymous rows show a fixed name and the default avatar with no click listener.
				// Both levels are set to 0, so neither level icon is shown below.
				if(anonymous) {
					nickView.setText("匿名");
					avatarView.setImageDrawable(gender!=0?fragment.getResources().getDrawable(R.drawable.default_avatar_male):fragment.getResources().getDrawable(R.drawable.default_avatar_female));
					meiliLevel=0;
					wealthLevel=0;
				} else {
					// The signed-in user's own avatar is not made clickable.
					if(userId != UserManager.getInstance().getUserId())
						avatarView.setOnClickListener(new ReviewAvatarClickListener(this, userId));
					fragment.loadImage(avatarView, map.get("headImgURL").toString());
					if(vip)
						vipIcon.setVisibility(View.VISIBLE);
				}
				if(gender==0)
					femaleIcon.setVisibility(View.VISIBLE);
				else
					maleIcon.setVisibility(View.VISIBLE);

				// Gender 0 shows only the charm icon, when its level is above 0. Any other gender
				// shows only the wealth icon, when its level is above 0.
				wealthIcon.setVisibility(wealthLevel > 0.0F?View.VISIBLE:View.GONE);
				charmIcon.setVisibility(meiliLevel > 0.0F?View.VISIBLE:View.GONE);
				if(gender == 0) {
					charmIcon.setImageResource(DensityUtil.getLevelIcon(meiliLevel));
					wealthIcon.setVisibility(View.GONE);
				} else {
					wealthIcon.setImageResource(DensityUtil.getLevelIcon(wealthLevel));
					charmIcon.setVisibility(View.GONE);
				}

				replyView.setOnClickListener(new ReviewReplyClickListener(this, reviewId,userId, userName));
				fragment.reviewContainer.addView(view);
				i++;
			}
			fragment.pageTotal = resultEntity.getPageTotal();
			fragment.currentPage = page;
			// With server page 3 of 3, tapping load more is turned off. The end text is shown
			// unless this was page 1, in which case the view's visibility is left alone. With page
			// 2 of 3 the view is hidden.
			if(resultEntity.getCurrentPage()>=resultEntity.getPageTotal()){
				fragment.loadMoreView.setOnClickListener(null);
				if(fragment.currentPage!=1) {
					fragment.loadMoreView.setVisibility(View.VISIBLE);
					fragment.loadMoreView.setText("加载完了");
					fragment.onAllReviewsLoaded();
				}
			} else {
				fragment.loadMoreView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.reviewContainer.removeViews(rowsBefore, fragment.reviewContainer.getChildCount() - rowsBefore);
		}
		finally {
			// This runs after both the success and the rollback path, so the loading state always
			// ends.
			fragment.finishLoading();
		}
	}

}
