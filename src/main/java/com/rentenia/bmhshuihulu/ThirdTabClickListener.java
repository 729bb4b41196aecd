/*
 * Handles taps on the third tab button. It clears the selected state of all five tab icons and
 * five labels, then shows the tab tagged "5", whose content is MySettingActivity, and highlights
 * radioButton3 with tabText4. It also records that the tab has been seen and hides its "new"
 * badge. selectTab(3) in MainActivity reaches this listener through performClick.
 */
package com.rentenia.bmhshuihulu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ThirdTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    ThirdTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The fixed value 3 picks the case that switches to tag "5". Note that button 3 shows tag
        // "5", not tag "3".
        int pid = 3;
        // Everything is deselected first so that exactly the pair set in the switch is
        // highlighted.
        activity.radioButton0.setSelected(false);
        activity.radioButton1.setSelected(false);
        activity.radioButton3.setSelected(false);
        activity.radioButton5.setSelected(false);
        activity.radioButton6.setSelected(false);
        activity.tabText1.setSelected(false);
        activity.tabText2.setSelected(false);
        activity.tabText4.setSelected(false);
        activity.tabText5.setSelected(false);
        activity.tabText6.setSelected(false);

        switch (pid) {
            case 0:
                activity.tabHost.setCurrentTabByTag("1");
                activity.radioButton0.setSelected(true);
                activity.tabText1.setSelected(true);
                break;
            case 1:
                activity.tabHost.setCurrentTabByTag("3");
                activity.radioButton1.setSelected(true);
                activity.tabText2.setSelected(true);
                break;
            case 3:
                activity.tabHost.setCurrentTabByTag("5");
                activity.radioButton3.setSelected(true);
                activity.tabText4.setSelected(true);
                break;
            case 4:
                try {
                    activity.tabHost.setCurrentTabByTag("4");
                    activity.radioButton5.setSelected(true);
                    activity.tabText5.setSelected(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 5:
                try {
                    activity.tabHost.setCurrentTabByTag("2");
                    activity.radioButton6.setSelected(true);
                    activity.tabText6.setSelected(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }

        // Persists isUserCenterNew=true in "setting_inf". MainActivity.onCreate reads this flag,
        // so the badge stays hidden on later starts as well as now.
        SharedPreferences.Editor editor = (App.getInstance()).getSharedPreferences("setting_inf", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isUserCenterNew", true);
        editor.commit();
        activity.userCenterNewIcon.setVisibility(View.GONE);
    }
}
