/*
 * Hosts the mall screen layout. On first launch, detected by an empty "copytable" flag, it moves
 * every cart item from the legacy store into ShoppingCartDao and then writes "1" so the move runs
 * only once. The back key needs two presses within two seconds to finish the activity.
 */
package com.rentenia.bmhshuihulu.mall;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.shop.GoodsEntity;
import com.rentenia.bmhshuihulu.shop.LegacyShoppingCartDao;
import com.rentenia.bmhshuihulu.shop.ShoppingCartDao;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DisplayUtils;

import java.util.List;

public class MallMainActivity extends FragmentActivity {
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mallmain_activity);

        String tabupdate = DisplayUtils.getString("copytable");
        // An empty flag means the cart migration has not completed yet.
        if (tabupdate.equals("")) {
            List<GoodsEntity> gList = LegacyShoppingCartDao.loadAll();

            if (gList.size() > 0) {
                for (int i = 0; i < gList.size(); i++) {
                    GoodsEntity ge = gList.get(i);
                    // Row id is kept so it can be restored after saving.
                    long legacyRowId = ge.getRowId();
                    ge.setVip95("0");
                    // The id is zeroed only for the save into the new store, then restored before
                    // the legacy remove, so that call sees the entity's original row id.
                    ge.setRowId(0l);
                    ShoppingCartDao.save(ge);
                    ge.setRowId(legacyRowId);
                    LegacyShoppingCartDao.remove(ge);
                }
            }
            // The flag is written after the loop, so an exception during migration leaves it empty
            // and the move is tried again on the next launch.
            DisplayUtils.putString("copytable", "1");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // lastBackPressTime starts at 0, so the first press always shows the toast; e.g.
            // presses at 0 ms and 1500 ms finish the activity, while a second press at 2500 ms
            // shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show("再按一次退出界面！");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }

            // The back key-down is consumed in both branches; every other key goes to the default
            // handling.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
