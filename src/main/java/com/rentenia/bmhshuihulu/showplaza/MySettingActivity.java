package com.rentenia.bmhshuihulu.showplaza;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.user.UserManager;

/**
 * Tab "5" (我的), the user centre. For now it shows the current user's nickname and id; the
 * entries come with a later issue.
 */
public class MySettingActivity extends FragmentActivity {

    private TextView nameTv;
    private TextView idTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysetting_activity);
        nameTv = (TextView) findViewById(R.id.mySettingNameTv);
        idTv = (TextView) findViewById(R.id.mySettingIdTv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume: guest registration or a login may have replaced the user.
        User user = UserManager.getInstance().getUser();
        nameTv.setText(user.getNickname());
        idTv.setText("ID：" + user.getUserId());
    }
}
