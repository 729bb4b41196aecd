// Stand-in for the registration part of the app's backend: SMS codes (kept here, in smsCodes, as
// no SMS gateway exists; tests read them from this object), phone verification and registration,
// sign-in by QQ/Weibo open id and registration with it, profile and avatar changes, and the
// say-hello candidates. Seeded from regist.json (registered users to greet, and their positions).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class RegistApi implements StubServer.Api {

    private final StubServer s;
    /** mobile -> the 4-digit code last sent to it */
    final Map<String, String> smsCodes = new HashMap<>();
    /** uid -> the mobile number uid has verified */
    private final Map<Integer, String> verified = new HashMap<>();
    /** QQ/Weibo open id -> uid of the account registered with it */
    private final Map<String, Integer> openIds = new HashMap<>();
    private final Random random = new Random();

    RegistApi(StubServer s) throws IOException {
        this.s = s;
        JsonObject data = s.readData("regist.json");
        for (JsonElement u : data.getAsJsonArray("users")) {
            s.users.put(u.getAsJsonObject().get("userId").getAsInt(), u.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("locations").entrySet()) {
            JsonArray at = e.getValue().getAsJsonArray();
            s.locations.put(Integer.valueOf(e.getKey()), new String[] {at.get(0).getAsString(), at.get(1).getAsString()});
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, String base) {
        switch (path) {
            case "api/sms/send":
                return sendCode(p.get("mobile"));
            case "api/sms/verify":
                return verify(StubServer.intParam(p, "uid"), p.get("mobile"), p.get("code"));
            case "api/user/registerByPhone":
                return registerByPhone(StubServer.intParam(p, "uid"), p.get("mobile"), p.get("headImgUrl"));
            case "api/user/queryByOpenId": {
                Integer uid = openIds.get(p.get("openId"));
                return uid == null ? StubServer.fail("该账号未注册") : StubServer.ok(s.users.get(uid));
            }
            case "api/user/registerByThirdParty":
                return registerByThirdParty(StubServer.intParam(p, "uid"), p);
            case "api/user/update": {
                JsonObject u = s.users.get(StubServer.intParam(p, "uid"));
                if (u == null) return StubServer.fail("用户不存在");
                if (p.containsKey("nickname")) u.addProperty("nickname", p.get("nickname"));
                if (p.containsKey("gender")) u.addProperty("sex", Integer.parseInt(p.get("gender")));
                if (p.containsKey("birthday")) u.addProperty("birthday", p.get("birthday"));
                return StubServer.ok("修改成功");
            }
            case "api/user/headImage": {
                JsonObject u = s.users.get(StubServer.intParam(p, "uid"));
                if (u == null) return StubServer.fail("用户不存在");
                u.addProperty("headimgurl", p.get("headImgUrl"));
                return StubServer.ok("修改成功");
            }
            case "api/sayhello/list":
                return sayHelloList(StubServer.intParam(p, "uid"));
            default:
                return null;
        }
    }

    /** The send answers code "Failure" for a number that is not a mainland mobile number. */
    private JsonObject sendCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "Failure");
            o.addProperty("msg", "请输入正确的手机号码");
            return o;
        }
        smsCodes.put(mobile, String.format("%04d", random.nextInt(10000)));
        return StubServer.ok("验证码已发送");
    }

    /**
     * A right code binds mobile to uid's account (Type 0, msg = that account), or, when another
     * account already has that number, signs in to it (Type 0, msg = that account). Type 1: the
     * number was already uid's.
     */
    private JsonObject verify(int uid, String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) return StubServer.fail("验证码错误");
        smsCodes.remove(mobile);
        verified.put(uid, mobile);
        JsonObject owner = byMobile(mobile);
        JsonObject answer;
        if (owner != null && owner.get("userId").getAsInt() == uid) {
            answer = StubServer.ok("该号码已验证");
            answer.addProperty("Type", 1);
            return answer;
        }
        if (owner == null) {
            owner = s.users.get(uid);
            if (owner == null) return StubServer.fail("用户不存在");
            owner.addProperty("mobile", mobile);
            owner.addProperty("userstate", 1);
        }
        answer = StubServer.ok(owner);
        answer.addProperty("Type", 0);
        return answer;
    }

    /** Only after uid verified mobile: the account with that number, with the avatar stored. */
    private JsonObject registerByPhone(int uid, String mobile, String headImgUrl) {
        if (mobile == null || !mobile.equals(verified.get(uid))) return StubServer.fail("请先验证手机号码");
        JsonObject u = byMobile(mobile);
        if (headImgUrl != null && !headImgUrl.isEmpty()) u.addProperty("headimgurl", headImgUrl);
        return StubServer.ok(u);
    }

    /** uid's account takes the profile and the binding; an open id registered before answers its account. */
    private JsonObject registerByThirdParty(int uid, Map<String, String> p) {
        String openId = p.get("openId");
        if (openId == null || openId.isEmpty()) return StubServer.fail("授权信息无效");
        if (openIds.containsKey(openId)) return StubServer.ok(s.users.get(openIds.get(openId)));
        JsonObject u = s.users.get(uid);
        if (u == null) return StubServer.fail("用户不存在");
        u.addProperty("nickname", p.get("nickname"));
        u.addProperty("headimgurl", p.get("headImgUrl") == null ? "" : p.get("headImgUrl"));
        u.addProperty("sex", Integer.parseInt(p.get("gender")));
        u.addProperty("birthday", p.get("birthday"));
        u.addProperty("SINALogin".equals(p.get("type")) ? "IsBindSina" : "IsBindQQ", 1);
        openIds.put(openId, uid);
        return StubServer.ok(u);
    }

    /** Registered users of the other sex than uid: "Content" the others, "UserVipList" the VIPs. */
    private JsonObject sayHelloList(int uid) {
        JsonObject me = s.users.get(uid);
        if (me == null) return StubServer.fail("用户不存在");
        JsonArray content = new JsonArray();
        JsonArray vips = new JsonArray();
        for (JsonObject u : s.users.values()) {
            int id = u.get("userId").getAsInt();
            if (id == uid || str(u, "sex").equals(str(me, "sex")) || !registered(u)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("UserID", String.valueOf(id));
            row.addProperty("UserName", str(u, "nickname"));
            row.addProperty("HeadImgURL", str(u, "headimgurl"));
            row.addProperty("Site", str(u, "area"));
            row.addProperty("Distance", distance(uid, id));
            row.addProperty("Vip", "1".equals(str(u, "isVip")) ? "1" : "0");
            row.addProperty("Birthday", str(u, "birthday"));
            row.addProperty("Gender", str(u, "sex"));
            ("1".equals(str(u, "isVip")) ? vips : content).add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "Success");
        o.add("Content", content);
        o.add("UserVipList", vips);
        return o;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject u : s.users.values()) {
            if (mobile.equals(str(u, "mobile"))) return u;
        }
        return null;
    }

    private static boolean registered(JsonObject u) {
        return "1".equals(str(u, "userstate")) || !str(u, "mobile").isEmpty()
                || "1".equals(str(u, "IsBindQQ")) || "1".equals(str(u, "IsBindSina"));
    }

    /** A field as text, "" when it is missing or null. */
    private static String str(JsonObject u, String name) {
        return u.has(name) && !u.get(name).isJsonNull() ? u.get(name).getAsString() : "";
    }

    /** Metres between the last positions of a and b, "" if one is unknown. */
    private String distance(int a, int b) {
        String[] pa = s.locations.get(a), pb = s.locations.get(b);
        if (pa == null || pb == null) return "";
        double lat1 = Math.toRadians(Double.parseDouble(pa[0])), lat2 = Math.toRadians(Double.parseDouble(pb[0]));
        double dLon = Math.toRadians(Double.parseDouble(pb[1]) - Double.parseDouble(pa[1]));
        double c = Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon)));
        return String.valueOf(Math.round(6371000 * c));
    }
}
