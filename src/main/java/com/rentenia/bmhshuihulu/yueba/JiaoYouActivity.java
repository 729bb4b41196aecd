package com.rentenia.bmhshuihulu.yueba;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rentenia.bmhshuihulu.R;

/**
 * Tab "3" (交友) of MainActivity. For now it only shows its screen; the conversation list and the
 * user search come with a later issue.
 */
public class JiaoYouActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoyou_activity);
    }
}
