/*
 * Builds a tabbed gift picker from the chat manager's gift configuration JSON. init inflates the
 * box and finds the tab group, and loadGiftTabs must be called afterwards with the chat view that
 * receives gift events. For each entry of the "tab" array, it adds a RadioButton and an inflated
 * page of gift slots. Each listed id is looked up as a key in the same config, parsed into a
 * GiftEntity and bound to consecutive slot views, and slots left over are hidden. A
 * GiftTabCheckedListener links each button to its page, and the first tab is clicked at the end so
 * its page shows.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.tools.GsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC   :礼物盒子
 */
public class GiftBoxView extends RelativeLayout implements View.OnClickListener {

    /**
     * The inflated box layout; the radio0 layout params and the content container are looked up in
     * it.
     */
    private View contentView;
    /**
     * 标签容器
     */
    private RadioGroup tabGroup;
    /**
     * 内容容器
     */
    private RelativeLayout contentContainer;

    private Context context;

    /**
     * 创建布局工厂
     */
    private LayoutInflater inflater;

    /**
     * 标签布局边距
     */
    private ViewGroup.LayoutParams tabLayoutParams;

    public GiftBoxView(Context context) {
        super(context);
        init(context);
    }

    public GiftBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);

    }

    /**
     * Every constructor calls this. The layout is inflated without a parent and then added as a
     * child, which is why findViewById on this view can reach the tab group.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.gift_box_view, null);
        addView(contentView);
        tabGroup = (RadioGroup) findViewById(R.id.rgTab);

    }

    /**
     * 加载礼物标签
     * <p/>
     * @param listener
     */
    public final void loadGiftTabs(ChatView listener) {

        // Each generated tab button reuses these layout params from the radio0 view, so all tabs
        // are laid out the same way.
        tabLayoutParams = contentView.findViewById(R.id.radio0).getLayoutParams();
        contentContainer = (RelativeLayout) contentView.findViewById(R.id.rlContent);

        // Clears the tabs and their pages left by a previous call.
        tabGroup.removeAllViews();
        contentContainer.removeAllViews();
        JSONObject giftJson = ChatManager.getInstance().getGiftConfig();

        // With no config, the method returns after the clears above, so the box is left empty.
        if (giftJson == null) {
            return;
        }
        try {
            //读取tab标签
            JSONArray giftTabArray = giftJson.getJSONArray("tab");
            //循环标签
            for (int i = 0; i < giftTabArray.length(); i++) {
                //标签
                JSONObject tabObject = giftTabArray.getJSONObject(i);
                //标签名
                String tabName = tabObject.getString("name");
                //内容物
                JSONArray giftIdArray = tabObject.getJSONArray("content");

                //新建标签按钮
                RadioButton newButton = new RadioButton(context);
                // Each tab is a plain RadioButton styled as a tab: a transparent check mark, no
                // padding, the tab background and centred text in opaque grey (ARGB 0xff666666).
                newButton.setLayoutParams(tabLayoutParams);
                newButton.setText(tabName);
                newButton.setButtonDrawable(android.R.color.transparent);
                newButton.setPadding(0, 0, 0, 0);
                newButton.setBackgroundResource(R.drawable.gift_box_tab);
                newButton.setGravity(Gravity.CENTER);
                newButton.setTextColor(0xff666666);

                //添加到标签组合中
                tabGroup.addView(newButton);
                //新建内容实例
                View tabContent = inflater.inflate(R.layout.gift_box_content, null);
                // 礼物视图的起始ID，后续礼物视图的ID依次递增
                final int offset = R.id.gv0;
                //把内容放入容器
                contentContainer.addView(tabContent);
                //隐藏新建的内容
                tabContent.setVisibility(View.GONE);
                //单个标签内容
                for (int j = 0; j < giftIdArray.length(); j++) {
                    //ID
                    String giftId = giftIdArray.getString(j);
                    //内容
                    String giftConfig = ChatManager.getInstance().getGiftConfig().getJSONObject(giftId).toString();
                    //礼物
                    GiftEntity giftEntity = GsonUtil.getGson().fromJson(giftConfig, GiftEntity.class);
                    //动态导入
                    GiftView giftView = (GiftView) tabContent
                            .findViewById(offset + j);
                    //设置监听，点击会调用的
                    giftView.setListener(listener);
                    //绑定礼物
                    giftView.bindGift(giftEntity);
                }
                //如果内容不足，隐藏多出来的礼物
                for (int j = 7; j >= giftIdArray.length(); j--) {
                    // Slot ids run upward from R.id.gv0, and this loop walks down from offset+7.
                    // With 5 gifts, j takes 7, 6 and 5, and those three slots turn INVISIBLE,
                    // keeping their space so the visible gifts do not move.
                    tabContent.findViewById(offset + j).setVisibility(View.INVISIBLE);
                }
                //为标签设置监听器
                newButton.setOnCheckedChangeListener(new GiftTabCheckedListener(this, tabContent));
            }
            // Selects the first tab so its gift page is visible at start, when there is one.
            if (tabGroup.getChildCount() > 0) {
                // performClick checks the first button, so its GiftTabCheckedListener makes page 0
                // visible. The other pages stay GONE until their tab is checked.
                tabGroup.getChildAt(0).performClick();
            }

        } catch (JSONException e) {
            // A missing key or a wrong type stops the build at that point, and the tabs and pages
            // added so far stay in place.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

    }
}
