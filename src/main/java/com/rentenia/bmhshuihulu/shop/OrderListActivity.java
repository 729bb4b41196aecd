/*
 * Lists the current user's orders in a ListView backed by the shared orders list. load() replaces
 * that list from the server's "msg" array, and the adapter redraws each row through ViewBinder
 * with OrderItemBinder and loads its picture. The edit and delete buttons share one click handler.
 * It sends a delete for the checked orders when the delete button is pressed. In every case it
 * then resets editMode, checkedCount and every Checked flag before redrawing.
 */
package com.rentenia.bmhshuihulu.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.ViewBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 我的订单: the current user's orders, coloured by state (OrderItemBinder); a tap opens the detail.
 * "编辑" turns on the edit mode, where taps select orders and "确认删除" deletes them.
 */
public class OrderListActivity extends Activity implements View.OnClickListener {
    /**
     * True while taps select orders instead of opening them; OrderItemBinder receives this
     * activity and can read it.
     */
    boolean editMode;
    /**
     * Number of selected orders; onClick sets it back to 0 whenever either button is pressed.
     */
    int checkedCount;
    TextView deleteButton;
    private TextView editButton;
    /**
     * Single source for the adapter. It is final and only cleared and refilled, so the adapter
     * always sees the same list object.
     */
    final List<OrderEntity> orders = new ArrayList<OrderEntity>();
    private final OrderItemBinder binder = new OrderItemBinder(this);
    private final OrderImageLoader imageLoader = new OrderImageLoader(this);
    final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the ListView offers one, and inflates a new one only
            // otherwise.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.order_list_item, parent, false);
            // Fills the row from the order through the named view mapping, passing the position
            // and the binder.
            ViewBinder.bind(view, orders.get(position), position, "order_list_item_view_mapping", binder);
            // Starts loading the row's picture from the order's Pic for the current row.
            imageLoader.onLoadStart((ImageView) view.findViewById(R.id.order_list_item_pic), orders.get(position).Pic);
            return view;
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        ((ListView) findViewById(R.id.order_list_view)).setAdapter(adapter);
        editButton = (TextView) findViewById(R.id.order_list_edit);
        deleteButton = (TextView) findViewById(R.id.order_list_delete);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        load();
    }

    /**
     * Fetches the order list; the reply must be a JSON object whose "msg" holds an array of order
     * objects.
     */
    void load() {
        ApiClient.getInstance().getOrderList(new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // Clearing before parsing means a reply that fails to parse leaves the list empty
                // rather than showing the previous orders.
                orders.clear();
                try {
                    orders.addAll(Arrays.asList(new Gson().fromJson(
                            JsonParser.parseString(t).getAsJsonObject().get("msg"), OrderEntity[].class)));
                } catch (Exception e) {
                    ToastUtil.show("数据获取失败！");
                }
                // Runs after both a good and a failed parse, so the list view always matches
                // orders.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // On a network failure the previous orders stay as they were; only a toast
                // appears.
                ToastUtil.show("数据获取失败！");
            }
        });
    }

    /**
     * Opens cls with params as its extras.
     */
    void openActivity(Class<?> cls, Bundle params) {
        startActivity(new Intent(this, cls).putExtras(params));
    }

    @Override
    public void onClick(View v) {
        if (v == deleteButton) {
            // Each checked order number is followed by a comma; for example, checked orders A1 and
            // B2 give "A1,B2,".
            String orderNos = "";
            for (OrderEntity order : orders) {
                if (order.Checked) {
                    orderNos += order.OrderNo + ",";
                }
            }
            // The numbers are collected here, before the Checked flags are cleared below. The list
            // is reloaded only when the server answers with success.
            ApiClient.getInstance().deleteOrders(orderNos, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    load();
                }
            });
        }
        // either button ends (or starts) the edit mode with nothing selected
        editMode = v == editButton && !editMode;
        // Clears the selection for both buttons, after the delete request has been built from it.
        checkedCount = 0;
        for (OrderEntity order : orders) {
            order.Checked = false;
        }
        editButton.setText(editMode ? "完成" : "编辑");
        deleteButton.setText("确认删除");
        // The delete button is visible only in edit mode.
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
