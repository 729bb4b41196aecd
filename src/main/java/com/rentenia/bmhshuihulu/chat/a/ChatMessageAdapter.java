/*
 * Backs the list of a one-to-one chat. messages holds the shown entities oldest first. loadHistory
 * reads an older page from ChatManager on a background thread and hands it to a ChatLoadListener;
 * addMessages puts such a page in front and appendMessages adds newer ones at the end, and both
 * keep offset equal to the number shown, the skip count for the next older page. getView picks a
 * row's look by message type, and taps reach onClick, which opens the picture viewer or plays a
 * voice file through one shared MediaPlayer.
 */
package com.rentenia.bmhshuihulu.chat.a;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.FaceParser;
import com.rentenia.bmhshuihulu.chat.activity.ChatPictureDetailActivity;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.web.WebViewActivity;
import com.rentenia.tools.ImageLoader;
import com.rentenia.tools.Logger;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The messages of a one-to-one chat, oldest first: the newest offset messages of the conversation
 * in the store. Text shows faces and [url href=...]label[/url] links; a tap on a picture opens the
 * viewer, on a voice message plays it.
 */
public class ChatMessageAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Group 1 is the href up to the first ], group 2 the label, matched lazily to the nearest
     * [/url]; e.g. "[url href=a]go[/url]" gives a and go.
     */
    private static final Pattern LINK = Pattern.compile("\\[url href=([^\\]]*)\\](.*?)\\[/url\\]");

    private final Activity activity;
    private final FaceParser faceParser;
    private final ArrayList<ChatEntity> messages = new ArrayList<ChatEntity>();
    /** How many of the conversation's newest messages are shown: where the next older page starts. */
    public int offset;
    /** A first page has been added. */
    public boolean loaded;
    /**
     * One player for the whole adapter, replaced on each voice tap.
     */
    private MediaPlayer player;

    public ChatMessageAdapter(Activity activity, FaceParser faceParser) {
        this.activity = activity;
        this.faceParser = faceParser;
    }

    /** Puts an older page before the messages shown. */
    public void addMessages(ArrayList<ChatEntity> page) {
        // Inserting at index 0 keeps the page's own oldest-first order ahead of the shown
        // messages; offset grows by the page size, so 20 shown plus a page of 20 makes the next
        // request start at 40.
        messages.addAll(0, page);
        offset += page.size();
        loaded = true;
        notifyDataSetChanged();
    }

    /** Adds messages newer than those shown. */
    public void appendMessages(List<ChatEntity> newer) {
        messages.addAll(newer);
        // Newer messages count toward offset too, since it counts back from the newest message;
        // without this the next older page would repeat messages already shown.
        offset += newer.size();
        notifyDataSetChanged();
    }

    /** Shows no messages, until they are added again. */
    public void clear() {
        messages.clear();
        // offset returns to 0 so the next load reads the newest page again; loaded keeps its
        // value.
        offset = 0;
        notifyDataSetChanged();
    }

    /** The store id of the newest message shown, 0 with none. */
    public long getLastId() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getId();
    }

    /** Reads the next older page of the conversation with friendId on a thread of its own. */
    public void loadHistory(final int friendId, final ChatLoadListener listener) {
        // The listener is called on this background thread, so it has to move to the main thread
        // before touching views or calling addMessages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onLoadStart();
                ArrayList<ChatEntity> page = ChatManager.getInstance().loadMessages(friendId, offset);
                // The position is the page size: once the page is put in front, the message that
                // was first lies at that index. noMore is true when fewer than PAGE_SIZE came
                // back, e.g. 7 of 20.
                listener.onLoadFinished(page, page.size(), page.size() < ChatManager.PAGE_SIZE);
            }
        }).start();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes when an older page is put in front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps what the previous message set, so the bubble, its click listener and
        // the picture's visibility are set again below for every message.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_message_item, parent, false);
        }
        ChatEntity entity = messages.get(position);
        // A message is the user's own when its sender is the signed-in uid; own rows lean right
        // and hide the avatar.
        boolean mine = entity.getFromUser() == UserManager.getInstance().getUid();
        ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
        avatar.setVisibility(mine ? View.GONE : View.VISIBLE);
        ImageLoader.loadImage(avatar, entity.getFriendAvatarUrl(), R.drawable.default_avatar_female);
        TextView content = (TextView) convertView.findViewById(R.id.tvContent);
        content.setBackgroundResource(mine ? R.drawable.chat_bubble_mine : R.drawable.chat_bubble_other);
        content.setOnClickListener(null);
        ImageView picture = (ImageView) convertView.findViewById(R.id.ivPicture);
        picture.setVisibility(View.GONE);
        // A null body is treated as empty text.
        String msg = entity.getMsg() == null ? "" : entity.getMsg();
        switch (entity.getMsgType()) {
            case ChatManager.MSG_TYPE_IMAGE:
            case ChatManager.MSG_TYPE_PRIVATE_IMAGE:
                content.setText(entity.getMsgType() == ChatManager.MSG_TYPE_IMAGE ? "图片" : "密语");
                // For pictures the body is both the URL to load and the path given to the viewer.
                showPicture(picture, msg, msg);
                break;
            case ChatManager.MSG_TYPE_VOICE:
                // A voice body is path#seconds split at the last #: the text shows the seconds
                // after it and the tag keeps the path before it for play; e.g. "/f/v.amr#5" shows
                // 语音 5'' and plays /f/v.amr.
                content.setText("语音 " + msg.substring(msg.lastIndexOf('#') + 1) + "''");
                content.setTag(msg.substring(0, msg.lastIndexOf('#')));
                content.setOnClickListener(this);
                break;
            case ChatManager.MSG_TYPE_GIFT:
                // A gift body is the gift's tag, looked up in the gift configuration; when none
                // matches, the raw tag is shown and the picture gets a null URL.
                JSONObject gift = findGift(msg);
                content.setText((mine ? "送出礼物 " : "收到礼物 ") + (gift == null ? msg : gift.optString("giftName")));
                // Gift pictures get no viewer path, so showPicture leaves them without a click
                // listener.
                showPicture(picture, gift == null ? null : gift.optString("bigImg"), null);
                break;
            default:
                // LinkMovementMethod is what lets the LinkSpans react to taps.
                content.setText(format(msg));
                content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return convertView;
    }

    /** A tap on a picture opens it in the viewer, on a voice message plays it. */
    @Override
    public void onClick(View view) {
        // Views that reach here are the picture, whose tag is the viewer path, or a voice bubble,
        // whose tag is the file path.
        if (view.getId() == R.id.ivPicture) {
            ChatPictureDetailActivity.start(activity, (String) view.getTag());
        } else {
            play((String) view.getTag());
        }
    }

    /**
     * The tag carries the path for onClick, and a null path clears any listener a reused row still
     * had.
     */
    private void showPicture(ImageView picture, String url, String viewerPath) {
        picture.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(picture, url);
        picture.setTag(viewerPath);
        picture.setOnClickListener(viewerPath == null ? null : this);
    }

    private void play(String source) {
        // The previous player is released before a new one is made, so one voice plays at a time
        // and each tap does not leave a player behind.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(source);
            // Playback starts in onPrepared because prepareAsync returns before the player is
            // ready.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            Logger.error("voice play: " + e.getMessage());
        }
    }

    /** The gift of the configuration with this tag. */
    private static JSONObject findGift(String tag) {
        // The configuration maps keys to gift objects; each is compared by its tag field, and a
        // missing configuration yields null.
        JSONObject config = ChatManager.getInstance().getGiftConfig();
        for (Iterator<String> keys = config == null ? null : config.keys(); keys != null && keys.hasNext(); ) {
            JSONObject gift = config.optJSONObject(keys.next());
            if (gift != null && tag.equals(gift.optString("tag"))) {
                return gift;
            }
        }
        return null;
    }

    /** Faces as pictures and each [url href=X]label[/url] as label, linked to X. */
    private CharSequence format(String msg) {
        Matcher link = LINK.matcher(msg);
        StringBuilder text = new StringBuilder();
        ArrayList<Object[]> links = new ArrayList<Object[]>();
        int last = 0;
        // text collects the message with each link markup replaced by its label, while links
        // records where each label starts in text, with its href and label.
        while (link.find()) {
            text.append(msg, last, link.start());
            // e.g. "hi [url href=u]go[/url]!" gives text "hi go!" and one entry (3, u, go).
            links.add(new Object[]{text.length(), link.group(1), link.group(2)});
            text.append(link.group(2));
            last = link.end();
        }
        text.append(msg.substring(last));
        // Faces are parsed on the stripped text, so a code inside a label also becomes a picture;
        // the recorded starts still match because face spans change no characters.
        SpannableString formatted = new SpannableString(faceParser.parseFaces(text.toString()));
        for (Object[] l : links) {
            int start = (Integer) l[0];
            // The link span covers exactly the label's characters, from its start to start plus
            // its length.
            formatted.setSpan(new LinkSpan((String) l[1], (String) l[2]), start, start + ((String) l[2]).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return formatted;
    }

    /**
     * A link of a message: a web page opens in WebViewActivity; activity://Class&key=int>1&name=text
     * opens Class with those extras (int> marks a number).
     */
    final class LinkSpan extends ClickableSpan {
        final String href;
        final String label;

        LinkSpan(String href, String label) {
            this.href = href;
            this.label = label;
        }

        @Override
        public void onClick(View widget) {
            if (!href.startsWith("activity://")) {
                WebViewActivity.start(activity, href, label);
                return;
            }
            String[] parts = href.substring("activity://".length()).split("&");
            Intent intent = new Intent().setClassName(activity, parts[0]);
            for (int i = 1; i < parts.length; i++) {
                // The key ends at the first =, so the value may itself hold = signs.
                String key = parts[i].substring(0, parts[i].indexOf('='));
                String value = parts[i].substring(key.length() + 1);
                // The int> prefix is dropped and the rest parsed as an int; other values stay
                // strings.
                if (value.startsWith("int>")) {
                    intent.putExtra(key, Integer.parseInt(value.substring(4)));
                } else {
                    intent.putExtra(key, value);
                }
            }
            // setClassName with a Context targets a class in this app's own package.
            activity.startActivity(intent);
        }
    }
}
