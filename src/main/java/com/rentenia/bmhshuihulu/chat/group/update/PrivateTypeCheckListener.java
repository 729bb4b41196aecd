package com.rentenia.bmhshuihulu.chat.group.update;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Keeps the two boxes exclusive. Checking this one sets type 1 and unchecks the other box;
 * unchecking it checks the other box, whose listener sets type 0.
 */
final class PrivateTypeCheckListener
  implements CompoundButton.OnCheckedChangeListener
{

  final CheckBox box;
  final ChatGroupTypeDialog dialog;

  PrivateTypeCheckListener(ChatGroupTypeDialog paramChatGroupTypeDialog, CheckBox paramCheckBox)
  {
    this.dialog = paramChatGroupTypeDialog;
    this.box = paramCheckBox;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
      this.dialog.type = 1;
    this.box.setChecked(!paramBoolean);
  }
}
