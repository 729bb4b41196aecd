package com.rentenia.bmhshuihulu.chat.group.update;

import android.view.View;

/**
 * Closes the members screen; the no-members dialog's button uses it.
 */
final class FinishClickListener
  implements View.OnClickListener
{
  final ChatGroupPersonsActivity activity;

  FinishClickListener(ChatGroupPersonsActivity paramChatGroupPersonsActivity)
  {
    this.activity = paramChatGroupPersonsActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
