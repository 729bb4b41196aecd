// Stands in for the shop part of the app's backend: delivery areas (province/city/district), orders
// made from cart items with the amount computed from MallApi's catalogue, their list, detail and
// deletion, payment, receipt, logistics entries, and reviews of bought goods (stored with the
// product's reviews in MallApi). An Alipay order is paid only when the app reports Alipay's 9000
// answer carrying the order's content signed with the key this server handed out. Seeded from shop.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request's order is looked up once in answer, by orderNo (or orderId) together with uid,
 * before the switch on the path after "api/order/". Every action therefore sees the same order and
 * status, and an unmatched order gives status 0. create builds the address by walking areas up
 * through their Parent ids. It prices the items with price against MallApi's products and puts the
 * order at the front of orders. The constructor also runs price over the seeded orders, so MallApi
 * must already be in server.apis when ShopApi is built. track puts each logistics entry in front
 * of the older ones. verify checks an Alipay result against the RSA key pair made in the
 * constructor, so keys handed out by another server instance fail. Paths not listed return null,
 * so StubServer goes on to the next Api.
 */
final class ShopApi implements StubServer.Api {
    /** By order Status: 1 unpaid, 2 paid or cash on delivery, 3 shipped, 4 received, 5 closed. */
    private static final String[] STATES = {"", "待付款", "处理中", "已发货", "已完成", "已关闭"};

    private final StubServer server;
    private MallApi mall;
    private final Map<Integer, JsonObject> areas = new LinkedHashMap<>();
    /** Newest first. */
    private final List<JsonObject> orders = new ArrayList<>();
    private final KeyPair keys;
    private int nextOrder = 1001;
    private int nextReview = 90001;

    ShopApi(StubServer server) {
        this.server = server;
        for (StubServer.Api api : server.apis) {
            if (api instanceof MallApi) mall = (MallApi) api;
        }
        JsonObject data;
        try {
            data = server.readData("shop.json");
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException("shop: " + e, e);
        }
        for (JsonElement e : data.getAsJsonArray("areas")) {
            areas.put(e.getAsJsonObject().get("ID").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            price(order, order.get("Items").getAsString());
            orders.add(order);
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, String base) {
        if (!path.startsWith("api/order/")) return null;
        String uid = p.get("uid");
        String no = p.containsKey("orderNo") ? p.get("orderNo") : p.get("orderId");
        JsonObject order = null;
        for (JsonObject o : orders) {
            if (o.get("OrderNo").getAsString().equals(no) && o.get("Uid").getAsString().equals(uid)) order = o;
        }
        int status = order == null ? 0 : order.get("Status").getAsInt();
        switch (path.substring(10)) {
            case "areas": {
                int type = StubServer.intParam(p, "areaType");
                JsonObject msg = new JsonObject();
                msg.addProperty("AreaType", type);
                msg.add("AreaInfo", under(type == 1 ? 0 : StubServer.intParam(p, type == 2 ? "provinceId" : "cityId")));
                return StubServer.ok(msg.toString());
            }
            case "create":
                return create(uid, p, base);
            case "payResult":
                if (order == null) return StubServer.fail("订单不存在");
                if (order.has("PayContent") && order.get("PayStatus").getAsInt() == 1
                        && p.get("result").contains("resultStatus={9000}")) {
                    boolean paid = verify(order, p.get("result"));
                    order.addProperty("PayStatus", paid ? 3 : 4);
                    order.addProperty("Status", paid ? 2 : 5);
                    track(order, paid ? "订单已付款，等待发货" : "付款校验失败，订单已关闭");
                }
                return StubServer.ok(order.get("PayStatus"));
            case "payStatus":
                return order == null ? StubServer.fail("订单不存在") : StubServer.ok(order.get("PayStatus"));
            case "list": {
                JsonArray rows = new JsonArray();
                for (JsonObject o : orders) {
                    if (!o.get("Uid").getAsString().equals(uid)) continue;
                    JsonObject row = new JsonObject();
                    for (String key : new String[] {"OrderNo", "TotalMoney", "GoodsCount"}) row.add(key, o.get(key));
                    row.addProperty("OrderState", STATES[o.get("Status").getAsInt()]);
                    row.addProperty("Pic", base + o.get("Pic").getAsString());
                    rows.add(row);
                }
                return StubServer.ok(rows);
            }
            case "delete": {
                List<String> nos = Arrays.asList(p.get("orderNos").split(","));
                orders.removeIf(o -> o.get("Uid").getAsString().equals(uid) && nos.contains(o.get("OrderNo").getAsString()));
                return StubServer.ok("删除成功");
            }
            case "detail": {
                if (order == null) return StubServer.fail("订单不存在");
                JsonObject info = new JsonObject();
                info.addProperty("Status", status);
                info.addProperty("StatusInfo", STATES[status]);
                info.addProperty("Fare", 0);
                info.add("FastCompany", order.get("FastCompany"));
                info.add("WaybillCode", order.get("WaybillCode"));
                JsonObject answer = StubServer.ok("");
                answer.add("Content", order.get("Content"));
                answer.add("OrderInfo", info);
                return answer;
            }
            case "confirmReceipt":
                if (status != 3) return StubServer.fail("订单未发货");
                order.addProperty("Status", 4);
                track(order, "已签收，感谢使用");
                return StubServer.ok("确认收货成功");
            case "logistics": {
                JsonObject answer = new JsonObject();
                answer.add("Content", order == null ? new JsonArray() : order.get("Logistics"));
                return answer;
            }
            case "review": {
                if (status != 4) return StubServer.fail("订单未完成");
                JsonObject user = server.users.get(Integer.parseInt(uid));
                JsonObject review = new JsonObject();
                review.addProperty("ReviewId", nextReview++);
                review.addProperty("Nick", user == null ? "匿名" : user.get("nickname").getAsString());
                review.addProperty("Content", p.get("content"));
                review.addProperty("Created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                mall.products.get(StubServer.intParam(p, "itemId")).getAsJsonArray("Reviews").add(review);
                return StubServer.ok("评价成功");
            }
            default:
                return null;
        }
    }

    /** The areas under parent, each with its SubCount. */
    private JsonArray under(int parent) {
        JsonArray rows = new JsonArray();
        for (JsonObject area : areas.values()) {
            if (area.get("Parent").getAsInt() != parent) continue;
            JsonObject row = area.deepCopy();
            row.addProperty("SubCount", under(area.get("ID").getAsInt()).size());
            rows.add(row);
        }
        return rows;
    }

    /** A new order: cash on delivery is under way at once, Alipay answers the signed-order XML. */
    private JsonObject create(String uid, Map<String, String> p, String base) {
        String no = "SH" + nextOrder++;
        String address = "";
        for (JsonObject a = areas.get(StubServer.intParam(p, "areaId")); a != null; a = areas.get(a.get("Parent").getAsInt())) {
            address = a.get("Name").getAsString() + address;
        }
        JsonObject order = new JsonObject();
        order.addProperty("OrderNo", no);
        order.addProperty("Uid", Integer.parseInt(uid));
        order.addProperty("Address", address + p.get("address") + " " + p.get("name") + " " + p.get("mobile"));
        boolean alipay = "1".equals(p.get("payMode"));
        order.addProperty("Status", alipay ? 1 : 2);
        order.addProperty("PayStatus", 1);
        order.addProperty("FastCompany", "");
        order.addProperty("WaybillCode", "");
        order.add("Logistics", new JsonArray());
        if (!price(order, p.get("items"))) return StubServer.fail("订单商品有误");
        orders.add(0, order);
        track(order, "您的订单已提交");
        if (!alipay) return StubServer.ok(no);
        String content = "out_trade_no=\"" + no + "\"&subject=\"水葫芦商城订单\"&total_fee=\"" + order.get("TotalMoney") + "\"";
        order.addProperty("PayContent", content);
        return StubServer.ok("<order><content>" + content + "</content><tradeNo>" + no + "</tradeNo><privateKey>"
                + Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()) + "</privateKey></order>");
    }

    /**
     * The goods of items ("itemId:skuId:num:ext;"...) at the catalogue's prices, their total and the
     * first one's picture; false if an item is unknown or there is none.
     */
    private boolean price(JsonObject order, String items) {
        JsonArray goods = new JsonArray();
        double total = 0;
        for (String item : items.split(";")) {
            if (item.isEmpty()) continue;
            String[] f = item.split(":");
            JsonObject product = mall.products.get(Integer.parseInt(f[0]));
            if (product == null) return false;
            JsonObject row = new JsonObject();
            row.add("ItemId", product.get("ProductId"));
            row.add("Title", product.get("ProductName"));
            row.add("Price", product.get("ProductPrice"));
            for (JsonElement sku : product.getAsJsonArray("Skus")) {
                if (sku.getAsJsonObject().get("SkuId").getAsString().equals(f[1])) row.add("Price", sku.getAsJsonObject().get("Price"));
            }
            row.addProperty("Amount", Integer.parseInt(f[2]));
            total += row.get("Price").getAsDouble() * Integer.parseInt(f[2]);
            goods.add(row);
        }
        if (goods.size() == 0) return false;
        total = Math.round(total * 100) / 100.0;
        for (JsonElement row : goods) row.getAsJsonObject().addProperty("TotalMoney", total);
        order.add("Content", goods);
        order.addProperty("TotalMoney", total);
        order.addProperty("GoodsCount", goods.size());
        order.addProperty("Pic", "files/p" + goods.get(0).getAsJsonObject().get("ItemId").getAsInt() + ".png");
        return true;
    }

    /** A logistics entry, newest first. */
    private static void track(JsonObject order, String text) {
        JsonObject entry = new JsonObject();
        entry.addProperty("content", text);
        entry.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JsonArray entries = new JsonArray();
        entries.add(entry);
        entries.addAll(order.getAsJsonArray("Logistics"));
        order.add("Logistics", entries);
    }

    /** Whether Alipay's result carries the order's content and a valid signature of it by our key. */
    private boolean verify(JsonObject order, String result) {
        String content = order.get("PayContent").getAsString();
        int at = result.indexOf("result={" + content + "&sign=\"");
        if (at < 0) return false;
        at += content.length() + 15;
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(keys.getPublic());
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(URLDecoder.decode(result.substring(at, result.indexOf('"', at)), "UTF-8")));
        } catch (Exception e) {
            return false;
        }
    }
}
