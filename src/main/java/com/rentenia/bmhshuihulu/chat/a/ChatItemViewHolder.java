/*
 * Groups the views of one chat session row (avatar, gender, level, online and VIP icons, distance,
 * name, time, message text and unread dot) as public fields that the adapter fills, together with
 * the adapter that created the holder.
 */
package com.rentenia.bmhshuihulu.chat.a;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * DESC:聊天项实体
 */
final class ChatItemViewHolder {

    /**
     * 父相对布局
     */
    public RelativeLayout itemLayout;
    /**
     * 头像
     */
    public ImageView avatarView;
    /**
     * 性别
     */
    public ImageView genderView;
    /**
     * 等级图标
     */
    public ImageView levelIconView;
    /**
     * 在线
     */
    public ImageView onlineView;
    /**
     * vip
     */
    public ImageView vipIconView;
    /**
     * 距离
     */
    public TextView distanceText;
    /**
     * 昵称
     */
    public TextView nameText;
    /**
     * 消息时间
     */
    public TextView timeText;
    /**
     * 消息内容
     */
    public TextView messageText;
    /**
     * 未读消息红点
     */
    public ImageView unreadBadgeView;

    /**
     * Final reference to the owning adapter, fixed once by the constructor.
     */
    final ChatSessionAdapter adapter;

    ChatItemViewHolder(ChatSessionAdapter viewAdapter) {
        adapter = viewAdapter;
    }
}
