// Stand-in for the afinal library's FinalActivity: the app's BaseActivity extends it and uses
// nothing afinal-specific, so it is a plain Activity.
package net.tsz.afinal;

import android.app.Activity;

public class FinalActivity extends Activity {
}
