/*
 * Opens the tapped member's user page using the ID from the adapter's persons list.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.view.View;
import android.widget.AdapterView;

import com.rentenia.bmhshuihulu.user.UserPageActivity;

final class MemberItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ChatGroupPersonsActivity activity;

  MemberItemClickListener(ChatGroupPersonsActivity activity)
  {
    this.activity = activity;
  }

  /**
   * position indexes adapter.persons directly, so in delete mode, with the first entry removed,
   * row 0 opens the member that was at index 1.
   */
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // 进入个人详情页
    UserPageActivity.launch(this.activity, this.activity.adapter.persons.get(position).getUserID());
  }
}
