/*
 * Fills the order detail screen from a JSON reply. It adds one inflated goods row per Content
 * entry with dividers between rows, then sets the total, logistics status and waybill lines and
 * the button visibility for the order status. Any exception is only printed, which can leave the
 * screen partly filled, and network failures do nothing.
 */
package com.rentenia.bmhshuihulu.shop;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.JsonUtil;
import com.rentenia.tools.Logger;
import com.rentenia.tools.ViewBinder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

final class OrderDetailCallBack extends AjaxCallBack<String> {
    final OrderDetailActivity activity;
	OrderDetailCallBack(OrderDetailActivity orderDetailActivity) {
	    activity = orderDetailActivity;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {

	}

	@Override
	public final void onSuccess(String s) {
		Logger.log("订单详情:" + s);
		
		try {
			JsonParser jsonParser=new JsonParser();
			
			// Expects an object holding a Content array and an OrderInfo object. A reply that is
			// not an object fails the cast and lands in the catch.
			JsonObject obj=(JsonObject)jsonParser.parse(s);
			List<Map<String, Object>> content = JsonUtil.toList(obj.getAsJsonArray("Content"));
			Map<String, Object> orderInfo = JsonUtil.toMap(obj.getAsJsonObject("OrderInfo"));
			if(content!=null){
				String statusInfo=orderInfo.get("StatusInfo").toString();
				int orderStatus=Integer.valueOf(orderInfo.get("Status").toString().trim());
				Logger.log("Content"+content.size()+","+statusInfo+","+orderStatus);
				// 循环遍历
				OrderGoodsBinder binder=new OrderGoodsBinder(this, orderStatus, content);
				float totalMoney=0f;
				float fare=Float.parseFloat(orderInfo.get("Fare").toString());
				
				int len=content.size();
				for(int i=0;i<len;i++){
					Map<String, Object> goods=content.get(i);

					// The total comes from the first entry with a nonzero TotalMoney and is then
					// kept, not summed across entries, e.g. values 120 and 120 give 120.
					if(totalMoney==0f){
						totalMoney=Float.parseFloat(goods.get("TotalMoney").toString());
					}
					
					int goodsCount=Integer.parseInt(goods.get("Amount").toString());
					
					View goodsItemView=activity.inflater.inflate(R.layout.mall_order_detail_goods_item, null);
					activity.goodsContainer.addView(goodsItemView);
					// A 1px divider with a 10dp left margin follows every row but the last, so
					// three goods give row, divider, row, divider, row.
					if(i<len-1){
					    View divider=new View(activity.context);
					    LinearLayout.LayoutParams dividerParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					    dividerParams.leftMargin=DensityUtil.dp2px(10);
					    divider.setBackgroundColor(0xFFE7E2DE);
					    divider.setLayoutParams(dividerParams);
					    activity.goodsContainer.addView(divider);						
					}						
					ViewBinder.bind(goodsItemView, goods,i, "order_detail_goods_item_view_mapping",binder);
				}
				String freight="";
				// Freight text appears only for a positive fare. For example, fare 8.0 puts the
				// freight amount before the total, while fare 0 leaves just the total.
				if(fare>0f){
					freight="运费：￥"+fare+" 元，";
				}
				
				activity.totalText.setText(Html.fromHtml(String.format("<font color='#F35BB1'>%1$s总计： <font size=20>￥%2$s</font> 元</font>", freight,totalMoney)));
				
				
				String statusHtml=String.format("物流状态\u3000<font color='#25AE5F'>%1$s</font>", statusInfo);
				activity.statusText.setText(Html.fromHtml(statusHtml));
				
				String waybillHtml=String.format("%1$s\u3000运单编号：%2$s", orderInfo.get("FastCompany"),orderInfo.get("WaybillCode"));
				activity.waybillText.setText(Html.fromHtml(waybillHtml));
				
				// Only status 3 shows the confirm, finish and track buttons. Other statuses hide
				// confirm and track but leave the finish button unchanged.
				if(orderStatus==3){
					//确认收货
					activity.confirmButton.setVisibility(View.VISIBLE);
					activity.finishButton.setVisibility(View.VISIBLE);
					activity.trackButton.setVisibility(View.VISIBLE);
				}else{
					activity.trackButton.setVisibility(View.GONE);
					activity.confirmButton.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
