/*
 * Handles the server reply to a group type change from ChatGroupTypeDialog. Both outcomes close
 * the loading dialog, and a reply whose code is Success reloads the group data on the dialog's
 * activity.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.text.TextUtils;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupTypeUpdateCallBack extends AjaxCallBack<String>
{
  final ChatGroupTypeDialog dialog;

  GroupTypeUpdateCallBack(ChatGroupTypeDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onFailure(Throwable t, String strMsg)
  {
    super.onFailure(t, strMsg);
    LoadingDialog.dismiss();
    ToastUtil.show("修资料修改失败！");
  }

  @Override
  public final void onSuccess(String t)
  {
    super.onSuccess(t);
    LoadingDialog.dismiss();
    Logger.log("修改群组类型:" + t);
    // An empty reply shows nothing more; a reply that is not JSON or lacks code or msg makes
    // org.json throw JSONException, which is only printed.
    if (!TextUtils.isEmpty(t))
      try
      {
        JSONObject answer = new JSONObject(t);
        if (answer.getString("code").equals("Success"))
        {
          ToastUtil.show("操作成功！");
          this.dialog.activity.loadGroupData();
          return;
        }
        ToastUtil.show(answer.getString("msg"));
        return;
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        return;
      }
  }
}
