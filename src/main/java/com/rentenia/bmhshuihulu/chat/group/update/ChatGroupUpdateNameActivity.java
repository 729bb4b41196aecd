/*
 * Edits a group's name and sends it to the server. onCreate fills the editor with the current name
 * from the intent and posts showKeyboardTask. The next action checks the trimmed length and calls
 * updateGroupName with a ModifyGroupNameCallBack that receives this activity.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

public class ChatGroupUpdateNameActivity extends BaseActivity implements View.OnClickListener {

    EditText nameEdit;

    String groupId="";
    String groupName = "";
    int attempts =0;

    InputMethodManager inputMethodManager;
    Runnable showKeyboardTask = new NameInputShowRunnable(this);


   Handler handler = new Handler();



    public static void launch(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, ChatGroupUpdateNameActivity.class);
        intent.putExtra("goupId", groupId);
        // Extras are stored under goupId and goupName, the keys onCreate reads back.
        intent.putExtra("goupName", groupName);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                finish();
                break;
            case R.id.nextTv:
                StatService.onEvent(this , "群组-群资料名称修改", "QunZu-QunZiLiaoNameModify" ,1);
                String newName = nameEdit.getText().toString().trim();
                // The bounds are inclusive after trimming: 1 and 11 characters are rejected, 2 and
                // 10 are accepted, so " ab " trims to 2 and passes.
                if(newName.length()<2||newName.length()>10){
                    ToastUtil.show("请输入2-10字的字符长度！");
                    return;
                }

                LoadingDialog.show(ChatGroupUpdateNameActivity.this);
                ApiClient.getInstance().updateGroupName(groupId, newName, new ModifyGroupNameCallBack(this));

                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_group_updatename_activity);
        StatService.onEvent(this , "群组-群资料名称点击", "QunZu-QunZiLiaoNameClick" ,1);
        groupId =getIntent().getStringExtra("goupId");
        groupName = getIntent().getStringExtra("goupName");


        findViewById(R.id.backTv).setOnClickListener(this);
        findViewById(R.id.nextTv).setOnClickListener(this);
        nameEdit = (EditText)findViewById(R.id.groupNameEd);
        nameEdit.setText(groupName);
        // Puts the cursor at the end of the text; groupName must be non-null here, since its
        // length is read.
        nameEdit.setSelection(groupName.length());

        inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posting defers the keyboard task until after onCreate returns, rather than running it
        // while the layout is still being set up.
        handler.post(showKeyboardTask);
    }
}
