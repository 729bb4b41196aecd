// Stands in for the topic (爱吧) part of the app's backend: the topics of each column, paged (posted
// ones join them), a topic's detail, its replies (paged, newest first; replies are stored), the
// products recommended with a topic, the ad lists per ad id, the post categories and reports (kept).
// Seeded from topic.json; the pictures it names are made here and served under files/<name>.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;


final class TopicApi implements StubServer.Api {

    /** Column 0 (精选) lists the topics of every column. */
    static final int ALL_COLUMNS = 0;

    private final StubServer server;
    private final List<JsonObject> topics = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<JsonObject> ads = new ArrayList<>();
    private final List<JsonObject> recommend = new ArrayList<>();
    private final JsonArray categories;
    private final List<JsonObject> reports = new ArrayList<>();
    private int nextTopicId = 1;
    private int nextReviewId = 1;

    TopicApi(StubServer server) {
        this.server = server;
        JsonObject data;
        try {
            data = server.readData("topic.json");
        } catch (IOException e) {
            throw new IllegalStateException("topic.json: " + e, e);
        }
        categories = data.getAsJsonArray("categories");
        for (JsonElement e : data.getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            topics.add(topic);
            nextTopicId = Math.max(nextTopicId, topic.get("TopicId").getAsInt() + 1);
            for (JsonElement image : topic.getAsJsonArray("Images")) server.picture(image.getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("reviews")) {
            reviews.add(e.getAsJsonObject());
            nextReviewId = Math.max(nextReviewId, e.getAsJsonObject().get("ReviewId").getAsInt() + 1);
        }
        for (JsonElement e : data.getAsJsonArray("ads")) {
            ads.add(e.getAsJsonObject());
            server.picture(e.getAsJsonObject().get("txt1").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("recommend")) {
            recommend.add(e.getAsJsonObject());
            server.picture(e.getAsJsonObject().get("txt1").getAsString());
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, String base) {
        switch (path) {
            case "api/topic/list":
                return topicPage(StubServer.intParam(p, "categoryId"), StubServer.intParam(p, "page"),
                        StubServer.intParam(p, "pageSize"), base);
            case "api/topic/detail":
                return detail(StubServer.intParam(p, "topicId"), base);
            case "api/topic/reviews":
                return reviewPage(StubServer.intParam(p, "topicId"), StubServer.intParam(p, "page"),
                        StubServer.intParam(p, "pageSize"), base);
            case "api/topic/recommend":
                return recommended(StubServer.intParam(p, "topicId"), base);
            case "api/topic/ads":
                return adList(StubServer.intParam(p, "adId"), base);
            case "api/topic/categories":
                return page(categories, 1, 1, categories.size());
            case "api/topic/post":
                return post(p);
            case "api/topic/reply":
                return reply(p);
            case "api/report":
                return report(p);
            default:
                return null;
        }
    }

    /** Page `page` (from 1) of the column's topics: pinned ones first, then the newest. */
    private JsonObject topicPage(int categoryId, int page, int pageSize, String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject topic : topics) {
            if (categoryId == ALL_COLUMNS || topic.get("CategoryId").getAsInt() == categoryId) rows.add(topic);
        }
        rows.sort(Comparator.comparingInt((JsonObject t) -> -t.get("IsTop").getAsInt())
                .thenComparingInt(t -> -t.get("TopicId").getAsInt()));
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < rows.size() && i < page * pageSize; i++) {
            JsonObject topic = rows.get(i);
            JsonObject row = new JsonObject();
            for (String key : new String[] {"TopicId", "CategoryId", "Title", "IsTop", "IsHot", "Created"}) {
                row.add(key, topic.get(key));
            }
            JsonArray images = topic.getAsJsonArray("Images");
            row.addProperty("Thumbnail", images.size() == 0 ? "" : url(base, images.get(0).getAsString()));
            row.addProperty("ReviewCount", reviewsOf(topic.get("TopicId").getAsInt()).size());
            content.add(row);
        }
        return page(content, page, pageSize, rows.size());
    }

    private JsonObject detail(int topicId, String base) {
        JsonObject topic = topic(topicId);
        if (topic == null) return StubServer.fail("话题不存在");
        JsonObject d = new JsonObject();
        for (String key : new String[] {"TopicId", "CategoryId", "Title", "Content", "UserId", "Created"}) {
            d.add(key, topic.get(key));
        }
        d.addProperty("UserName", nickname(topic.get("UserId").getAsInt()));
        JsonArray images = new JsonArray();
        for (JsonElement image : topic.getAsJsonArray("Images")) images.add(url(base, image.getAsString()));
        boolean video = topic.has("Video");
        // A video topic's picture is the cover of its video.
        d.add("Images", video ? new JsonArray() : images);
        d.addProperty("VideoUrl", video ? url(base, topic.get("Video").getAsString()) : "");
        d.addProperty("VideoCover", video && images.size() > 0 ? images.get(0).getAsString() : "");
        JsonObject link = topic.has("LinkTopicId") ? topic(topic.get("LinkTopicId").getAsInt()) : null;
        d.addProperty("LinkTopicId", link == null ? 0 : link.get("TopicId").getAsInt());
        d.addProperty("LinkTopicTitle", link == null ? "" : link.get("Title").getAsString());
        d.addProperty("ReviewCount", reviewsOf(topicId).size());
        return StubServer.ok(d);
    }

    /** Page `page` of the topic's replies, newest first, each with its author's name and levels. */
    private JsonObject reviewPage(int topicId, int page, int pageSize, String base) {
        List<JsonObject> rows = reviewsOf(topicId);
        rows.sort(Comparator.comparingInt((JsonObject r) -> -r.get("ReviewId").getAsInt()));
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < rows.size() && i < page * pageSize; i++) {
            JsonObject review = rows.get(i);
            JsonObject user = server.users.get(review.get("UserId").getAsInt());
            JsonObject row = new JsonObject();
            for (String key : new String[] {"ReviewId", "UserId", "Content", "IsAnonymous", "Created"}) {
                row.add(key, review.get(key));
            }
            row.addProperty("UserName", nickname(review.get("UserId").getAsInt()));
            row.addProperty("Gender", user == null ? 1 : user.get("sex").getAsInt());
            row.addProperty("IsSHLVip", user == null ? 0 : user.get("isVip").getAsInt());
            row.addProperty("MeiLiLevel", user == null ? 0 : user.get("charmGrade").getAsFloat());
            row.addProperty("WealthLevel", user == null ? 0 : user.get("wealthGrade").getAsFloat());
            row.addProperty("headImgURL", user == null || user.get("headimgurl").isJsonNull() ? ""
                    : user.get("headimgurl").getAsString());
            content.add(row);
        }
        return page(content, page, pageSize, rows.size());
    }

    /** The products recommended with the topic: title, url (its product page), txt1 picture, txt2 price. */
    private JsonObject recommended(int topicId, String base) {
        JsonArray content = new JsonArray();
        for (JsonObject r : recommend) {
            if (r.get("TopicId").getAsInt() != topicId) continue;
            JsonObject row = new JsonObject();
            row.add("title", r.get("title"));
            row.addProperty("url", base + "web/mall/product?productId=" + r.get("productId").getAsInt());
            row.addProperty("txt1", url(base, r.get("txt1").getAsString()));
            row.add("txt2", r.get("txt2"));
            content.add(row);
        }
        return page(content, 1, Math.max(1, content.size()), content.size());
    }

    /** The ads of one ad slot: title, url (what a tap opens), txt1 picture. */
    private JsonObject adList(int adId, String base) {
        JsonArray content = new JsonArray();
        for (JsonObject ad : ads) {
            if (ad.get("adId").getAsInt() != adId) continue;
            JsonObject row = new JsonObject();
            row.add("title", ad.get("title"));
            row.add("url", ad.get("url"));
            row.addProperty("txt1", url(base, ad.get("txt1").getAsString()));
            content.add(row);
        }
        return page(content, 1, Math.max(1, content.size()), content.size());
    }

    /** A new topic of the user uid; images: the uploaded pictures' URLs separated by ",". */
    private JsonObject post(Map<String, String> p) {
        int uid = StubServer.intParam(p, "uid");
        int categoryId = StubServer.intParam(p, "categoryId");
        if (!server.users.containsKey(uid)) return StubServer.fail("用户不存在");
        boolean known = false;
        for (JsonElement c : categories) known |= c.getAsJsonObject().get("CatId").getAsInt() == categoryId;
        if (!known) return StubServer.fail("栏目不存在");
        if (empty(p.get("title")) || empty(p.get("content"))) return StubServer.fail("请输入标题和内容");
        JsonObject topic = new JsonObject();
        topic.addProperty("TopicId", nextTopicId++);
        topic.addProperty("CategoryId", categoryId);
        topic.addProperty("Title", p.get("title"));
        topic.addProperty("Content", p.get("content"));
        JsonArray images = new JsonArray();
        for (String image : (p.get("images") == null ? "" : p.get("images")).split(",")) {
            if (!image.isEmpty()) images.add(image);
        }
        topic.add("Images", images);
        topic.addProperty("UserId", uid);
        topic.addProperty("Created", now());
        topic.addProperty("IsTop", 0);
        topic.addProperty("IsHot", 0);
        topics.add(topic);
        return StubServer.ok("发帖成功");
    }

    /** A reply of the user uid to a topic; anonymous=1 hides the user's name. */
    private JsonObject reply(Map<String, String> p) {
        int uid = StubServer.intParam(p, "uid");
        int topicId = StubServer.intParam(p, "topicId");
        if (topic(topicId) == null) return StubServer.fail("话题不存在");
        if (!server.users.containsKey(uid)) return StubServer.fail("用户不存在");
        if (empty(p.get("content"))) return StubServer.fail("请输入回复内容！");
        JsonObject review = new JsonObject();
        review.addProperty("ReviewId", nextReviewId++);
        review.addProperty("TopicId", topicId);
        review.addProperty("UserId", uid);
        review.addProperty("Content", p.get("content"));
        review.addProperty("IsAnonymous", "1".equals(p.get("anonymous")) ? 1 : 0);
        review.addProperty("Created", now());
        reviews.add(review);
        return StubServer.ok("回复成功");
    }

    /** Kept as reported (type, content such as "topid:101", reporter). */
    private JsonObject report(Map<String, String> p) {
        JsonObject r = new JsonObject();
        r.addProperty("type", p.get("type"));
        r.addProperty("content", p.get("content"));
        r.addProperty("uid", p.get("uid"));
        r.addProperty("Created", now());
        reports.add(r);
        return StubServer.ok("举报成功");
    }

    // ---- helpers ----

    private JsonObject topic(int topicId) {
        for (JsonObject topic : topics) {
            if (topic.get("TopicId").getAsInt() == topicId) return topic;
        }
        return null;
    }

    private List<JsonObject> reviewsOf(int topicId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject review : reviews) {
            if (review.get("TopicId").getAsInt() == topicId) rows.add(review);
        }
        return rows;
    }

    private String nickname(int uid) {
        JsonObject user = server.users.get(uid);
        return user == null ? "" : user.get("nickname").getAsString();
    }

    /** A picture of the data file by name, or an uploaded one by its full URL. */
    private static String url(String base, String image) {
        return image.startsWith("http") ? image : base + "files/" + image;
    }

    /** The list envelope the app reads: code plus CurrentPage, PageTotal, RowTotal, Content. */
    private static JsonObject page(JsonArray content, int page, int pageSize, int rowTotal) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "Success");
        answer.addProperty("CurrentPage", page);
        answer.addProperty("PageTotal", Math.max(1, (rowTotal + pageSize - 1) / pageSize));
        answer.addProperty("RowTotal", rowTotal);
        answer.add("Content", content);
        return answer;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
