/*
 * Handles the response to the product detail request and writes the parsed results straight into
 * ProductDetatilActivity's fields. On success it checks the server code and parses the detail with
 * Gson. It then parses the optional review and hot lists, and finally asks the activity to show
 * the detail. On network failure or a JSON parse error it switches the activity to its load-failed
 * state and shows a toast.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductDetailCallback extends AjaxCallBack<String> {
  /**
   * Activity whose productDetail, reviewList, hotList and reviewAdapter fields are filled in by
   * onSuccess.
   */
  final ProductDetatilActivity activity;

  ProductDetailCallback(ProductDetatilActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFailure(Throwable t, String strMsg) {
    super.onFailure(t, strMsg);
    activity.showLoadFailed();
    ToastUtil.show("数据加载失败，请检查网络");
  }

  @Override
  public final void onSuccess(String t) {
    super.onSuccess(t);
    Logger.log("数据访问:"+t);


    //解析服务器数据
    try {
      // A malformed body, or a missing "code" or "msg" key, throws JSONException and reaches the
      // outer handler, which shows the load-failed state.
      JSONObject obj = new JSONObject(t);
      //服务器code
      String code = obj.getString("code");
      // Only the exact string "Success" counts; any other code shows a toast and leaves the
      // activity's fields and view as they were, without the load-failed state.
      if(code.equals("Success")) {
        //商品详情
        String detailJson = obj.getString("msg");
        String reviewJson = null;
        String hotJson = null;

        final Gson gson = new Gson();
        // A Gson failure here is not a JSONException, so it reaches the last catch, which only
        // toasts and does not show the load-failed state.
        activity.productDetail = gson.fromJson(detailJson, ProductDetailEntitiy.class);

        // 加载评论
        try {
          // Each optional list sits in its own try, so a missing array only logs the exception,
          // the activity keeps its previous list value and the detail is still shown.
          reviewJson = obj.getJSONArray("ItemReviewList").toString();
          final Type reviewListType = new ReviewListTypeToken(this).getType();
          activity.reviewList = gson.fromJson(reviewJson, reviewListType);
          // A null or empty list leaves the adapter with its old data.
          if (activity.reviewList != null && activity.reviewList.size() > 0) {
            activity.reviewAdapter.setData(activity.reviewList);
            activity.reviewAdapter.notifyDataSetChanged();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          hotJson = obj.getJSONArray("HotList").toString();
          final Type hotListType = new HotListTypeToken(this).getType();
          activity.hotList = gson.fromJson(hotJson, hotListType);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Called only after all parsing attempts, so the activity can read productDetail,
        // reviewList and hotList together.
        activity.showProductDetail();
      }else{
        ToastUtil.show("服务器异常！");
      }
    } catch (JSONException e) {
      e.printStackTrace();
      activity.showLoadFailed();
      ToastUtil.show("服务器数据解析异常！");
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtil.show("服务器数据解析异常！");
    }
  }
}
