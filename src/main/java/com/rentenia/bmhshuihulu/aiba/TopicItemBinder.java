/*
 * Binds one topic row of a list page from a map of string fields. It stores the topic id as the
 * row's tag, attaches a click listener for that position, and shows or hides the top and hot
 * badges from their flags.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;
import android.widget.RelativeLayout;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ViewHolder;
import com.rentenia.tools.ItemBinder;

import java.util.Map;

final class TopicItemBinder implements ItemBinder {
    final TopicListPageView view;

    TopicItemBinder(TopicListPageView view) {
        this.view = view;
    }

    @Override
    public final void onEmpty(View v, String strException) {
    }

    @Override
    public final boolean needsUpdate(ViewHolder holder, Object entity) {
        // Rebinds only when the holder last showed a different object. The check is by identity,
        // so an equal but new map still rebinds.
        return holder.entity != entity;
    }

    @Override
    public final void bindView(ViewHolder holder, View v, Object entity, int position) {
        @SuppressWarnings("unchecked")
        Map<String, Object> item = (Map<String, Object>) entity;
        RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.topic_list_item_relativeLayout);
        itemLayout.setTag(item.get("TopicId"));

        View.OnClickListener onClickListener = new TopicItemClickListener(this, position);
        itemLayout.setOnClickListener(onClickListener);
        // IsTop and IsHot must be numeric strings: "1" shows the badge, and any other number hides
        // it.
        holder.getView(R.id.topic_list_item_imageView_top).setVisibility(Integer.parseInt(((String) item.get("IsTop")).toString()) == 1 ? View.VISIBLE : View.GONE);
        holder.getView(R.id.topic_list_item_imageView_hot).setVisibility(Integer.parseInt(((String) item.get("IsHot")).toString()) == 1 ? View.VISIBLE : View.GONE);
    }
}
