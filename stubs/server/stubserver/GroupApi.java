// Stand-in for the group part of the app's backend: groups (owner, members, notices, type 0 public /
// 1 private, picture), room messages, join applications, invitations and member removal. A group's
// members are the core server's roomMembers, which hand its room messages out. Seeded from group.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GroupApi implements StubServer.Api {
    private final StubServer s;
    /** roomId (= groupId) -> {groupId, groupName, userID (the owner), intro, img, type} */
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final List<JsonObject> notices = new ArrayList<>();
    /** Join applications and invitations: {GroupId, UserId, FromUserId}. */
    final List<JsonObject> applications = new ArrayList<>(), invitations = new ArrayList<>();
    private int nextNoticeId = 1;

    GroupApi(StubServer s) throws IOException {
        this.s = s;
        JsonObject data = s.readData("group.json");
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            Set<Integer> members = new LinkedHashSet<>();
            for (JsonElement m : g.remove("members").getAsJsonArray()) members.add(m.getAsInt());
            groups.put(g.get("groupId").getAsString(), g);
            s.roomMembers.put(g.get("groupId").getAsString(), members);
        }
        for (JsonElement e : data.getAsJsonArray("notices")) {
            notices.add(e.getAsJsonObject());
            nextNoticeId = Math.max(nextNoticeId, e.getAsJsonObject().get("NoticeId").getAsInt() + 1);
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, String base) {
        if (!path.startsWith("api/group/")) return null;
        int uid = StubServer.intParam(p, "uid");
        if (path.equals("api/group/deleteNotices")) return deleteNotices(uid, p.get("ids"));
        String id = p.containsKey("roomId") ? p.get("roomId") : p.get("groupId");
        JsonObject g = groups.get(id);
        if (g == null) return StubServer.fail("群组不存在");
        Set<Integer> members = s.roomMembers.get(id);
        switch (path.substring(10)) {
            case "info": {
                JsonObject info = g.deepCopy();
                info.add("userName", s.users.get(g.get("userID").getAsInt()).get("nickname"));
                info.addProperty("member", members.contains(uid));
                return StubServer.ok(info);
            }
            case "members": {
                // The owner first: seeded first and never removed.
                JsonArray list = new JsonArray();
                for (int m : members) list.add(person(m));
                return content(list);
            }
            case "notices": {
                JsonArray list = new JsonArray();
                for (JsonObject n : notices) {
                    if (!n.get("GroupId").getAsString().equals(id)) continue;
                    JsonObject out = n.deepCopy();
                    out.add("UserName", s.users.get(n.get("Userid").getAsInt()).get("nickname"));
                    out.add("HeadImg", s.users.get(n.get("Userid").getAsInt()).get("headimgurl"));
                    list.add(out);
                }
                return content(list);
            }
            case "send":
                if (!members.contains(uid)) return StubServer.fail("您不是该群成员");
                return StubServer.ok(s.storeMessage(uid, 0, id, p.get("content"), 1));
            case "join":
                if (members.contains(uid)) return StubServer.fail("您已经是该群成员");
                if (s.users.get(uid).get("isVip").getAsInt() != 1)
                    return StubServer.fail("只有会员才能申请加入群组，开通会员后再来吧");
                applications.add(record(id, uid, uid));
                return StubServer.ok("");
            case "invite": {
                if (!members.contains(uid)) return StubServer.fail("您不是该群成员");
                StringBuilder names = new StringBuilder();
                for (String f : p.get("userIds").split(",")) {
                    int friend = Integer.parseInt(f);
                    if (s.users.containsKey(friend) && members.add(friend)) {
                        invitations.add(record(id, friend, uid));
                        names.append(names.length() == 0 ? "" : "、").append(s.users.get(friend).get("nickname").getAsString());
                    }
                }
                if (names.length() == 0) return StubServer.fail("好友已经在群里了");
                s.storeMessage(uid, 0, id, s.users.get(uid).get("nickname").getAsString() + "邀请" + names + "加入了本群", 1);
                return StubServer.ok("");
            }
        }
        // The rest changes the group: the owner's alone.
        if (g.get("userID").getAsInt() != uid) return StubServer.fail("只有群主才能操作");
        switch (path.substring(10)) {
            case "kick":
                int kicked = StubServer.intParam(p, "userId");
                if (kicked == uid || !members.remove(kicked)) return StubServer.fail("不能踢出该用户");
                break;
            case "image":
                g.addProperty("img", p.get("imageUrl"));
                break;
            case "name":
                g.addProperty("groupName", p.get("name"));
                break;
            case "intro":
                g.addProperty("intro", p.get("intro"));
                break;
            case "type":
                g.addProperty("type", StubServer.intParam(p, "type"));
                break;
            case "addNotice": {
                JsonObject n = new JsonObject();
                n.addProperty("NoticeId", nextNoticeId++);
                n.addProperty("GroupId", id);
                n.addProperty("Userid", uid);
                n.addProperty("NoticeContent", p.get("content"));
                n.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                notices.add(n);
                break;
            }
            default:
                return null;
        }
        return StubServer.ok("");
    }

    /** Deletes the notices ids ("12,15") of groups uid owns; refused if any is not uid's. */
    private JsonObject deleteNotices(int uid, String ids) {
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject n : notices) {
            if (Arrays.asList(ids.split(",")).contains(n.get("NoticeId").getAsString())) {
                if (groups.get(n.get("GroupId").getAsString()).get("userID").getAsInt() != uid)
                    return StubServer.fail("只有群主才能删除公告");
                gone.add(n);
            }
        }
        notices.removeAll(gone);
        return StubServer.ok("");
    }

    /** A member as the members list gives it. */
    private JsonObject person(int id) {
        JsonObject u = s.users.get(id), m = new JsonObject();
        String birthday = u.get("birthday").getAsString();
        m.addProperty("UserID", id);
        m.add("UserName", u.get("nickname"));
        m.add("AreaInfo", u.get("area"));
        m.add("UserHeadImg", u.get("headimgurl"));
        m.addProperty("Distince", "");
        m.addProperty("UserAge", birthday.isEmpty() ? ""
                : String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4))));
        m.add("Gender", u.get("sex"));
        m.add("Role", u.get("role"));
        m.add("VoiceIntro", u.get("myVoice"));
        m.add("Isshlvip", u.get("isVip"));
        m.add("MeiliLevel", u.get("charmGrade"));
        m.add("WealthLevel", u.get("wealthGrade"));
        return m;
    }

    private static JsonObject record(String groupId, int userId, int fromUserId) {
        JsonObject r = new JsonObject();
        r.addProperty("GroupId", groupId);
        r.addProperty("UserId", userId);
        r.addProperty("FromUserId", fromUserId);
        return r;
    }

    /** A list in the shape ResultEntity reads: {"code":"Success","Content":[...]}. */
    private static JsonObject content(JsonArray list) {
        JsonObject o = StubServer.ok("");
        o.add("Content", list);
        return o;
    }
}
