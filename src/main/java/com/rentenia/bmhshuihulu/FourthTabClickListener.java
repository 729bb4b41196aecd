/*
 * Handles taps on the fourth tab button. It clears the selected state of all five tab icons and
 * five labels, then shows the tab tagged "4", whose content is AmusementActivity, and highlights
 * radioButton5 with tabText5. MainActivity.selectTab(4) reaches this listener through
 * performClick, for example when a launch intent carries gotoPage 4.
 */
package com.rentenia.bmhshuihulu;

import android.view.View;

final class FourthTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    FourthTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The fixed value 4 picks the case that switches to tag "4". That tag must match the one
        // given to newTabSpec in MainActivity.
        int pid = 4;
        // Clearing all ten views first leaves only the pair set in the switch highlighted.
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
                // An exception from setCurrentTabByTag or the selection calls is printed and
                // swallowed. Because of the clearing above, the tab bar is then left with nothing
                // highlighted.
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
    }
}
