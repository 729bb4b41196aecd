/*
 * Handles the server reply to a topic review posted by ReviewSubmitClickListener. On failure, or
 * when the response cannot be handled, it shows a toast with the error. On a "Success" code it
 * sends a chat notice that links to the topic, to the chat user or to the fallback user when the
 * chat id is not positive. It then finishes the activity with result 1. Any other code shows the
 * server message in a dialog whose button finishes the activity with result 0.
 */
package com.rentenia.bmhshuihulu.aiba;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.net.entity.SimpleEntity;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import net.tsz.afinal.http.AjaxCallBack;

final class ReplyCallback extends AjaxCallBack<String> {
    final ReviewSubmitClickListener parent;

    ReplyCallback(ReviewSubmitClickListener parent) {
        super();
        this.parent = parent;
    }

    public final void onFailure(Throwable throwable, String error) {
        TopicReviewActivity.showToast(parent.activity, "回复失败！" + error);
    }

    public final void onSuccess(String response) {
        try {
            Gson gson = new Gson();
            SimpleEntity result = gson.fromJson(response, SimpleEntity.class);
            // Read before the code check, so a missing msg field throws and ends in the failure
            // toast even for a success code.
            String msg = result.getMsg().getAsString();
            if ("Success".equals(result.getCode())) {
                try {
                    // The notice has link markup that opens TopicDetailActivity for this topic id. The
                    // title is encoded, so the decode below gives it back as it is.
                    String content = "我在《" + URLEncoder.encode(parent.topicTitle, "UTF-8") + "》回复了你，[url href=activity://com.rentenia.bmhshuihulu.aiba.TopicDetailActivity&count=int>1&id=int>" + parent.topicId + "]点击查看[/url]";
                    String targetUser = URLDecoder.decode(content, "UTF-8");
                    int targetUserId = parent.chatUserId;
                    if (targetUserId > 0) {
                        ChatManager.getInstance().sendMessage(targetUserId, targetUser);
                    } else {
                        ChatManager.getInstance().sendMessage(parent.fallbackUserId, targetUser);
                    }
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }

                // Result 1 is set only here; the dialog path sets 0, so the caller can tell a
                // posted reply from a rejected one.
                parent.activity.setResult(1);
                parent.activity.finish();
                return;
            }

            ToastUtil.showDialog(parent.activity, "提示", msg, "确定", new ReplyDialogClickListener(this));
        } catch (Exception ex) {
            TopicReviewActivity.showToast(parent.activity, "回复失败！" + ex.toString());
        }
    }
}
