/*
 * Edits a group's introduction text and sends it to the server. onCreate fills the editor with the
 * current text from the intent and posts showKeyboardTask. The next action checks the trimmed
 * length and calls updateGroupIntro with a ModifyGroupIntroCallBack that receives this activity.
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

public class ChatGroupUpdateIntroActivity extends BaseActivity implements View.OnClickListener {

    EditText introEdit;

    String groupId="";
    String introText = "";
    int attempts= 0;

    InputMethodManager inputMethodManager;
    Runnable showKeyboardTask = new IntroInputShowRunnable(this);

    Handler handler = new Handler();


    public static void launch(Context context, String groupId, String introText) {
        Intent intent = new Intent(context, ChatGroupUpdateIntroActivity.class);
        intent.putExtra("goupId", groupId);
        // Extras are stored under goupId and goupInstro, the keys onCreate reads back.
        intent.putExtra("goupInstro", introText);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                finish();
                break;
            case R.id.nextTv:
                StatService.onEvent(this , "群组-群资料简介修改", "QunZu-QunZiLiaoJianJieModify" ,1);
                String newIntro = introEdit.getText().toString().trim();
                // The bounds are inclusive after trimming: 9 characters is rejected, 10 and 50 are
                // accepted, 51 is rejected, and spaces at either end do not count.
                if(newIntro.length()<10||newIntro.length()>50){
                    ToastUtil.show("请输入10-50字的长度！");
                    return;
                }
                LoadingDialog.show(ChatGroupUpdateIntroActivity.this);
                ApiClient.getInstance().updateGroupIntro(groupId, newIntro, new ModifyGroupIntroCallBack(this));

                break;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatService.onEvent(this , "群组-群资料简介点击", "QunZu-QunZiLiaoJianJieClick" ,1);
        setContentView(R.layout.chat_group_updateintro_activity);
        groupId =getIntent().getStringExtra("goupId");
        introText = getIntent().getStringExtra("goupInstro");


        findViewById(R.id.backTv).setOnClickListener(this);
        findViewById(R.id.nextTv).setOnClickListener(this);
        introEdit = (EditText)findViewById(R.id.groupNameEd);
        introEdit.setText(introText);
        // Puts the cursor at the end of the text; introText must be non-null here, since its
        // length is read.
        introEdit.setSelection(introText.length());

        inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posting defers the keyboard task until after onCreate returns, rather than running it
        // while the layout is still being set up.
        handler.post(showKeyboardTask);
    }
}
