/*
 * Click listener that only closes the given ChatGroupPersonsActivity; it is the button action of
 * that screen's no-members dialog.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  final ChatGroupPersonsActivity activity;

  FinishClickListener(ChatGroupPersonsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
