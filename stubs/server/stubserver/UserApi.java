// Stand-in for the user part of the app's backend: user search (by id or nickname, answering the
// profile the search result and the user page show), friends, gift records, the web password, the
// VIP auto-renew flag, and the VIP and recharge orders paid with Alipay. Seeded from user.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class UserApi implements StubServer.Api {

    /** Order status as the app reads it: 1 unpaid, 3 paid, 4 failed. */
    private static final int UNPAID = 1, PAID = 3, FAILED = 4;

    private final StubServer s;
    private final JsonObject payItems;
    /** uid -> ids of the users uid has added as friends, in the order added */
    private final Map<Integer, Set<Integer>> friends = new HashMap<>();
    private final List<JsonObject> giftRecords = new ArrayList<>();
    private final Map<Integer, String> htmlPasswords = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int nextOrder = 1;

    UserApi(StubServer s) {
        this.s = s;
        JsonObject data;
        try {
            data = s.readData("user.json");
        } catch (IOException e) {
            throw new IllegalStateException("user.json: " + e, e);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("locations").entrySet()) {
            JsonArray at = e.getValue().getAsJsonArray();
            s.locations.put(Integer.valueOf(e.getKey()), new String[] {at.get(0).getAsString(), at.get(1).getAsString()});
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("friends").entrySet()) {
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                friendsOf(Integer.parseInt(e.getKey())).add(id.getAsInt());
            }
        }
        for (JsonElement r : data.getAsJsonArray("giftRecords")) {
            giftRecords.add(r.getAsJsonObject());
        }
        payItems = data.getAsJsonObject("payItems");
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, String base) {
        switch (path) {
            case "api/user/search":
                return search(StubServer.intParam(p, "uid"), p.get("keyword"));
            case "api/friend/add":
                return addFriend(StubServer.intParam(p, "uid"), StubServer.intParam(p, "friendId"));
            case "api/friend/list": {
                JsonArray list = new JsonArray();
                for (int id : friendsOf(StubServer.intParam(p, "uid"))) {
                    JsonObject u = s.users.get(id);
                    JsonObject f = new JsonObject();
                    f.addProperty("UserID", id);
                    f.add("UserName", u.get("nickname"));
                    f.add("HeadImgURL", u.get("headimgurl"));
                    list.add(f);
                }
                return StubServer.ok(list);
            }
            case "api/gift/records":
                return giftRecords(StubServer.intParam(p, "uid"), StubServer.intParam(p, "type"),
                        StubServer.intParam(p, "pageIndex"), StubServer.intParam(p, "pageSize"));
            case "api/user/htmlPassword": {
                int uid = StubServer.intParam(p, "uid");
                String password = p.get("password") == null ? "" : p.get("password").trim();
                if (!s.users.containsKey(uid)) return StubServer.fail("用户不存在");
                if (password.length() < 4) return StubServer.fail("密码长度不够4位！");
                htmlPasswords.put(uid, password);
                return StubServer.ok("网页密码设置成功");
            }
            case "api/vip/autoRenew": {
                JsonObject u = s.users.get(StubServer.intParam(p, "uid"));
                if (u == null) return StubServer.fail("用户不存在");
                if (u.get("isVip").getAsInt() != 1) return StubServer.fail("您还不是会员");
                u.addProperty("vipAutoRenew", StubServer.intParam(p, "autoRenew") == 1 ? 1 : 0);
                return StubServer.ok(StubServer.intParam(p, "autoRenew") == 1 ? "已开启自动续费" : "已关闭自动续费");
            }
            case "api/pay/items": {
                JsonArray items = payItems.getAsJsonArray(p.get("type"));
                return items == null ? StubServer.fail("没有可购买的项目") : StubServer.ok(items);
            }
            case "api/pay/create":
                return createOrder(StubServer.intParam(p, "uid"), p.get("type"), StubServer.intParam(p, "itemId"), base);
            case "api/pay/notify":
                return notifyPaid(p.get("out_trade_no"), p.get("trade_status"));
            case "api/pay/status": {
                JsonObject order = orders.get(p.get("orderNo"));
                if (order == null || order.get("Uid").getAsInt() != StubServer.intParam(p, "uid")) {
                    return StubServer.fail("订单不存在");
                }
                JsonObject u = s.users.get(order.get("Uid").getAsInt());
                JsonObject status = new JsonObject();
                status.add("Status", order.get("Status"));
                status.add("ShlVip", u.get("isVip"));
                status.add("Balance", u.get("accountMoney"));
                return StubServer.ok(status);
            }
            default:
                return null;
        }
    }

    /** A numeric keyword names a user id; otherwise the user with exactly that nickname. */
    private JsonObject search(int uid, String keyword) {
        keyword = keyword == null ? "" : keyword.trim();
        JsonObject found = null;
        if (keyword.matches("\\d{1,9}")) {
            found = s.users.get(Integer.parseInt(keyword));
        }
        for (JsonObject u : s.users.values()) {
            if (found == null && u.get("nickname").getAsString().equals(keyword)) {
                found = u;
            }
        }
        if (found == null || keyword.isEmpty()) return StubServer.fail("用户不存在");
        int id = found.get("userId").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("UserID", id);
        info.add("UserName", found.get("nickname"));
        info.add("HeadImgURL", found.get("headimgurl"));
        info.add("Gender", found.get("sex"));
        info.add("Birthday", found.get("birthday"));
        info.add("AreaInfo", found.get("area"));
        info.addProperty("Distance", String.valueOf((long) distance(uid, id)));
        info.add("VoiceIntro", found.get("myVoice"));
        info.add("ShlVip", found.get("isVip"));
        info.add("Wealth", found.get("wealthGrade"));
        info.add("Charm", found.get("charmGrade"));
        info.addProperty("IsFriend", friendsOf(uid).contains(id));
        return StubServer.ok(info);
    }

    /** Metres between the last positions of a and b; 0 while either has none (0,0 is no fix). */
    private double distance(int a, int b) {
        String[] pa = s.locations.get(a), pb = s.locations.get(b);
        if (pa == null || pb == null) return 0;
        double lat1 = Math.toRadians(Double.parseDouble(pa[0])), lon1 = Math.toRadians(Double.parseDouble(pa[1]));
        double lat2 = Math.toRadians(Double.parseDouble(pb[0])), lon2 = Math.toRadians(Double.parseDouble(pb[1]));
        if ((lat1 == 0 && lon1 == 0) || (lat2 == 0 && lon2 == 0)) return 0;
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private JsonObject addFriend(int uid, int friendId) {
        if (!s.users.containsKey(uid) || !s.users.containsKey(friendId)) return StubServer.fail("用户不存在");
        if (uid == friendId) return StubServer.fail("不能添加自己为好友");
        if (!friendsOf(uid).add(friendId)) return StubServer.fail("对方已经是您的好友");
        return StubServer.ok("添加好友成功");
    }

    private Set<Integer> friendsOf(int uid) {
        return friends.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** type 1: gifts uid received, 2: gifts uid sent; newest first; pageIndex counts from 1. */
    private JsonObject giftRecords(int uid, int type, int pageIndex, int pageSize) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : giftRecords) {
            int self = r.get(type == 1 ? "ToUserId" : "FromUserId").getAsInt();
            if (self == uid) mine.add(0, r);
        }
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < mine.size() && page.size() < pageSize; i++) {
            JsonObject r = mine.get(i).deepCopy();
            JsonObject other = s.users.get(r.get(type == 1 ? "FromUserId" : "ToUserId").getAsInt());
            r.add("UserName", other == null ? null : other.get("nickname"));
            page.add(r);
        }
        return StubServer.ok(page);
    }

    /**
     * A new unpaid order for one of the items of type ("vip"/"recharge"). OrderInfo is the order
     * string the app hands to Alipay; Alipay reports the payment to notify_url.
     */
    private JsonObject createOrder(int uid, String type, int itemId, String base) {
        if (!s.users.containsKey(uid)) return StubServer.fail("用户不存在");
        JsonObject item = null;
        JsonArray items = payItems.getAsJsonArray(type);
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get("Id").getAsInt() == itemId) item = items.get(i).getAsJsonObject();
        }
        if (item == null) return StubServer.fail("没有这个项目");
        String orderNo = ("vip".equals(type) ? "V" : "R") + System.currentTimeMillis() % 100000000 + "_" + nextOrder++;
        JsonObject order = new JsonObject();
        order.addProperty("OrderNo", orderNo);
        order.addProperty("Uid", uid);
        order.addProperty("Type", type);
        order.add("Item", item);
        order.addProperty("Status", UNPAID);
        orders.put(orderNo, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("OrderNo", orderNo);
        answer.addProperty("OrderInfo", "out_trade_no=\"" + orderNo + "\"&subject=\"" + item.get("Title").getAsString()
                + "\"&total_fee=\"" + item.get("Price").getAsString() + "\"&notify_url=\"" + base + "api/pay/notify\"");
        return StubServer.ok(answer);
    }

    /** Alipay's notification: a successful trade pays the order once and gives what was bought. */
    private JsonObject notifyPaid(String orderNo, String tradeStatus) {
        JsonObject order = orders.get(orderNo);
        if (order == null) return StubServer.fail("订单不存在");
        if (order.get("Status").getAsInt() != UNPAID) return StubServer.ok("success");
        if (!"TRADE_SUCCESS".equals(tradeStatus)) {
            order.addProperty("Status", FAILED);
            return StubServer.ok("success");
        }
        order.addProperty("Status", PAID);
        JsonObject u = s.users.get(order.get("Uid").getAsInt());
        if ("vip".equals(order.get("Type").getAsString())) {
            u.addProperty("isVip", 1);
        } else {
            JsonObject item = order.getAsJsonObject("Item");
            u.addProperty("accountMoney", u.get("accountMoney").getAsInt() + item.get("Coins").getAsInt());
        }
        return StubServer.ok("success");
    }
}
