/*
 * Lets the user submit a password. The submit button reads and trims the input and rejects
 * anything shorter than four characters with a toast. Otherwise it shows a loading dialog and
 * sends the password through ApiClient.setHtmlPassword with a PasswordCallback for this activity.
 * The back label closes the screen.
 */
package com.rentenia.bmhshuihulu.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

public class HtmlPWDActivity extends Activity implements OnClickListener {
  private EditText passwordEdit;
  private Button submitButton;

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, HtmlPWDActivity.class);
    activity.startActivity(intent);
  }

  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.bt:
      String password = passwordEdit.getText().toString().trim();

      // Checked after trimming, so "  abc " becomes "abc" with length 3 and is rejected; there is
      // no upper limit.
      if (password.length() < 4) {
        ToastUtil.show("密码长度不够4位！");
      } else {
        LoadingDialog.show(HtmlPWDActivity.this);
        ApiClient.getInstance().setHtmlPassword(password, new PasswordCallback(this));
      }
      break;
    case R.id.tvBack:
      HtmlPWDActivity.this.finish();
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.html_pwd_activity);
    passwordEdit = (EditText) findViewById(R.id.et);
    submitButton = (Button) findViewById(R.id.bt);
    submitButton.setOnClickListener(this);
    // The back view is not kept in a field, but its clicks still reach onClick through the tvBack
    // case.
    findViewById(R.id.tvBack).setOnClickListener(this);
  }
}
