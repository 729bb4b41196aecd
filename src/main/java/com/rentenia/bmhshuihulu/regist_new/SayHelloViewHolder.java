/*
 * Holds the six views of one say-hello grid cell. They are looked up once, when the cell is
 * inflated, and read back from the view tag when the cell is reused.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 打招呼列表项的控件
 */
final class SayHelloViewHolder {
    public ImageView logo;
    public TextView userName;// 昵称
    public TextView address;// 地址
    public TextView distance;// 距离
    public TextView birthday;// 年龄
    public ImageView vipLogo;// vip标志
}
