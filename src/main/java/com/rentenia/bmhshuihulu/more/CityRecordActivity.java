/*
 * Shows call records and gift records as two pages of a ViewFlipper, switched by two buttons. The
 * phone list only gets its adapter attached in onCreate, and no request is made here. The gift
 * list is fetched on a switch to it while its adapter is still empty, behind a loading dialog,
 * with GiftRecordCallback as the receiver. Each switch disables the button for the page now shown
 * and enables the other. The total call time label is set to 0 minutes at creation.
 */
package com.rentenia.bmhshuihulu.more;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

public class CityRecordActivity extends Activity implements OnClickListener {
  private TextView totalTimeTv;
  private TextView backTv;
  private ListView recordListView;
  private ViewFlipper flipper;
  private Button giftRecordButton;
  private Button phoneRecordButton;
  private ListView giftRecordListView;
  private PhoneRecordAdapter phoneAdapter = null;
  GiftRecordAdapter giftAdapter;

  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.giftRecordBt:
      // An empty adapter means either no records have been loaded yet or an earlier fetch returned
      // none; in both cases a new request goes out on this press.
      if (giftAdapter.getCount() == 0) {
        LoadingDialog.show(CityRecordActivity.this);
        ApiClient.getInstance().getGiftRecords(1, 1, 1000, new GiftRecordCallback(this));
      }

      // showNext moves forward one page; disabling the button just pressed keeps it from being
      // pressed twice in a row, so the two buttons alternate.
      flipper.showNext();
      phoneRecordButton.setEnabled(true);
      giftRecordButton.setEnabled(false);
      break;
    case R.id.phoneRecordBt:
      flipper.showNext();
      giftRecordButton.setEnabled(true);
      phoneRecordButton.setEnabled(false);
      break;
    // Any other registered view closes the screen, and here that is only the back label.
    default:
      CityRecordActivity.this.finish();
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.city_record_activity);

    totalTimeTv = (TextView) findViewById(R.id.allTimeTv);
    backTv = (TextView) findViewById(R.id.tvBack);
    recordListView = (ListView) findViewById(R.id.recordLv);
    backTv.setOnClickListener(this);

    flipper = (ViewFlipper) findViewById(R.id.vf);
    giftRecordButton = (Button) findViewById(R.id.giftRecordBt);
    phoneRecordButton = (Button) findViewById(R.id.phoneRecordBt);

    giftAdapter = new GiftRecordAdapter(this, 1);
    giftRecordListView = (ListView) findViewById(R.id.giftRecordLv);
    giftRecordListView.setAdapter(giftAdapter);

    // Html.fromHtml renders the number in red; the value shown is always the fixed 0.
    totalTimeTv.setText(Html.fromHtml("<html>共通话:<font color='#FF0000'>"
        + 0 + "</font>分钟</html>"));
    giftRecordButton.setOnClickListener(this);
    phoneRecordButton.setOnClickListener(this);
    // Starts disabled, so the phone page is treated as the one shown first and the first switch
    // must come from the gift button.
    phoneRecordButton.setEnabled(false);

    phoneAdapter = new PhoneRecordAdapter(this);
    recordListView.setAdapter(phoneAdapter);
  }
}
