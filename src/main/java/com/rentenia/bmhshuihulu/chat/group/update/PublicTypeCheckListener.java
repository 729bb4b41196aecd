package com.rentenia.bmhshuihulu.chat.group.update;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Keeps the two boxes exclusive. Checking this one sets type 0 and unchecks the other box;
 * unchecking it checks the other box, whose listener sets type 1.
 */
final class PublicTypeCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CheckBox box;
  final ChatGroupTypeDialog dialog;

  PublicTypeCheckListener(ChatGroupTypeDialog paramChatGroupTypeDialog, CheckBox paramCheckBox)
  {
    this.dialog = paramChatGroupTypeDialog;
    this.box = paramCheckBox;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
      this.dialog.type = 0;
    this.box.setChecked(!paramBoolean);
  }
}
