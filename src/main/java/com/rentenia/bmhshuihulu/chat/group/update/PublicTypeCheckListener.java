/*
 * Sets type to 0 when this box (cb1) is checked and keeps it exclusive with cb2.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class PublicTypeCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CheckBox box;
  final ChatGroupTypeDialog dialog;

  PublicTypeCheckListener(ChatGroupTypeDialog dialog, CheckBox box)
  {
    this.dialog = dialog;
    this.box = box;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // Example: unchecking cb1 leaves type alone and checks cb2, whose listener then sets type to 1
    // and unchecks cb1 again without a change.
    if (checked)
      this.dialog.type = 0;
    this.box.setChecked(!checked);
  }
}
