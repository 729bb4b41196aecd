/*
 * Rebuilds the recommendation row container from a JSON response. Each entry in the ResultEntity
 * content becomes one inflated row with a title, a thumbnail and a price, and each row opens its
 * product on click. A failed request changes nothing.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.tools.JsonUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import java.util.Map;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxCallBack;

final class RecommendTopicCallBack extends AjaxCallBack<String> {
    final TopicDetailFragmentNew fragment;
    private final LayoutInflater inflater;

    RecommendTopicCallBack(TopicDetailFragmentNew fragmentnew, LayoutInflater inflater) {
        fragment = fragmentnew;
        this.inflater = inflater;
    }

    public final void onFailure(Throwable throwable, String s) {
    }
    /**
     * Each map must hold title, url, txt1 (image url) and txt2 (price). A missing key throws. The
     * catch only logs it, so rows added before the bad entry stay and later entries are dropped.
     */
    public final void onSuccess(String s){
    	Logger.log("帖子详情:"+s);
    	Gson gson = new Gson();

        try {
			LinearLayout linearlayout = (LinearLayout)fragment.rootView.findViewById(R.id.topic_detail_hot_linearLayout_image_text);

			// Clearing before parsing makes a repeated response replace the old rows, not add to
			// them. A response that fails to parse also leaves the container empty.
			linearlayout.removeAllViews();
			ResultEntity resultEntity = gson.fromJson(s, ResultEntity.class);

			for (Map resultmap : JsonUtil.toMapList(resultEntity.getContent())) {
				View view = inflater.inflate(R.layout.topic_recommend, null);
				TextView textView = (TextView)view.findViewById(R.id.topic_detail_hot_imagetext_item_imageView_title);
				ImageView imageView = (ImageView)view.findViewById(R.id.topic_detail_hot_imagetext_item_imageView_pic);
				TextView textView2 = (TextView)view.findViewById(R.id.topic_detail_hot_imagetext_item_imageView_price);
				imageView.setImageResource(R.drawable.topic_thumbnail_default);
				Logger.log("帖子详情Uri:"+resultmap.get("title").toString()+"|"+resultmap.get("url").toString());
				if(resultmap.get("url").toString().toLowerCase().indexOf("topicdetail.aspx")>0)
				{
					Logger.log("帖子详情Uri2:"+resultmap.get("title").toString()+"|"+resultmap.get("url").toString());
				}
				String strTitle=resultmap.get("title").toString();
				Log.d("title-1", strTitle);
	            String strTitle_5=strTitle;
	            if(strTitle_5.length()>5)strTitle_5=strTitle.substring(0, 5);
	            // The pattern tests all of strTitle_5 on every pass, so alphaCounter ends as 0
	            // when its first five characters hold no Latin letter. Otherwise it ends as their
	            // count, at most 5.
	            int alphaCounter = 0;
	            for (int i = 0; i < strTitle_5.length(); i++) {
	                char temp = strTitle_5.charAt(i);
	                Character.isDigit(temp);
	                if (Pattern.compile("(?i)[a-z]").matcher(strTitle_5).find()) {
	                	alphaCounter++;
	                }
	            }
	            // titles with latin letters are broken into two lines after 7 characters
	            if(alphaCounter>3 && strTitle.length()>7)
	            {
	            	textView.setText(strTitle.substring(0, 7)+ "\n"+strTitle.substring(7, strTitle.length()));
	            	textView.setMaxLines(2);
	            }
	            else
	            {
	            	textView.setText(strTitle);
	            	textView.setMaxLines(2);
	            }
				// The price text goes through formatPrice and gets a yuan sign in front.
				textView2.setText("¥"+TopicDetailFragmentNew.formatPrice(resultmap.get("txt2").toString()));
				// The default thumbnail set above stays until loadImage replaces it with the txt1
				// image.
				fragment.loadImage(imageView, resultmap.get("txt1").toString());
                View.OnClickListener listener = new RecommendItemClickListener(this, resultmap);
                textView.setOnClickListener(listener);
                imageView.setOnClickListener(listener);
                linearlayout.addView(view);

	        }

		} catch (Exception e) {
			e.printStackTrace();
		}

    }
}
