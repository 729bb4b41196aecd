// The app's backend stand-in: a small HTTP server (JDK com.sun.net.httpserver + gson) that answers
// the requests ApiClient makes, with the envelope {"code":"Success"|"Fail", "msg": ...}. State is
// kept in memory, seeded from data.json. Runs standalone (main) or in-process (start).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * handle is synchronized, so requests run one at a time over the in-memory maps and counters that
 * every Api part reads and changes. It merges the query, urlencoded and multipart fields into one
 * parameter map, and a body field overwrites a query field of the same name. It serves files/ from
 * memory and web/ from disk beside the data file, and passes every other path to dispatch.
 * dispatch answers a few paths itself and otherwise asks each Api in the order the constructor
 * added them; the first non-null answer wins. Any RuntimeException, such as a missing or
 * non-numeric parameter in intParam, becomes a Fail envelope. The constructor loads users, rooms
 * and messages before it builds the Api parts, and it adds MallApi before ShopApi, which looks
 * MallApi up. takeMessages records handed-out ids per message so that each recipient gets each
 * message once.
 */
public class StubServer implements HttpHandler {

    /** The seed data, relative to the project root (the working directory). */
    public static final String DATA_FILE = "stubs/server/stubserver/data.json";

    /** A part of the API in a file of its own: answers the paths it knows, null for the others. */
    interface Api {
        JsonObject answer(String path, Map<String, String> p, String base);
    }

    private final HttpServer server;
    private final java.nio.file.Path dataDir;
    final JsonObject data;
    final List<Api> apis = new ArrayList<>();

    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, String[]> locations = new HashMap<>();
    final Map<String, Set<Integer>> roomMembers = new HashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    /** Uploaded and served files by name: GET files/<name>. */
    final Map<String, byte[]> files = new HashMap<>();
    /** message id -> users it has been handed to */
    private final Map<Integer, Set<Integer>> delivered = new HashMap<>();
    private int nextUserId;
    private int nextMsgId = 1;

    private StubServer(int port, String dataPath) throws IOException {
        dataDir = Paths.get(dataPath).toAbsolutePath().getParent();
        data = readData(Paths.get(dataPath).getFileName().toString());
        nextUserId = data.get("nextUserId").getAsInt();
        for (JsonElement u : data.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("userId").getAsInt(), u.getAsJsonObject());
        }
        for (JsonElement r : data.getAsJsonArray("rooms")) {
            Set<Integer> members = new HashSet<>();
            for (JsonElement m : r.getAsJsonObject().getAsJsonArray("Members")) {
                members.add(m.getAsInt());
            }
            roomMembers.put(r.getAsJsonObject().get("RoomId").getAsString(), members);
        }
        for (JsonElement m : data.getAsJsonArray("messages")) {
            JsonObject msg = m.getAsJsonObject();
            messages.add(msg);
            nextMsgId = Math.max(nextMsgId, msg.get("MsgId").getAsInt() + 1);
        }
        // The other parts of the API, one file each:
        apis.add(new MallApi(this));
        apis.add(new ShopApi(this));
        apis.add(new TopicApi(this));
        apis.add(new AppApi(this));
        apis.add(new ChatApi(this));
        apis.add(new GroupApi(this));
        apis.add(new RegistApi(this));
        apis.add(new UserApi(this));
        // The app's own update (api/app/version).
        files.put("app.apk", AppApi.apk("com.rentenia.bmhshuihulu"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts on port (0 = a free port) with the data file under the project root. */
    public static StubServer start(int port) {
        return start(port, DATA_FILE);
    }

    public static StubServer start(int port, String dataPath) {
        try {
            return new StubServer(port, dataPath);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** args: [port (default 8080)] [data file]. Runs until killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("StubServer on http://127.0.0.1:" + s.getPort() + "/");
    }

    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(readAll(ex.getRequestBody()), type.substring(type.indexOf("boundary=") + 9), p);
        }
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.startsWith("files/") || path.startsWith("web/")) {
            // Web pages are files beside the data file (web/Guide/...).
            java.nio.file.Path page = dataDir.resolve(path);
            byte[] file = path.startsWith("files/") ? files.get(path.substring(6))
                    : Files.isRegularFile(page) ? Files.readAllBytes(page) : null;
            if (path.startsWith("web/")) ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            if (file != null) ex.getResponseBody().write(file);
            ex.close();
            return;
        }
        JsonObject answer;
        try {
            answer = dispatch(path, p, base);
        } catch (RuntimeException e) {
            answer = fail("bad request: " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private JsonObject dispatch(String path, Map<String, String> p, String base) {
        switch (path) {
            case "api/config": {
                JsonObject config = new JsonObject();
                config.addProperty("WebUrl", base + "web");
                return ok(config);
            }
            case "api/app/version": {
                JsonObject version = data.getAsJsonObject("version").deepCopy();
                version.addProperty("DownloadUrl", base + "files/app.apk");
                return ok(version);
            }
            case "api/user/registerGuest":
                return ok(registerGuest());
            case "api/user/info": {
                JsonObject u = users.get(intParam(p, "userId"));
                if (u == null) return fail("用户不存在");
                JsonObject info = new JsonObject();
                info.add("ShlVip", u.get("isVip"));
                info.add("Wealth", u.get("wealthGrade"));
                info.add("Charm", u.get("charmGrade"));
                info.add("Role", u.get("role"));
                info.add("VoiceIntro", u.get("myVoice"));
                info.add("VoiceLeng", u.get("myVoiceLength"));
                return ok(info);
            }
            case "api/user/balance": {
                JsonObject u = users.get(intParam(p, "uid"));
                if (u == null) return fail("用户不存在");
                return ok(u.get("accountMoney").getAsString());
            }
            case "api/user/location":
                locations.put(intParam(p, "uid"), new String[] {p.get("lat"), p.get("lon")});
                return ok("");
            case "api/upload": {
                JsonObject answer = new JsonObject();
                answer.addProperty("fileurl", base + "files/" + p.get("file"));
                return answer;
            }
            case "api/chat/messages":
                return ok(takeMessages(intParam(p, "uid")));
            case "api/chat/send": {
                JsonObject msg = storeMessage(intParam(p, "uid"), intParam(p, "toUserId"), "",
                        p.get("content"), intParam(p, "msgType"));
                return ok(msg);
            }
            default:
                for (Api api : apis) {
                    JsonObject answer = api.answer(path, p, base);
                    if (answer != null) return answer;
                }
                return fail("unknown request");
        }
    }

    // ---- work ----

    /** A new user from the "guest" template of data.json, with a new id. */
    private JsonObject registerGuest() {
        JsonObject u = data.getAsJsonObject("guest").deepCopy();
        int id = nextUserId++;
        u.addProperty("userId", id);
        u.addProperty("nickname", u.get("nickname").getAsString() + id);
        users.put(id, u);
        return u;
    }

    JsonObject storeMessage(int from, int to, String roomId, String content, int msgType) {
        JsonObject sender = users.get(from);
        JsonObject msg = new JsonObject();
        msg.addProperty("MsgId", nextMsgId++);
        msg.addProperty("FromUserId", from);
        msg.addProperty("ToUserId", to);
        msg.addProperty("NickName", sender == null ? "" : sender.get("nickname").getAsString());
        msg.addProperty("HeadImgUrl", sender == null || sender.get("headimgurl").isJsonNull() ? ""
                : sender.get("headimgurl").getAsString());
        msg.addProperty("Content", content);
        msg.addProperty("MsgType", msgType);
        msg.addProperty("RoomId", roomId);
        msg.addProperty("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        messages.add(msg);
        return msg;
    }

    /** Messages to uid, or to a room uid is in (not its own), not handed to uid before. */
    private JsonArray takeMessages(int uid) {
        JsonArray out = new JsonArray();
        for (JsonObject msg : messages) {
            String room = msg.get("RoomId").getAsString();
            boolean forUser = room.isEmpty() ? msg.get("ToUserId").getAsInt() == uid
                    : roomMembers.containsKey(room) && roomMembers.get(room).contains(uid)
                            && msg.get("FromUserId").getAsInt() != uid;
            Set<Integer> to = delivered.computeIfAbsent(msg.get("MsgId").getAsInt(), k -> new HashSet<>());
            if (forUser && to.add(uid)) {
                out.add(msg);
            }
        }
        return out;
    }

    // ---- helpers ----

    /** Makes the named picture (a plain colour block, its colour taken from the name) and serves it. */
    void picture(String name) {
        if (files.containsKey(name)) return;
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 320, 200);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(name, bytes.toByteArray());
    }

    /** A JSON data file beside the seed data. */
    JsonObject readData(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    static JsonObject ok(JsonElement msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "Success");
        o.add("msg", msg);
        return o;
    }

    static JsonObject ok(String msg) {
        return ok(new JsonPrimitive(msg));
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "Fail");
        o.addProperty("msg", msg);
        return o;
    }

    static int intParam(Map<String, String> p, String name) {
        return Integer.parseInt(p.get(name));
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    /** Text parts go into p; each file part is kept in files and p names it. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find()) continue;
            byte[] value = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, end).contains("filename=")) {
                String stored = (files.size() + 1) + "_" + System.currentTimeMillis() + ".jpg";
                files.put(stored, value);
                p.put(name.group(1), stored);
            } else {
                p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1;) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
