package com.rentenia.bmhshuihulu.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.vouchercenter.LoadingDialog;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 确认订单 for the cart rows in "items" (ShoppingCartAdapter.buildCheckedIds): delivery area
 * (AddressSettingActivity), address, receiver and phone, Alipay or cash on delivery. An Alipay order
 * is paid only when Alipay answers 9000 and the server then reports it paid.
 */
public class CreateOrderActivity extends Activity implements View.OnClickListener {
    String orderNo;
    ProgressDialog loadingDialog;
    /** The form; removed once the order is made. */
    ViewGroup formView;
    CompoundButton alipayCheck;
    int pollCount;
    Runnable pollRunnable = new PollOrderRunnable(this);
    private final PayResultHandler payHandler = new PayResultHandler(this);
    private String items;
    private int areaId;
    private TextView areaText, totalText, submitButton;
    private EditText nameEdit, mobileEdit, addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_order_activity);
        // Semicolon-separated entries starting "itemId:skuId:", as matched in recalculate.
        items = getIntent().getStringExtra("items");
        formView = (ViewGroup) findViewById(R.id.order_form);
        areaText = (TextView) findViewById(R.id.order_area);
        totalText = (TextView) findViewById(R.id.order_total);
        submitButton = (TextView) findViewById(R.id.order_submit);
        nameEdit = (EditText) findViewById(R.id.order_name);
        mobileEdit = (EditText) findViewById(R.id.order_mobile);
        addressEdit = (EditText) findViewById(R.id.order_address);
        alipayCheck = (CompoundButton) findViewById(R.id.order_alipay);
        alipayCheck.setOnCheckedChangeListener(new PayModeCheckListener(this));
        ((CompoundButton) findViewById(R.id.order_cod)).setOnCheckedChangeListener(new CreateOrderCheckListener(this));
        areaText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        recalculate();
    }

    /** Shows the amount of the ordered cart rows. */
    void recalculate() {
        double total = 0;
        for (GoodsEntity g : ShoppingCartDao.loadAll()) {
            // The leading ";" lets the first entry match, and the ";" and ":" bounds stop partial
            // ids: item 12, sku "3" matches "12:3:1" but not "112:3:1" or "12:34:1".
            if ((";" + items).contains(";" + g.getItemId() + ":" + g.getSkuId() + ":")) {
                // Quantity and price come from the stored cart row, not from the items string.
                total += g.getPrice() * g.getNum();
            }
        }
        // Two decimals, e.g. 19.9 × 3 shows "59.70".
        totalText.setText("合计：￥" + String.format("%.2f", total));
    }

    void updatePayMode() {
        submitButton.setText(alipayCheck.isChecked() ? "去支付" : "提交订单");
    }

    void dismissLoading() {
        // No dialog exists until the first submit.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == areaText) {
            // Request code 1; overseasMode 1 adds the "其它国家" row to the picker.
            startActivityForResult(new Intent(this, AddressSettingActivity.class).putExtra("overseasMode", 1), 1);
            return;
        }
        // Every click that is not the area field submits the order.
        loadingDialog = LoadingDialog.show(this, "正在提交订单..");
        // Pay mode 1 is Alipay, 2 cash on delivery.
        ApiClient.getInstance().createOrder(items, areaId, addressEdit.getText().toString(),
                nameEdit.getText().toString(), mobileEdit.getText().toString(), alipayCheck.isChecked() ? 1 : 2,
                new CreateOrderCallBack(this));
    }

    /** AddressSettingActivity's pick: the last level's id under "cityId", the two last names. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted; with RESULT_OK the data intent must not be null.
        if (resultCode == RESULT_OK) {
            // areaId stays 0 when the extra is missing.
            areaId = data.getIntExtra("cityId", 0);
            areaText.setText(data.getStringExtra("provinceName") + data.getStringExtra("cityName"));
        }
    }

    /**
     * Alipay's client blocks, so it pays on a thread of its own. Its answer goes to the server (which
     * decides whether the order is paid) and to PayResultHandler.
     */
    void startAlipay(final String orderInfo) {
        new Thread() {
            @Override
            public void run() {
                // PayTask.pay blocks until Alipay returns, so it must not run on the UI thread.
                final String result = new PayTask(CreateOrderActivity.this).pay(orderInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply of this report is ignored.
                        ApiClient.getInstance().reportPayResult(orderNo, result, new AjaxCallBack<String>() {
                        });
                        // Message what 1 carries Alipay's raw result string.
                        payHandler.obtainMessage(1, result).sendToTarget();
                    }
                });
            }
        }.start();
    }
}
