/*
 * Shows the logistics trail of an order after a query started by TrackClickListener. A non-empty
 * reply makes the track container visible, clears the track list and adds two text views per
 * Content entry, content then time. The first entry is green with one icon, and later ones are
 * grey with another. The container height is then set to 63dp per entry. A parse or layout error
 * hides the container again and shows a failure toast.
 */
package com.rentenia.bmhshuihulu.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.JsonUtil;
import com.rentenia.tools.Logger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

	final class TrackCallBack extends AjaxCallBack<String> {
	    final TrackClickListener clickListener;
		TrackCallBack(TrackClickListener trackClickListener) {
			clickListener = trackClickListener;
		}

		@Override
		public final void onFailure(Throwable t, String strMsg) {
			// Network failures only show a toast and leave the track container as it was.
			ToastUtil.showToast("数据操作失败！请坚持网络");
		}

		@Override
		public final void onSuccess(String s) {
			Logger.log("查询详情:" + s);
			// An empty reply changes nothing and shows no message.
			if(!TextUtils.isEmpty(s)){				
				clickListener.activity.trackContainer.setVisibility(View.VISIBLE);
				try {
					JsonParser jsonParser=new JsonParser();					
					// A reply that is not a JSON object fails the cast and falls into the catch
					// below.
					JsonObject obj=(JsonObject)jsonParser.parse(s);
					
					LinearLayout trackLayout=(LinearLayout)clickListener.activity.findViewById(R.id.mall_order_detail_linearLayout_track);
					// Old entries are removed first, so repeated taps rebuild the list instead of
					// appending to it.
					trackLayout.removeAllViews();
					trackLayout.setVisibility(View.VISIBLE);
					
					List<Map<String, Object>> content = JsonUtil.toList(obj.getAsJsonArray("Content"));
					// height adds a fixed dp2px(63) per entry instead of measuring the views, so
					// four entries give four times dp2px(63).
					int height=0;
					int len=content.size();
					for(int i=0;i<len;i++){
						Map<String, Object> track=content.get(i);
						
						if(i==0){							
							TextView content_text=new TextView(clickListener.activity.context);
							LinearLayout.LayoutParams contentParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							content_text.setLayoutParams(contentParams);
							content_text.setCompoundDrawablesWithIntrinsicBounds(clickListener.activity.context.getResources().getDrawable(R.drawable.mall_order_detail_stream1), null, null, null);
							content_text.setCompoundDrawablePadding(DensityUtil.dp2px(10));
							content_text.setTextColor(0xFF25AE5F);
							content_text.setTextSize(16);
							content_text.setText(track.get("content").toString());
							
							TextView date_text=new TextView(clickListener.activity.context);
							LinearLayout.LayoutParams dateParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// Every date except the last gets a 30dp bottom gap, so only the final
							// entry has no space below it.
							if(i<len-1){
								dateParams.bottomMargin=DensityUtil.dp2px(30);
							}
							dateParams.leftMargin=DensityUtil.dp2px(26);
							date_text.setLayoutParams(dateParams);
							
							date_text.setTextColor(0xFF25AE5F);
							date_text.setTextSize(16);
							date_text.setText(track.get("time").toString());
							
							trackLayout.addView(content_text);
							trackLayout.addView(date_text);
						}else{
							TextView content_text=new TextView(clickListener.activity.context);
							LinearLayout.LayoutParams contentParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							// Later entries use a 4dp left margin, 13dp icon padding instead of
							// the first entry's 10dp, and grey text.
							contentParams.leftMargin=DensityUtil.dp2px(4);
							content_text.setLayoutParams(contentParams);
							content_text.setCompoundDrawablesWithIntrinsicBounds(clickListener.activity.context.getResources().getDrawable(R.drawable.mall_order_detail_stream2), null, null, null);
							content_text.setCompoundDrawablePadding(DensityUtil.dp2px(13));
							content_text.setTextColor(0xFF999999);
							content_text.setTextSize(16);
							content_text.setText(track.get("content").toString());
							
							TextView date_text=new TextView(clickListener.activity.context);							
							LinearLayout.LayoutParams dateParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							if(i<len-1){
								dateParams.bottomMargin=DensityUtil.dp2px(30);
							}
							dateParams.leftMargin=DensityUtil.dp2px(26);
							date_text.setLayoutParams(dateParams);
							date_text.setTextColor(0xFF999999);
							date_text.setTextSize(16);
							date_text.setText(track.get("time").toString());
							
							trackLayout.addView(content_text);
							trackLayout.addView(date_text);
						}
						height+=DensityUtil.dp2px(63);
						
					}
					RelativeLayout.LayoutParams containerParams=(RelativeLayout.LayoutParams)clickListener.activity.trackContainer.getLayoutParams();
					// The height is written into the container's existing RelativeLayout params. A
					// container whose params are not RelativeLayout params throws
					// ClassCastException, which the catch below handles.
					containerParams.height=height;
					
				} catch (Exception e) {
					e.printStackTrace();					
					clickListener.activity.trackContainer.setVisibility(View.GONE);
					ToastUtil.showToast("数据操作失败！请坚持网络");
				}
				
			}
		}
	}
