package com.rentenia.bmhshuihulu.net;

import android.content.Context;
import android.text.TextUtils;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.tools.ConfigUtil;
import com.rentenia.tools.ConnectivityUtil;
import com.rentenia.tools.LocationHelper;
import com.rentenia.tools.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The app's server API. Every request names its endpoint by a path under serverUrl, and the
 * answer ({"code":"Success"|..., "msg":...}) reaches the AjaxCallBack on the main thread.
 */
public class ApiClient {

	/** Base URL of the API server, ending with "/". Set by fetchConfig from the meta-data "server_url". */
	public static String serverUrl = "";

	/**
	 * 15000 ms = 15 s, set once on the shared FinalHttp and so applied to every request.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Created lazily under the class lock, so there is one client and one FinalHttp per process.
	 */
	private static ApiClient instance;

	/**
	 * Null until initialize. get and post call initialize first, so requests never see it null.
	 */
	private FinalHttp http;

	/** Web base URL from the server's config, without a trailing slash. */
	private String webUrl;

	private ApiClient() {
	}

	public static synchronized ApiClient getInstance() {
		if (instance == null)
			instance = new ApiClient();
		return instance;
	}

	// ---- setup and config ----

	public void initialize() {
		// Repeat calls keep the first FinalHttp and its timeout.
		if (http == null) {
			http = new FinalHttp();
			http.configTimeout(TIMEOUT);
		}
	}

	/**
	 * Takes the server address from the manifest meta-data "server_url", asks the server for its
	 * config, then runs onDone (also when that request fails: the app goes on).
	 */
	public void fetchConfig(final Runnable onDone) {
		String url = ConfigUtil.getMetaData(App.getInstance(), "server_url");
		// With no meta-data, serverUrl keeps its previous value (initially empty). A value ending
		// in "v1" becomes "v1/", so joining it with "api/config" gives "v1/api/config".
		if (!TextUtils.isEmpty(url))
			serverUrl = url.endsWith("/") ? url : url + "/";
		get("api/config", new AjaxParams(), new ConfigCallBack(this, onDone));
	}

	/**
	 * The same request as fetchConfig, but serverUrl is left unchanged and nothing runs
	 * afterwards.
	 */
	public void refreshConfig() {
		get("api/config", new AjaxParams(), new ConfigCallBack(this, null));
	}

	/**
	 * Web pages live under this address (no trailing slash); before the config arrives it is the
	 * server address.
	 */
	public String getBaseUrl() {
		// Empty until a config answer carrying WebUrl arrives.
		if (!TextUtils.isEmpty(webUrl))
			return webUrl;
		// Only one trailing slash is removed here: "x/" gives "x". The config's WebUrl loses all
		// of its trailing slashes.
		return serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
	}

	/** Whether the server in use is addressed by a host name (not by a numeric address). */
	public static boolean useDomainServer() {
		// An empty or unparsable serverUrl has no host and counts as not a domain server.
		String host = android.net.Uri.parse(serverUrl).getHost();
		return !TextUtils.isEmpty(host) && !host.matches("[0-9.]+");
	}

	/** A host name can only be looked up with a network. */
	public static boolean canUseDomainServer() {
		// Checks only that a network is up, not that the server answers.
		return isNetworkAvailable();
	}

	public static boolean isNetworkAvailable() {
		return ConnectivityUtil.isConnected(App.getInstance());
	}

	/**
	 * Instance form of isNetworkAvailable, with the same answer.
	 */
	public boolean isNetworkConnected() {
		return isNetworkAvailable();
	}

	/** Network errors are reported (logged) by the callbacks that ask. */
	public static boolean shouldNotifyError() {
		// Always true.
		return true;
	}

	// ---- user ----

	/** Registers this device as a guest; msg = the new User. */
	public void registerGuest(AjaxCallBack<String> cb) {
		// No uid is sent: the guest account is created by this request.
		post("api/user/registerGuest", new AjaxParams(), cb);
	}

	/**
	 * msg = {ShlVip, Wealth, Charm, Role, VoiceIntro, VoiceLeng} of the user uid. The boolean is not
	 * sent.
	 */
	public void getUserInfo(int uid, boolean refresh, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("userId", String.valueOf(uid));
		get("api/user/info", params, cb);
	}

	/** The current user's info. */
	public void getUserInfo(AjaxCallBack<String> cb) {
		getUserInfo(UserManager.getInstance().getUid(), true, cb);
	}

	/** msg = the balance as an int string. */
	public void getAccountBalance(AjaxCallBack<String> cb) {
		get("api/user/balance", userParams(), cb);
	}

	/** Sends the position LocationHelper holds. */
	public void uploadLocation() {
		AjaxParams params = userParams();
		params.put("lat", String.valueOf(LocationHelper.getInstance().getLatitude()));
		params.put("lon", String.valueOf(LocationHelper.getInstance().getLongitude()));
		// The empty callback drops the answer and any failure. Nothing retries.
		post("api/user/location", params, new AjaxCallBack<String>() {
		});
	}

	public void searchUser(String keyword, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("keyword", keyword);
		get("api/user/search", params, cb);
	}

	public void addFriend(int userId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("friendId", String.valueOf(userId));
		post("api/friend/add", params, cb);
	}

	/** msg = the User bound to this QQ/Weibo open id, or code other than "Success" if none. */
	public void queryUserByOpenId(String openId, AjaxCallBack<String> cb) {
		// Unlike the other user calls, this one sends no uid.
		AjaxParams params = new AjaxParams();
		params.put("openId", openId);
		get("api/user/queryByOpenId", params, cb);
	}

	public void registerByThirdParty(String openId, String openKey, String type, String nickname,
			String headImgUrl, int gender, String birthday, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("openId", openId);
		params.put("openKey", openKey);
		params.put("type", type);
		params.put("nickname", nickname);
		params.put("headImgUrl", headImgUrl);
		params.put("gender", String.valueOf(gender));
		params.put("birthday", birthday);
		post("api/user/registerByThirdParty", params, cb);
	}

	public void updateUserInfo(String nickname, int gender, String birthday, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("nickname", nickname);
		params.put("gender", String.valueOf(gender));
		params.put("birthday", birthday);
		post("api/user/update", params, cb);
	}

	/** Stores url as the current user's avatar. */
	public void uploadAvatarUrl(String url, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("headImgUrl", url);
		post("api/user/headImage", params, cb);
	}

	/**
	 * Same endpoint as uploadAvatarUrl.
	 */
	public void uploadAvatar(String url, AjaxCallBack<String> cb) {
		uploadAvatarUrl(url, cb);
	}

	/**
	 * Same endpoint as uploadAvatarUrl.
	 */
	public void updateHeadImage(String url, AjaxCallBack<String> cb) {
		uploadAvatarUrl(url, cb);
	}

	/** Multipart upload of a picture; the answer is {"fileurl":"..."}. */
	public void uploadImage(File file, AjaxCallBack<String> cb) throws FileNotFoundException {
		AjaxParams params = userParams();
		// A File param makes the request multipart. put throws FileNotFoundException when the file
		// does not exist.
		params.put("file", file);
		post("api/upload", params, cb);
	}

	/**
	 * Same multipart upload as uploadImage.
	 */
	public void uploadAvatar(File file, AjaxCallBack<String> cb) throws FileNotFoundException {
		uploadImage(file, cb);
	}

	public void setHtmlPassword(String password, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("password", password);
		post("api/user/htmlPassword", params, cb);
	}

	/** autoRenew: 1 = renew the VIP membership automatically, 0 = not. */
	public void updateVipAutoRenew(int autoRenew, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("autoRenew", String.valueOf(autoRenew));
		post("api/vip/autoRenew", params, cb);
	}

	public void getGiftRecords(int type, int pageIndex, int pageSize, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("type", String.valueOf(type));
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		get("api/gift/records", params, cb);
	}

	// ---- app ----

	/** msg = {"VersionName","DownloadUrl","Description"} of the latest version. */
	public void checkUpdate(AjaxCallBack<String> cb) {
		get("api/app/version", new AjaxParams(), cb);
	}

	public void requestAppList(int tabId, int page, AjaxCallBack<String> cb) {
		AjaxParams params = new AjaxParams();
		params.put("tabId", String.valueOf(tabId));
		params.put("page", String.valueOf(page));
		get("api/app/list", params, cb);
	}

	public void requestBanner(int tabType, AjaxCallBack<String> cb) {
		AjaxParams params = new AjaxParams();
		params.put("tabType", String.valueOf(tabType));
		get("api/app/banner", params, cb);
	}

	// ---- chat ----

	/** msg = the messages for the current user not yet delivered to it; they count as delivered. */
	public void getMessages(AjaxCallBack<String> cb) {
		get("api/chat/messages", userParams(), cb);
	}

	/** msg = the stored message. */
	public void sendChatMessage(int toUserId, String content, int msgType, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("toUserId", String.valueOf(toUserId));
		params.put("content", content);
		params.put("msgType", String.valueOf(msgType));
		post("api/chat/send", params, cb);
	}

	/** msg = an automatic greeting from friendId, or empty. */
	public void requestAutoMsg(int currentFriendId, String friendId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("currentFriendId", String.valueOf(currentFriendId));
		params.put("friendId", friendId);
		get("api/chat/autoMsg", params, cb);
	}

	// ---- groups ----

	public void getGroupMembers(String roomId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("roomId", roomId);
		get("api/group/members", params, cb);
	}

	public void kickOutMember(String userId, String groupId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("userId", userId);
		params.put("groupId", groupId);
		post("api/group/kick", params, cb);
	}

	public void modifyGroupImg(String groupId, String imageUrl, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("groupId", groupId);
		params.put("imageUrl", imageUrl);
		post("api/group/image", params, cb);
	}

	public void updateGroupName(String groupId, String name, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("groupId", groupId);
		params.put("name", name);
		post("api/group/name", params, cb);
	}

	public void updateGroupIntro(String groupId, String intro, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("groupId", groupId);
		params.put("intro", intro);
		post("api/group/intro", params, cb);
	}

	public void updateGroupType(int type, String groupId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("groupId", groupId);
		params.put("type", String.valueOf(type));
		post("api/group/type", params, cb);
	}

	public void getGroupNotices(String roomId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("roomId", roomId);
		get("api/group/notices", params, cb);
	}

	public void addGroupNotice(String roomId, String content, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("roomId", roomId);
		params.put("content", content);
		post("api/group/addNotice", params, cb);
	}

	/** ids: notice ids separated by ",". */
	public void deleteGroupNotices(String ids, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("ids", ids);
		post("api/group/deleteNotices", params, cb);
	}

	// ---- topics (aiba) ----

	public void loadAdList(int adId, AjaxCallBack<String> cb) {
		AjaxParams params = new AjaxParams();
		params.put("adId", String.valueOf(adId));
		get("api/topic/ads", params, cb);
	}

	public void loadTopicList(int categoryId, int page, int pageSize, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("categoryId", String.valueOf(categoryId));
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		get("api/topic/list", params, cb);
	}

	/**
	 * Same request as loadTopicList.
	 */
	public void getTopicList(int categoryId, int page, int pageSize, AjaxCallBack<String> cb) {
		loadTopicList(categoryId, page, pageSize, cb);
	}

	public void loadTopicCategories(AjaxCallBack<String> cb) {
		get("api/topic/categories", new AjaxParams(), cb);
	}

	/** images: picture URLs separated by ",". */
	public void postTopic(int categoryId, String title, String content, String images, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("categoryId", String.valueOf(categoryId));
		params.put("title", title);
		params.put("content", content);
		params.put("images", images);
		post("api/topic/post", params, cb);
	}

	/** anonymous: 1 = reply without the user's name. */
	public void replyTopic(int topicId, int anonymous, String content, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("topicId", String.valueOf(topicId));
		params.put("anonymous", String.valueOf(anonymous));
		params.put("content", content);
		post("api/topic/reply", params, cb);
	}

	public void report(String type, String content, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("type", type);
		params.put("content", content);
		post("api/report", params, cb);
	}

	// ---- mall and orders ----

	public void getMallProductList(int channel, int typeId, int pageIndex, int pageSize, AjaxCallBack<String> cb) {
		AjaxParams params = new AjaxParams();
		params.put("channel", String.valueOf(channel));
		params.put("typeId", String.valueOf(typeId));
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		get("api/mall/products", params, cb);
	}

	public void requestHotWords(int code, AjaxCallBack<String> cb) {
		AjaxParams params = new AjaxParams();
		params.put("code", String.valueOf(code));
		get("api/mall/hotWords", params, cb);
	}

	public void queryLogistics(String orderId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("orderId", orderId);
		get("api/order/logistics", params, cb);
	}

	public void confirmReceipt(String orderId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("orderId", orderId);
		post("api/order/confirmReceipt", params, cb);
	}

	/** msg = the order's status: 1 pending, 3 paid, 4 failed. */
	public void queryPayStatus(String orderNo, Context context, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("orderNo", orderNo);
		get("api/order/payStatus", params, cb);
	}

	// ---- sending ----

	/** Params naming the current user ("uid"). */
	private static AjaxParams userParams() {
		// The uid is read when the request is built, so it is whatever UserManager holds at that
		// moment, before or after login.
		AjaxParams params = new AjaxParams();
		params.put("uid", String.valueOf(UserManager.getInstance().getUid()));
		return params;
	}

	private void get(String path, AjaxParams params, AjaxCallBack<String> cb) {
		// Callers need not call initialize. The first request creates the FinalHttp.
		initialize();
		// serverUrl is read on every request, so fetchConfig's value applies to later calls.
		// Before it is set, the URL is only the path.
		http.get(serverUrl + path, params, cb);
	}

	private void post(String path, AjaxParams params, AjaxCallBack<String> cb) {
		initialize();
		http.post(serverUrl + path, params, cb);
	}

	/**
	 * Keeps the web base URL of the config answer {"code":"Success","msg":{"WebUrl":...}}, then runs
	 * onDone whatever the outcome.
	 */
	static final class ConfigCallBack extends AjaxCallBack<String> {
		final ApiClient client;
		final Runnable onDone;

		ConfigCallBack(ApiClient client, Runnable onDone) {
			this.client = client;
			this.onDone = onDone;
		}

		@Override
		public void onSuccess(String t) {
			try {
				// A missing code or msg, or a msg that is not an object, throws and is only
				// logged. webUrl then keeps its old value.
				JsonObject answer = JsonParser.parseString(t).getAsJsonObject();
				if ("Success".equals(answer.get("code").getAsString())) {
					JsonElement web = answer.getAsJsonObject("msg").get("WebUrl");
					// Removes every trailing slash: "w//" becomes "w".
					if (web != null)
						client.webUrl = web.getAsString().replaceAll("/+$", "");
				}
			} catch (Exception e) {
				Logger.error("config: " + e);
			}
			// done runs after success and after a bad answer alike, so whatever waits on onDone
			// always goes on.
			done();
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			Logger.error("config: " + strMsg);
			// A failed request also runs onDone, so startup is never held up by the config.
			done();
		}

		/**
		 * onDone is null when the request came from refreshConfig.
		 */
		private void done() {
			if (onDone != null)
				onDone.run();
		}
	}

	// ---- friends, VIP and recharge (user centre) ----

	/** msg = [{UserID, UserName, HeadImgURL}] of the current user's friends. */
	public void getFriends(AjaxCallBack<String> cb) {
		get("api/friend/list", userParams(), cb);
	}

	/** type "vip" or "recharge"; msg = [{Id, Title, Price}] of what can be bought. */
	public void getPayItems(String type, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("type", type);
		get("api/pay/items", params, cb);
	}

	/** msg = {OrderNo, OrderInfo} of a new unpaid order; OrderInfo is handed to Alipay. */
	public void createPayOrder(String type, int itemId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("type", type);
		params.put("itemId", String.valueOf(itemId));
		post("api/pay/create", params, cb);
	}

	/** msg = {Status (1 unpaid, 3 paid, 4 failed), ShlVip, Balance} of the order and its user. */
	public void getPayOrderStatus(String orderNo, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("orderNo", orderNo);
		get("api/pay/status", params, cb);
	}

	// ---- mall: product detail, special offers, search ----

	/**
	 * url: the product's url (or its id), as the lists give it. msg = the product detail; the
	 * answer also holds "ItemReviewList" and "HotList".
	 */
	public void getProductDetail(String url, AjaxCallBack<String> cb) {
		AjaxParams params = new AjaxParams();
		params.put("url", url);
		get("api/mall/product", params, cb);
	}

	/** One page of a special offer's products, with "ActivityInfo" (its header picture and link). */
	public void getMallActivityList(int activityId, int pageIndex, int pageSize, AjaxCallBack<String> cb) {
		AjaxParams params = new AjaxParams();
		params.put("aid", String.valueOf(activityId));
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		get("api/mall/activity", params, cb);
	}

	/** One page of the products whose names hold the keyword's words; type is sent as given. */
	public void searchProducts(String keyword, String type, int pageIndex, int pageSize, AjaxCallBack<String> cb) {
		AjaxParams params = new AjaxParams();
		params.put("keyword", keyword);
		params.put("type", type);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		get("api/mall/search", params, cb);
	}

	// ---- topic detail (aiba) ----

	/**
	 * msg = {TopicId, CategoryId, Title, Content, Images:[url], UserId, UserName, Created, VideoUrl,
	 * VideoCover, LinkTopicId, LinkTopicTitle, ReviewCount} of the topic.
	 */
	public void getTopicDetail(int topicId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("topicId", String.valueOf(topicId));
		get("api/topic/detail", params, cb);
	}

	/**
	 * A page of the topic's replies, newest first: Content [{ReviewId, UserId, UserName, Gender,
	 * IsSHLVip, IsAnonymous, Content, Created, headImgURL, MeiLiLevel, WealthLevel}].
	 */
	public void getTopicReviews(int topicId, int page, int pageSize, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("topicId", String.valueOf(topicId));
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(pageSize));
		get("api/topic/reviews", params, cb);
	}

	/** Content [{title, url (product page), txt1 (picture), txt2 (price)}] recommended with the topic. */
	public void getTopicRecommend(int topicId, AjaxCallBack<String> cb) {
		AjaxParams params = new AjaxParams();
		params.put("topicId", String.valueOf(topicId));
		get("api/topic/recommend", params, cb);
	}

	// ---- chat gifts ----

	/** msg = the gift configuration (ChatManager.getGiftConfig). */
	public void getGiftConfig(AjaxCallBack<String> cb) {
		get("api/chat/giftConfig", new AjaxParams(), cb);
	}

	/** Sends the gift giftId to toUserId, paid from the current user's balance; msg = the balance left, or why not. */
	public void sendGift(String giftId, String giftTag, String toUserId, String toNick, String source,
			AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("giftId", giftId);
		params.put("giftTag", giftTag);
		params.put("toUserId", toUserId);
		params.put("toNick", toNick);
		params.put("source", source);
		post("api/chat/gift", params, cb);
	}

	// ---- registration ----

	/** Sends an SMS code to mobile; code "Failure" when it is not a mobile number. */
	public void sendSmsCode(String mobile, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("mobile", mobile);
		post("api/sms/send", params, cb);
	}

	/** Checks the SMS code; Type 0: msg = the account of mobile, Type 1: mobile was the user's already. */
	public void verifySmsCode(String mobile, String code, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("mobile", mobile);
		params.put("code", code);
		post("api/sms/verify", params, cb);
	}

	/** Registers the verified mobile with its avatar; msg = the User. */
	public void registerByPhone(String mobile, String headImgUrl, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("mobile", mobile);
		params.put("headImgUrl", headImgUrl);
		post("api/user/registerByPhone", params, cb);
	}

	/** Users to greet: {"Content":[...],"UserVipList":[...]}. */
	public void getSayHelloList(AjaxCallBack<String> cb) {
		get("api/sayhello/list", userParams(), cb);
	}

	// ---- shop: areas, orders and their payment, reviews ----

	/**
	 * msg = JSON text {AreaType, AreaInfo:[{ID, Name, SubCount}]}: the provinces (areaType 1), the
	 * cities of provinceId (2) or the districts of cityId (3).
	 */
	public void getAreas(int areaType, int provinceId, int cityId, AjaxCallBack<String> cb) {
		AjaxParams params = new AjaxParams();
		params.put("areaType", String.valueOf(areaType));
		// provinceId and cityId are sent for every areaType. For the provinces they carry whatever
		// the caller passes.
		params.put("provinceId", String.valueOf(provinceId));
		params.put("cityId", String.valueOf(cityId));
		get("api/order/areas", params, cb);
	}

	/**
	 * items "itemId:skuId:num:ext;"...; payMode 1 Alipay (msg = the order XML: content, tradeNo,
	 * privateKey), 2 cash on delivery (msg = the order number).
	 */
	public void createOrder(String items, int areaId, String address, String name, String mobile, int payMode,
			AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("items", items);
		params.put("areaId", String.valueOf(areaId));
		params.put("address", address);
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("payMode", String.valueOf(payMode));
		post("api/order/create", params, cb);
	}

	/** Alipay's answer for the order; the server counts it paid only on 9000 with the order's signed content. */
	public void reportPayResult(String orderNo, String result, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("orderNo", orderNo);
		// result is passed through as Alipay gave it. The server alone decides whether the order
		// is paid.
		params.put("result", result);
		post("api/order/payResult", params, cb);
	}

	/** msg = [{OrderNo, OrderState, TotalMoney, GoodsCount, Pic}] of the current user, newest first. */
	public void getOrderList(AjaxCallBack<String> cb) {
		get("api/order/list", userParams(), cb);
	}

	/** Content = the goods [{ItemId, Title, SkuName, Price, Amount, TotalMoney}], OrderInfo = {Status, StatusInfo, Fare, FastCompany, WaybillCode}. */
	public void getOrderDetail(String orderNo, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("orderNo", orderNo);
		get("api/order/detail", params, cb);
	}

	/** orderNos: order numbers separated by ",". */
	public void deleteOrders(String orderNos, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("orderNos", orderNos);
		post("api/order/delete", params, cb);
	}

	/** A review of the goods itemId of the completed order orderNo. */
	public void postOrderReview(String orderNo, int itemId, String content, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("orderNo", orderNo);
		params.put("itemId", String.valueOf(itemId));
		params.put("content", content);
		post("api/order/review", params, cb);
	}

	// ---- groups: data, room messages, joining, inviting ----

	/** msg = the group {groupId, groupName, userID (owner), userName, intro, img, type, member}. */
	public void getGroupInfo(String roomId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("roomId", roomId);
		get("api/group/info", params, cb);
	}

	/** A text message to the members of roomId. */
	public void sendGroupMessage(String roomId, String content, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("roomId", roomId);
		params.put("content", content);
		post("api/group/send", params, cb);
	}

	/** An application to join groupId; the owner decides. */
	public void joinGroup(String groupId, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("groupId", groupId);
		post("api/group/join", params, cb);
	}

	/** userIds: the invited friends' ids separated by ",". */
	public void inviteToGroup(String groupId, String userIds, AjaxCallBack<String> cb) {
		AjaxParams params = userParams();
		params.put("groupId", groupId);
		params.put("userIds", userIds);
		post("api/group/invite", params, cb);
	}
}
