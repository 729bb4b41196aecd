/*
 * Shows the alert settings screen. The sound and shake checkboxes save each change at once to the
 * "setting_inf" preferences, the VIP row opens the auto-renew screen, and the do-not-disturb row
 * opens its own screen. onCreate binds the views and hides the VIP row for non-VIP users and the
 * do-not-disturb row for roles other than 2. onResume rewrites the do-not-disturb description each
 * time the screen comes back to the front, so a change made on that screen shows on return.
 */
package com.rentenia.bmhshuihulu.more;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.tools.DisplayUtils;

public class AlertActivity extends BaseActivity implements OnClickListener,
    OnCheckedChangeListener {
  private TextView backTv;
  private LinearLayout vipLayout;
  private CheckBox shakeCheckBox;
  private CheckBox soundCheckBox;
  /** 免打扰 */
  private RelativeLayout noDisturbingLayout;
  /** 免打扰时间描述 */
  private TextView noDisturbingDesc;

  public static void start(Context context) {
    Intent intent = new Intent(context, AlertActivity.class);
    context.startActivity(intent);
  }

  /**
   * Each box writes its own boolean key, "sound" or "shake", to the shared "setting_inf" file, and
   * commit writes it to storage before returning.
   */
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
    case R.id.moreAlertSoundBt:
      SharedPreferences.Editor editorSound = App.getInstance().getSharedPreferences("setting_inf",
          Context.MODE_PRIVATE).edit();
      editorSound.putBoolean("sound", isChecked);
      editorSound.commit();
      break;
    case R.id.moreAlertShakeBt:
      SharedPreferences.Editor editorShake = App.getInstance().getSharedPreferences("setting_inf",
          Context.MODE_PRIVATE).edit();
      editorShake.putBoolean("shake", isChecked);
      editorShake.commit();
      break;
    default:
      break;
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.ivHeaderLogo:
      AlertActivity.this.finish();
      break;
    case R.id.vipLL:
      // Records a statistics event with a count of 1 each time the VIP row is tapped, before the
      // auto-renew screen opens.
      StatService.onEvent(AlertActivity.this, "设置-会员自动续费特权关闭数量",
          "Setting-ZiDongXuFeiClose", 1);
      AlertVoucherActivity.start(AlertActivity.this);
      break;
    case R.id.noDisturbingRl:
      NoDisturbingActivity.start(AlertActivity.this);
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.alert_activity);

    shakeCheckBox = (CheckBox) findViewById(R.id.moreAlertShakeBt);
    soundCheckBox = (CheckBox) findViewById(R.id.moreAlertSoundBt);
    backTv = (TextView) findViewById(R.id.ivHeaderLogo);
    backTv.setOnClickListener(this);

    // The saved states are applied before the listeners are attached, so loading them does not
    // fire onCheckedChanged and write them back.
    soundCheckBox.setChecked(DisplayUtils.isSoundEnabled());
    shakeCheckBox.setChecked(DisplayUtils.isShakeEnabled());
    shakeCheckBox.setOnCheckedChangeListener(this);
    soundCheckBox.setOnCheckedChangeListener(this);

    vipLayout = (LinearLayout) findViewById(R.id.vipLL);
    vipLayout.setOnClickListener(this);
    
    noDisturbingLayout = (RelativeLayout) findViewById(R.id.noDisturbingRl);
    noDisturbingDesc = (TextView) findViewById(R.id.noDisturbingDescTv);
    noDisturbingLayout.setOnClickListener(this);
    
    // Both visibility checks run once per creation, so a change of VIP status or role while the
    // screen is open shows only after it is recreated; the role check below needs getUser() to
    // return a user.
    if(!UserManager.getInstance().isVip()) {
    	vipLayout.setVisibility(View.GONE);
    }
    
    // 免打扰只对角色为2的用户显示
    if(UserManager.getInstance().getUser().getRole() != 2) {
    	noDisturbingLayout.setVisibility(View.GONE);
    }
  }
  
  /**
   * 时间数值格式化为两位
   */
  private static String formatTwoDigits(int value) {
	  // Pads values 0 to 9 with a leading zero, so 7 gives "07"; 10 and above are returned as they
	  // are.
	  return value>9?String.valueOf(value):"0"+value;
  }

  
  @Override
  public void onResume() {
	  super.onResume();
	  // Runs on every resume, including the first one after onCreate, so noDisturbingDesc is
	  // already bound here.
	  NoDisturbingTimeEntity timeEntity = DisplayUtils.getNoDisturbingTime();
	  if(DisplayUtils.isNoDisturbingEnabled()) {
		  // For a start of 22:05 and an end of 7:30 the text begins "22:05-07:30", followed by the
		  // note that call and message alerts are not received in that window.
		  noDisturbingDesc.setText(formatTwoDigits(timeEntity.getStartHour())+":"+formatTwoDigits(timeEntity.getStartMinute())+"-"+
				  formatTwoDigits(timeEntity.getEndHour())+":"+formatTwoDigits(timeEntity.getEndMinute())+"不接受约吧电话及消息提醒");
	  } else {
		  // When the mode is off, the description states that alerts are received all day.
		  noDisturbingDesc.setText("免打扰未开启，全天接受约吧电话及消息提醒");
	  }
  }
}
