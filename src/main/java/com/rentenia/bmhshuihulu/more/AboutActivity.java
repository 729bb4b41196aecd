/*
 * Shows the about screen with the app's version name and two rows that hand off to other apps.
 * onCreate binds the views and registers the activity as the click listener for all three
 * clickable views. onClick dispatches on the view id: the header logo closes the screen, the
 * website row opens the address in a browser through ACTION_VIEW, and the phone row opens the
 * dialer with the number filled in.
 */
package com.rentenia.bmhshuihulu.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.PackageUtil;

public class AboutActivity extends BaseActivity implements OnClickListener {
  private TextView backTv;

  private RelativeLayout internetUrlLayout;
  private RelativeLayout phoneLayout;
  private TextView versionTv;

  /**
   * The intent carries no new-task flag, so the context passed in is expected to be an Activity.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, AboutActivity.class);
    context.startActivity(intent);
  }

  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.ivHeaderLogo:
      AboutActivity.this.finish();
      break;
    case R.id.internetUrlRL:
      Uri internetUri = Uri.parse("http://www.official-site.example");
      Intent internetIntent = new Intent(Intent.ACTION_VIEW, internetUri);
      startActivity(internetIntent);
      break;
    case R.id.phoneRL:
      String phoneNumber = "4001234567";
      Uri phoneUri = Uri.parse("tel:" + phoneNumber);
      // ACTION_DIAL only fills in the dialer and leaves placing the call to the user, so no call
      // permission is needed.
      startActivity(new Intent(Intent.ACTION_DIAL, phoneUri));
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.about_activity);

    backTv = (TextView) findViewById(R.id.ivHeaderLogo);
    internetUrlLayout = (RelativeLayout) findViewById(R.id.internetUrlRL);
    phoneLayout = (RelativeLayout) findViewById(R.id.phoneRL);
    versionTv = (TextView) findViewById(R.id.more_about_version_tv);

    internetUrlLayout.setOnClickListener(this);
    phoneLayout.setOnClickListener(this);
    backTv.setOnClickListener(this);
    // The version name is read once, when the screen is created.
    versionTv.setText("当前版本："+PackageUtil.getVersionName(this));
  }
}
