/*
 * Shows the members of one group room in a list and lets the user invite people or switch a
 * management mode. onCreate reads the room id and group name from the intent, wires the back,
 * invite and manage controls, and calls loadMembers, whose GetGroupPersonsCallBack gets this
 * activity. The adapter's persons list is shared state: the manage button takes its first entry
 * out and puts it back, and MemberItemClickListener indexes into it by row position.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.invite_group.ChatGroupInviteActivity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.ConfirmDialog;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

public class ChatGroupPersonsActivity extends BaseActivity implements View.OnClickListener {


    private String roomId;
    private String groupName;
    private ListView listView;

    /**
     * Package-visible so MemberItemClickListener can read adapter.persons when a row is tapped.
     */
    GroupPersonAdapter adapter;

    Button deleteButton;
    private RelativeLayout inviteLayout;
    /**
     * Holds the entry removed from index 0 while deleteMode is on, so it can be put back at the
     * head when the mode is turned off.
     */
    GroupPersonEntity ownerEntity;

    public static void launch(Activity context, String roomId,String groupName) {
        Intent intent = new Intent(context, ChatGroupPersonsActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    /**
     * Shows the loading dialog before the request; the callback gets a reference to this activity
     * for handling the reply.
     */
    public void loadMembers(){
        //获取群成员
        LoadingDialog.show(this);
        ApiClient.getInstance().getGroupMembers(roomId, new GetGroupPersonsCallBack(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatService.onEvent(this , "群组-群资料成员点击", "QunZu-QunZiLiaoMemberClick" ,1);
        setContentView(R.layout.chat_group_person_activity);
        roomId = getIntent().getStringExtra("roomid");
        groupName = getIntent().getStringExtra("groupName");
        findViewById(R.id.backTv).setOnClickListener(this);
        listView = (ListView)findViewById(R.id.lv);
        adapter = new GroupPersonAdapter(this,listView,roomId ,groupName);
        listView.setAdapter(adapter);
        deleteButton = (Button)findViewById(R.id.deleteBT);

        inviteLayout = (RelativeLayout)findViewById(R.id.rl);
        inviteLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteButton.setVisibility(View.GONE);

        listView.setOnItemClickListener(new MemberItemClickListener(this));

        inviteLayout.setVisibility(View.VISIBLE);
        loadMembers();

    }

    @Override
    public void onPause() {
        // Stops voice playback when the screen is left. The member is reset to idle, the thread
        // reference cleared and the list redrawn only when the thread has a person; otherwise the
        // cancelled thread stays referenced.
        if (adapter.playThread != null) {
            adapter.playThread.cancel();
            if (adapter.playThread.person != null) {
                adapter.playThread.person.setPlayStatus(GroupPersonEntity.PLAY_STATUS_IDEL);
                adapter.playThread = null;
                adapter.notifyDataSetChanged();
            }
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                finish();
                break;

            case R.id.rl:
                // Finishing here means Back from the invite screen does not return to this list.
                ChatGroupInviteActivity.start(ChatGroupPersonsActivity.this, roomId,groupName);
                finish();
                break;
            case R.id.deleteBT:
                // With only one entry there is no one to manage, so a dialog is shown whose button
                // closes this screen, and deleteMode is left unchanged.
                if(adapter.persons.size()==1){
                    ConfirmDialog.show(this, "好友管理提示", "当前群组没有普通成员，快去邀请几个好友吧。", "我知道啦", new FinishClickListener(this));
                    return;
                }
                // Example with 5 entries: turning the mode on moves entry 0 into ownerEntity and
                // the list shows 4; turning it off inserts ownerEntity back at index 0, giving the
                // original 5 in order.
                adapter.deleteMode=!adapter.deleteMode;
                if(adapter.deleteMode){
                    ownerEntity = adapter.persons.get(0);
                    adapter.persons.remove(0);
                    deleteButton.setText("取消");
                    inviteLayout.setVisibility(View.GONE);
                }
                else{
                    inviteLayout.setVisibility(View.VISIBLE);
                    deleteButton.setText("管理");
                    adapter.persons.add(0, ownerEntity);
                }
                adapter.notifyDataSetChanged();

        }
    }



}
