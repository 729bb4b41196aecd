// Stand-in for the chat part of the app's backend: automatic replies, the gift configuration with
// its pictures (plain placeholders), and gifts sent to a user, paid from the sender's balance.
// Seeded from chat.json (also a user with a balance to send gifts from).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class ChatApi implements StubServer.Api {
    /** MsgType of a gift message; its Content is the gift's tag. */
    private static final int MSG_TYPE_GIFT = 4;

    private final StubServer server;
    private final JsonObject data;
    /** "uid>friendId" -> automatic replies from friendId given to uid */
    private final Map<String, Integer> autoReplies = new HashMap<>();

    ChatApi(StubServer server) throws IOException {
        this.server = server;
        data = server.readData("chat.json");
        for (JsonElement u : data.getAsJsonArray("users")) {
            server.users.put(u.getAsJsonObject().get("userId").getAsInt(), u.getAsJsonObject());
        }
        // The pictures the gift configuration names, one colour each.
        JsonObject gifts = data.getAsJsonObject("gifts");
        for (Map.Entry<String, JsonElement> e : gifts.entrySet()) {
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("giftId")) {
                for (String key : new String[] {"gifImg", "bigImg", "tagImg", "recordImg"}) {
                    server.picture(e.getValue().getAsJsonObject().get(key).getAsString());
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : gifts.getAsJsonObject("frames").entrySet()) {
            for (JsonElement frame : e.getValue().getAsJsonArray()) {
                server.picture(frame.getAsString());
            }
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, String base) {
        switch (path) {
            case "api/chat/autoMsg":
                return StubServer.ok(autoReply(StubServer.intParam(p, "uid"), StubServer.intParam(p, "friendId")));
            case "api/chat/giftConfig":
                return StubServer.ok(giftConfig(base));
            case "api/chat/gift":
                return sendGift(StubServer.intParam(p, "uid"), StubServer.intParam(p, "toUserId"), p.get("giftId"));
            default:
                return null;
        }
    }

    /**
     * The next automatic reply from friendId to uid while friendId has never written to uid, once
     * per text; "" otherwise.
     */
    private String autoReply(int uid, int friendId) {
        for (JsonObject msg : server.messages) {
            if (msg.get("FromUserId").getAsInt() == friendId && msg.get("ToUserId").getAsInt() == uid
                    && msg.get("RoomId").getAsString().isEmpty()) {
                return "";
            }
        }
        JsonArray texts = data.getAsJsonArray("autoReplies");
        String key = uid + ">" + friendId;
        int given = autoReplies.getOrDefault(key, 0);
        if (given >= texts.size()) {
            return "";
        }
        autoReplies.put(key, given + 1);
        return texts.get(given).getAsString();
    }

    /** The gift configuration with its pictures as addresses on this server. */
    private JsonObject giftConfig(String base) {
        JsonObject config = data.getAsJsonObject("gifts").deepCopy();
        for (Map.Entry<String, JsonElement> e : config.entrySet()) {
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("giftId")) {
                JsonObject gift = e.getValue().getAsJsonObject();
                for (String key : new String[] {"gifImg", "bigImg", "tagImg", "recordImg"}) {
                    gift.addProperty(key, base + "files/" + gift.get(key).getAsString());
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : config.getAsJsonObject("frames").entrySet()) {
            JsonArray frames = new JsonArray();
            for (JsonElement frame : e.getValue().getAsJsonArray()) {
                frames.add(base + "files/" + frame.getAsString());
            }
            e.setValue(frames);
        }
        return config;
    }

    /**
     * Takes the gift's price from the sender's balance and hands the receiver a gift message; msg =
     * the balance left. Refused when the balance is below the price.
     */
    private JsonObject sendGift(int uid, int toUserId, String giftId) {
        JsonObject from = server.users.get(uid);
        JsonElement gift = data.getAsJsonObject("gifts").get(giftId);
        if (from == null || !server.users.containsKey(toUserId)) return StubServer.fail("用户不存在");
        if (gift == null || !gift.isJsonObject() || !gift.getAsJsonObject().has("giftId")) return StubServer.fail("礼物不存在");
        int price = gift.getAsJsonObject().get("price").getAsInt();
        int money = from.get("accountMoney").getAsInt();
        if (money < price) return StubServer.fail("葫芦币余额不足，请先充值");
        from.addProperty("accountMoney", money - price);
        server.storeMessage(uid, toUserId, "", gift.getAsJsonObject().get("tag").getAsString(), MSG_TYPE_GIFT);
        return StubServer.ok(String.valueOf(money - price));
    }
}
