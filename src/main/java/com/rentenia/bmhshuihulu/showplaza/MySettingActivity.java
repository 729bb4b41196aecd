/*
 * User-centre screen. It registers one click listener on every entry row and maps each row's id to
 * the screen that row opens. On each resume it shows the cached user from UserManager at once. It
 * then asks the server for the account balance, and on success stores the balance in that user and
 * shows the user again. Visibility of the VIP badge and the login row follows UserManager's isVip
 * and needsRegistration.
 */
package com.rentenia.bmhshuihulu.showplaza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.more.AboutActivity;
import com.rentenia.bmhshuihulu.more.AlertActivity;
import com.rentenia.bmhshuihulu.more.CityRecordActivity;
import com.rentenia.bmhshuihulu.more.HtmlPWDActivity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.entity.BaseEntity;
import com.rentenia.bmhshuihulu.regist_new.RegisterIndexActivity;
import com.rentenia.bmhshuihulu.shop.OrderListActivity;
import com.rentenia.bmhshuihulu.shop.ShoppingCartActivity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.vip.VipOpenActivity;
import com.rentenia.bmhshuihulu.vouchercenter.VoucherCenterActivity;
import com.rentenia.tools.GsonUtil;
import com.rentenia.tools.ImageLoader;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Tab "5" (我的), the user centre: the current user (avatar, nickname, id, VIP, balance) and the
 * entries to VIP, recharge, alert settings, records, web password and about; guests also get
 * login/registration.
 */
public class MySettingActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * These three views are filled by showUser; the other rows are looked up by id when needed.
     */
    private TextView nameTv;
    private TextView idTv;
    private TextView balanceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        nameTv = (TextView) findViewById(R.id.mySettingNameTv);
        idTv = (TextView) findViewById(R.id.mySettingIdTv);
        balanceTv = (TextView) findViewById(R.id.mySettingBalanceTv);
        // Every id here gets this activity as click listener, and onClick has one case for each of
        // them.
        int[] rows = { R.id.mySettingLoginRl, R.id.mySettingVipRl, R.id.mySettingVoucherRl, R.id.mySettingAlertRl,
                R.id.mySettingRecordRl, R.id.mySettingPwdRl, R.id.mySettingCartTv, R.id.mySettingOrderTv,
                R.id.mySettingAboutRl };
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume: guest registration, a login or a payment may have changed the user.
        showUser();
        // The cached values are already on screen, so a slow or failed balance request leaves them
        // visible.
        ApiClient.getInstance().getAccountBalance(new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    BaseEntity entity = GsonUtil.getGson().fromJson(t, BaseEntity.class);
                    // Only the code "Success" updates the balance; msg must be a plain integer
                    // string, for example "120" shows "余额：120金币".
                    if ("Success".equals(entity.getCode())) {
                        // A msg that is not an integer throws NumberFormatException before the
                        // user is changed, and the catch below swallows it.
                        UserManager.getInstance().getUser().setAccountMoney(Integer.parseInt(entity.getMsg()));
                        showUser();
                    }
                } catch (Exception e) {
                    // the balance shown stays as it is
                }
            }
        });
    }

    private void showUser() {
        User user = UserManager.getInstance().getUser();
        nameTv.setText(user.getNickname());
        idTv.setText("ID：" + user.getUserId());
        balanceTv.setText("余额：" + user.getAccountMoney() + "金币");
        // The VIP badge is shown or hidden on every showUser call, so a VIP bought elsewhere
        // appears after returning here.
        findViewById(R.id.mySettingVipIv).setVisibility(UserManager.getInstance().isVip() ? View.VISIBLE : View.GONE);
        // Only users for whom UserManager reports needsRegistration see the login/registration
        // row.
        findViewById(R.id.mySettingLoginRl).setVisibility(
                UserManager.getInstance().needsRegistration() ? View.VISIBLE : View.GONE);
        // ic_launcher is given as the image resource for the avatar view, alongside the user's
        // head image URL.
        ImageLoader.loadImage((ImageView) findViewById(R.id.mySettingAvatarIv), user.getHeadimgurl(), R.drawable.ic_launcher);
    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen; most use that screen's static start, and the record entry
        // builds its Intent directly.
        switch (v.getId()) {
            case R.id.mySettingLoginRl:
                RegisterIndexActivity.start(this);
                break;
            case R.id.mySettingVipRl:
                VipOpenActivity.start(this);
                break;
            case R.id.mySettingVoucherRl:
                VoucherCenterActivity.start(this);
                break;
            case R.id.mySettingAlertRl:
                AlertActivity.start(this);
                break;
            case R.id.mySettingRecordRl:
                startActivity(new Intent(this, CityRecordActivity.class));
                break;
            case R.id.mySettingPwdRl:
                HtmlPWDActivity.start(this);
                break;
            case R.id.mySettingCartTv:
                ShoppingCartActivity.start(this);
                break;
            case R.id.mySettingOrderTv:
                OrderListActivity.start(this);
                break;
            case R.id.mySettingAboutRl:
                AboutActivity.start(this);
                break;
        }
    }
}
