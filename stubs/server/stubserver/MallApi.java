// Stands in for the mall part of the app's backend: the product catalogue by channel and type,
// paged (type -1 = every product, type -2 = the 小编推荐 column: special-offer banners, then the
// recommended products), search by name (searched words count towards the hot words), the hot words,
// the special offers (ActivityInfo + their products, paged) and a product's detail with its reviews
// and hot list. Seeded from mall.json; the pictures are made here and served under files/<name>.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


final class MallApi implements StubServer.Api {

    /** The mall's channel; the catalogue holds no other. */
    static final int MALL_CHANNEL = 2;
    static final int ALL_TYPES = -1;
    static final int RECOMMEND_TYPE = -2;
    static final int HOT_WORDS = 6;
    static final int HOT_LIST = 5;
    static final String OFFER_LINK = "activity://com.rentenia.bmhshuihulu.mall.proprietary.MallActivity&aid=";

    private final StubServer server;
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final List<JsonObject> activities = new ArrayList<>();
    /** search word -> times searched */
    final Map<String, Integer> hotWords = new LinkedHashMap<>();

    MallApi(StubServer server) {
        this.server = server;
        JsonObject data;
        try {
            data = server.readData("mall.json");
        } catch (IOException e) {
            throw new IllegalStateException("mall.json: " + e, e);
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            products.put(product.get("ProductId").getAsInt(), product);
            server.picture(image(product));
        }
        for (JsonElement e : data.getAsJsonArray("activities")) {
            JsonObject activity = e.getAsJsonObject();
            activities.add(activity);
            if (!activity.get("Img").getAsString().isEmpty()) server.picture(activity.get("Img").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("hotWords")) {
            hotWords.put(e.getAsJsonObject().get("title").getAsString(), e.getAsJsonObject().get("count").getAsInt());
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, String base) {
        switch (path) {
            case "api/mall/products":
                return productPage(StubServer.intParam(p, "channel"), StubServer.intParam(p, "typeId"),
                        StubServer.intParam(p, "pageIndex"), StubServer.intParam(p, "pageSize"), base);
            case "api/mall/search":
                return search(p.get("keyword"), StubServer.intParam(p, "pageIndex"),
                        StubServer.intParam(p, "pageSize"), base);
            case "api/mall/hotWords":
                return hotWords();
            case "api/mall/activity":
                return activityPage(StubServer.intParam(p, "aid"), StubServer.intParam(p, "pageIndex"),
                        StubServer.intParam(p, "pageSize"), base);
            case "api/mall/product":
                return detail(p.get("url"), base);
            default:
                return null;
        }
    }

    /** A page of the channel's products of one type (MallEntity keys), or of the 小编推荐 column. */
    private JsonObject productPage(int channel, int typeId, int page, int pageSize, String base) {
        List<JsonObject> rows = new ArrayList<>();
        if (channel == MALL_CHANNEL && typeId == RECOMMEND_TYPE) {
            for (JsonObject activity : activities) {
                if (activity.get("Banner").getAsInt() == 1) rows.add(offerBanner(activity, base));
            }
            for (JsonObject product : products.values()) {
                if (product.get("Recommend").getAsInt() == 1) rows.add(recommended(product, base));
            }
        } else if (channel == MALL_CHANNEL) {
            for (JsonObject product : products.values()) {
                if (typeId == ALL_TYPES || product.get("TypeId").getAsInt() == typeId) rows.add(cell(product, base));
            }
        }
        return page(rows, page, pageSize);
    }

    /** The products whose names hold every word of the keyword; the keyword counts as searched once more. */
    private JsonObject search(String keyword, int page, int pageSize, String base) {
        String words = keyword == null ? "" : keyword.trim();
        if (!words.isEmpty() && page == 1) hotWords.merge(words, 1, Integer::sum);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject product : products.values()) {
            String name = product.get("ProductName").getAsString().toLowerCase();
            boolean match = !words.isEmpty();
            for (String word : words.toLowerCase().split("\\s+")) match &= name.contains(word);
            if (match) rows.add(cell(product, base));
        }
        return page(rows, page, pageSize);
    }

    /** The most searched words, most first (their titles). */
    private JsonObject hotWords() {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(hotWords.entrySet());
        words.sort((a, b) -> b.getValue() - a.getValue());
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < words.size() && i < HOT_WORDS; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("title", words.get(i).getKey());
            rows.add(row);
        }
        return page(rows, 1, HOT_WORDS);
    }

    /** A page of the special offer's products, with its header picture and link as ActivityInfo. */
    private JsonObject activityPage(int aid, int page, int pageSize, String base) {
        JsonObject activity = null;
        for (JsonObject a : activities) {
            if (a.get("Aid").getAsInt() == aid) activity = a;
        }
        if (activity == null) return StubServer.fail("活动不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : activity.getAsJsonArray("ProductIds")) {
            JsonObject product = products.get(id.getAsInt());
            JsonObject row = new JsonObject();
            row.add("ItemId", product.get("ProductId"));
            row.add("Title", product.get("ProductName"));
            row.addProperty("Pic", base + "files/" + image(product));
            row.add("Price", product.get("ProductPrice"));
            row.addProperty("OldPrice", product.get("OldPrice").getAsString());
            row.addProperty("Url", productUrl(product, base));
            rows.add(row);
        }
        JsonObject answer = page(rows, page, pageSize);
        JsonArray info = new JsonArray();
        if (!activity.get("Img").getAsString().isEmpty()) {
            JsonObject header = new JsonObject();
            header.addProperty("ImgUrl", base + "files/" + activity.get("Img").getAsString());
            header.addProperty("Url", base + activity.get("Url").getAsString());
            info.add(header);
        }
        answer.add("ActivityInfo", info);
        return answer;
    }

    /**
     * The product named by url (a product url of the lists, ...productId=N, or the id itself): msg =
     * its detail, ItemReviewList = its reviews, HotList = the best sellers of its type.
     */
    private JsonObject detail(String url, String base) {
        Matcher m = Pattern.compile("(\\d+)$").matcher(url == null ? "" : url);
        JsonObject product = m.find() ? products.get(Integer.parseInt(m.group(1))) : null;
        if (product == null) return StubServer.fail("商品不存在");
        int id = product.get("ProductId").getAsInt();
        JsonObject d = new JsonObject();
        d.add("BuyNum", product.get("Num"));
        d.add("ImgDesc", product.get("ImgDesc"));
        d.addProperty("ImgUrl", base + "files/" + image(product));
        JsonArray images = new JsonArray();
        images.add(base + "files/" + image(product));
        d.add("ImgsList", images);
        d.add("IsVipProm", product.get("IsVipProm"));
        d.addProperty("ItemId", String.valueOf(id));
        JsonArray skus = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("Skus")) {
            JsonObject sku = e.getAsJsonObject().deepCopy();
            sku.addProperty("ItemId", id);
            skus.add(sku);
        }
        d.add("ItemSku", skus);
        d.add("OldPrice", product.get("OldPrice"));
        d.add("Properties", product.get("Properties"));
        d.addProperty("SalePrice", product.get("ProductPrice").getAsDouble());
        d.add("Title", product.get("ProductName"));
        JsonObject answer = StubServer.ok(d);
        JsonArray reviews = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("Reviews")) {
            JsonObject review = e.getAsJsonObject().deepCopy();
            review.addProperty("ItemId", id);
            reviews.add(review);
        }
        answer.add("ItemReviewList", reviews);
        List<JsonObject> sameType = new ArrayList<>();
        for (JsonObject other : products.values()) {
            if (other != product && other.get("TypeId").getAsInt() == product.get("TypeId").getAsInt()) sameType.add(other);
        }
        sameType.sort((a, b) -> b.get("Num").getAsInt() - a.get("Num").getAsInt());
        JsonArray hot = new JsonArray();
        for (int i = 0; i < sameType.size() && i < HOT_LIST; i++) {
            JsonObject other = sameType.get(i);
            JsonObject row = new JsonObject();
            row.add("ItemId", other.get("ProductId"));
            row.addProperty("Pic", base + "files/" + image(other));
            row.add("Price", other.get("ProductPrice"));
            row.add("Title", other.get("ProductName"));
            row.addProperty("url", productUrl(other, base));
            hot.add(row);
        }
        answer.add("HotList", hot);
        return answer;
    }

    /** A grid cell: ProductId, ProductName, ProductImg, ProductPrice, Num (sold). */
    private static JsonObject cell(JsonObject product, String base) {
        JsonObject row = new JsonObject();
        row.add("ProductId", product.get("ProductId"));
        row.add("ProductName", product.get("ProductName"));
        row.addProperty("ProductImg", base + "files/" + image(product));
        row.add("ProductPrice", product.get("ProductPrice"));
        row.add("Num", product.get("Num"));
        return row;
    }

    /** A recommended product row: itemId, title, pic, desc, url (its product page), txt2 price. */
    private static JsonObject recommended(JsonObject product, String base) {
        JsonObject row = new JsonObject();
        row.add("itemId", product.get("ProductId"));
        row.add("title", product.get("ProductName"));
        row.addProperty("pic", base + "files/" + image(product));
        row.add("desc", product.get("ImgDesc"));
        row.addProperty("url", productUrl(product, base));
        row.add("txt2", product.get("ProductPrice"));
        return row;
    }

    /** A special offer's banner row; its url opens MallActivity through the app's AdOpener. */
    private static JsonObject offerBanner(JsonObject activity, String base) {
        JsonObject row = new JsonObject();
        row.add("itemId", activity.get("Aid"));
        row.add("title", activity.get("Title"));
        row.addProperty("pic", base + "files/" + activity.get("Img").getAsString());
        row.add("desc", activity.get("Desc"));
        row.addProperty("url", OFFER_LINK + activity.get("Aid").getAsInt());
        row.addProperty("txt2", "");
        return row;
    }

    private static String productUrl(JsonObject product, String base) {
        return base + "web/mall/product?productId=" + product.get("ProductId").getAsInt();
    }

    private static String image(JsonObject product) {
        return "p" + product.get("ProductId").getAsInt() + ".png";
    }

    /** Page `page` (from 1) of rows in the list envelope: code, CurrentPage, PageTotal, RowTotal, Content. */
    private static JsonObject page(List<JsonObject> rows, int page, int pageSize) {
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < rows.size() && i < page * pageSize; i++) {
            content.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "Success");
        answer.addProperty("CurrentPage", page);
        answer.addProperty("PageTotal", Math.max(1, (rows.size() + pageSize - 1) / pageSize));
        answer.addProperty("RowTotal", rows.size());
        answer.add("Content", content);
        return answer;
    }
}
