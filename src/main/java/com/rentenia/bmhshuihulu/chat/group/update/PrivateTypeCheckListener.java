/*
 * Sets type to 1 when this box (cb2) is checked and keeps it exclusive with cb1.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class PrivateTypeCheckListener
  implements CompoundButton.OnCheckedChangeListener
{

  final CheckBox box;
  final ChatGroupTypeDialog dialog;

  PrivateTypeCheckListener(ChatGroupTypeDialog dialog, CheckBox box)
  {
    this.dialog = dialog;
    this.box = box;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // Example: checking cb2 sets type 1 and unchecks cb1; cb1's listener then sets cb2 true, which
    // is unchanged, so no further callback fires.
    if (checked)
      this.dialog.type = 1;
    this.box.setChecked(!checked);
  }
}
