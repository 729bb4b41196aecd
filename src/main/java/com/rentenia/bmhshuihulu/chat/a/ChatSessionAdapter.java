/*
 * Shows the conversation list that ChatManager returns, one row per session with name, last
 * message, shortened time, distance and an unread badge. refresh swaps in a fresh list and
 * redraws. getView binds rows through a ChatItemViewHolder kept in each row's tag, and starts an
 * avatar download whose AvatarLoadCallback finds the row again through listView by the URL set as
 * the avatar's tag.
 */
package com.rentenia.bmhshuihulu.chat.a;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.entity.ChatSessionEntity;
import com.rentenia.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * DESC  :会话列表适配器
 */
public class ChatSessionAdapter extends BaseAdapter {

    private final Activity activity;
    /** Searched by AvatarLoadCallback for the avatar tagged with a loaded URL. */
    ListView listView;
    /**
     * Starts empty, so getCount is 0 until refresh; refresh replaces this reference rather than
     * filling the list.
     */
    private List<ChatSessionEntity> sessions = new ArrayList<ChatSessionEntity>();

    public ChatSessionAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    public List<ChatSessionEntity> getSessions() {
        return sessions;
    }

    /** Reads the conversations again from ChatManager. */
    public void refresh() {
        sessions = ChatManager.getInstance().getSessions();
        // notifyDataSetChanged redraws the ListView, so refresh belongs on the main thread.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItemViewHolder holder;
        // The holder's views are looked up once per inflated row and reused whenever the row is
        // recycled.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_session_item, parent, false);
            holder = new ChatItemViewHolder(this);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.ivAvatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            holder.messageText = (TextView) convertView.findViewById(R.id.tvMessage);
            holder.distanceText = (TextView) convertView.findViewById(R.id.tvDistance);
            holder.unreadBadgeView = (ImageView) convertView.findViewById(R.id.ivUnread);
            convertView.setTag(holder);
        } else {
            holder = (ChatItemViewHolder) convertView.getTag();
        }
        ChatSessionEntity session = sessions.get(position);
        holder.nameText.setText(session.getName());
        holder.messageText.setText(session.getMessage());
        // "yyyy-MM-dd HH:mm:ss" shows as "MM-dd HH:mm".
        String time = session.getTime();
        // Characters 5 to 16 drop the four-digit year with its dash and the seconds; a time
        // shorter than 16 characters, or null, is passed on unchanged.
        holder.timeText.setText(time != null && time.length() >= 16 ? time.substring(5, 16) : time);
        holder.distanceText.setText(session.getDistance());
        // The badge only marks that there are unread messages; the count itself is not shown.
        holder.unreadBadgeView.setVisibility(session.getUnread() > 0 ? View.VISIBLE : View.GONE);
        String avatarUrl = session.getAvatarUrl();
        // The tag is set to the current URL before loading, so a row recycled for another session
        // no longer matches an earlier download's URL.
        holder.avatarView.setTag(avatarUrl);
        // The default picture covers the row until its avatar arrives, and stays when the URL is
        // empty.
        holder.avatarView.setImageResource(R.drawable.default_avatar_female);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadImage(avatarUrl, new AvatarLoadCallback(this));
        }
        return convertView;
    }
}
