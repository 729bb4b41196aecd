package com.rentenia.bmhshuihulu.chat.group.update;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.group.ChatGroupDataActivity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

/**
 * A single shared dialog for setting a group to type 0 (cb1) or type 1 (cb2). The fields keep the
 * values from the last show call.
 */
public final class ChatGroupTypeDialog
  implements View.OnClickListener
{
  public static ChatGroupTypeDialog instance = new ChatGroupTypeDialog();
  ChatGroupDataActivity activity;
  Dialog dialog = null;
  String groupId;
  int type;

  private ChatGroupTypeDialog()
  {
  }

  /**
   * Both cancel and confirm close the dialog; only confirm sends the request.
   */
  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.confirmTv:
      LoadingDialog.show(this.activity);
      // Sends type as the check boxes left it, which may differ from the value passed to show.
      ApiClient.getInstance().updateGroupType(this.type, this.groupId, new GroupTypeUpdateCallBack(this));
      break;
    default:
      break;
    }
    this.dialog.dismiss();
  }

  /**
   * A type of 1 checks cb2; any other value checks cb1.
   */
  public final void show(ChatGroupDataActivity paramChatGroupDataActivity, String paramString, int paramInt)
  {
    this.activity = paramChatGroupDataActivity;
    this.groupId = paramString;
    this.type = paramInt;
    this.dialog = new Dialog(paramChatGroupDataActivity, R.style.waitting_dialog);
    View localView = LinearLayout.inflate(paramChatGroupDataActivity, R.layout.chatgroup_update_type_dialog, null);
    this.dialog.setContentView(localView);
    TextView localTextView1 = (TextView)localView.findViewById(R.id.cancelTv);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.confirmTv);
    localTextView1.setOnClickListener(this);
    localTextView2.setOnClickListener(this);
    CheckBox localCheckBox1 = (CheckBox)localView.findViewById(R.id.cb1);
    CheckBox localCheckBox2 = (CheckBox)localView.findViewById(R.id.cb2);
    if (this.type == 1)
    {
      localCheckBox2.setChecked(true);
      localCheckBox1.setChecked(false);
    }
    else
    {
      localCheckBox1.setChecked(true);
      localCheckBox2.setChecked(false);
    }
    // The listeners are set after the initial checks, so setting up the boxes does not fire them.
    localCheckBox1.setOnCheckedChangeListener(new PublicTypeCheckListener(this, localCheckBox2));
    localCheckBox2.setOnCheckedChangeListener(new PrivateTypeCheckListener(this, localCheckBox1));
    this.dialog.show();
  }
}
