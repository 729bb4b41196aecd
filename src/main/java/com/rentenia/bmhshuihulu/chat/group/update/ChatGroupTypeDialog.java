/*
 * Shows a two-checkbox dialog for choosing a group's type and, on confirm, sends the chosen type
 * to the server. show stores the activity, group id and starting type in the single shared
 * instance. The two check listeners rewrite type as the boxes change, and GroupTypeUpdateCallBack
 * later reads activity from this same instance to refresh the group data.
 */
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

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    // Only confirm sends a request; every click, cancel included, reaches the dismiss below.
    case R.id.confirmTv:
      LoadingDialog.show(this.activity);
      ApiClient.getInstance().updateGroupType(this.type, this.groupId, new GroupTypeUpdateCallBack(this));
      break;
    default:
      break;
    }
    this.dialog.dismiss();
  }

  public final void show(ChatGroupDataActivity activity, String groupId, int type)
  {
    this.activity = activity;
    this.groupId = groupId;
    this.type = type;
    this.dialog = new Dialog(activity, R.style.waitting_dialog);
    View contentView = LinearLayout.inflate(activity, R.layout.chatgroup_update_type_dialog, null);
    this.dialog.setContentView(contentView);
    TextView cancelText = (TextView)contentView.findViewById(R.id.cancelTv);
    TextView confirmText = (TextView)contentView.findViewById(R.id.confirmTv);
    cancelText.setOnClickListener(this);
    confirmText.setOnClickListener(this);
    CheckBox publicBox = (CheckBox)contentView.findViewById(R.id.cb1);
    CheckBox privateBox = (CheckBox)contentView.findViewById(R.id.cb2);
    // Type 1 starts with cb2 checked and any other value with cb1 checked; for example type 0
    // checks cb1.
    if (this.type == 1)
    {
      privateBox.setChecked(true);
      publicBox.setChecked(false);
    }
    else
    {
      publicBox.setChecked(true);
      privateBox.setChecked(false);
    }
    // Listeners are attached after the starting state is set, so those setChecked calls do not
    // change type.
    publicBox.setOnCheckedChangeListener(new PublicTypeCheckListener(this, privateBox));
    privateBox.setOnCheckedChangeListener(new PrivateTypeCheckListener(this, publicBox));
    this.dialog.show();
  }
}
