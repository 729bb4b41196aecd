/*
 * Handles taps on the second tab button. It clears the selected state of all five tab icons and
 * five labels, then shows the tab tagged "3", whose content is JiaoYouActivity, and highlights
 * radioButton1 with tabText2. MainActivity clicks this button from selectTab(1), and from
 * handleIntent when a launch carries a message, before it opens the chat screen.
 */
package com.rentenia.bmhshuihulu;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    SecondTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The fixed value 1 picks the case that switches to tag "3". The tag string must match the
        // one passed to newTabSpec in MainActivity.
        int pid = 1;
        // All ten views are cleared first so that only the pair set below stays highlighted.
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

        // Only one case runs for a given pid, and it sets both the visible tab and the highlight.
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
    }
}
