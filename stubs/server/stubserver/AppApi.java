// Stands in for the app centre part of the app's backend (the amusement tab): the app list of each
// tab, paged, the banners of each tab type, and the apk files the lists point at (served under
// files/<packName>.apk). Seeded from app.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AppApi implements StubServer.Api {

    static final int PAGE_SIZE = 10;

    private final List<JsonObject> apps = new ArrayList<>();
    private final List<JsonObject> banners = new ArrayList<>();

    AppApi(StubServer server) {
        JsonObject data;
        try {
            data = server.readData("app.json");
        } catch (IOException e) {
            throw new IllegalStateException("app.json: " + e, e);
        }
        for (JsonElement app : data.getAsJsonArray("apps")) {
            apps.add(app.getAsJsonObject());
            String pack = app.getAsJsonObject().get("packName").getAsString();
            server.files.put(pack + ".apk", apk(pack));
        }
        for (JsonElement banner : data.getAsJsonArray("banners")) {
            banners.add(banner.getAsJsonObject());
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> p, String base) {
        switch (path) {
            case "api/app/list":
                return appPage(StubServer.intParam(p, "tabId"), StubServer.intParam(p, "page"), base);
            case "api/app/banner":
                return banners(StubServer.intParam(p, "tabType"), base);
            default:
                return null;
        }
    }

    /** Page `page` (from 1) of the tab's apps, each with the address of its apk. */
    private JsonObject appPage(int tabId, int page, String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject app : apps) {
            if (app.get("tabId").getAsInt() == tabId) rows.add(app);
        }
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < rows.size() && i < page * PAGE_SIZE; i++) {
            JsonObject app = rows.get(i).deepCopy();
            app.remove("tabId");
            app.addProperty("loadPath", apkUrl(base, app.get("packName").getAsString()));
            content.add(app);
        }
        return page(content, page, rows.size());
    }

    /**
     * The tab type's banners. One that names an app gets the url
     * app://?appId=<package>&downloadUrl=<apk address>&title=<title, url-encoded>&apptype=1, the
     * others their page under this server.
     */
    private JsonObject banners(int tabType, String base) {
        JsonArray content = new JsonArray();
        for (JsonObject banner : banners) {
            if (banner.get("tabType").getAsInt() != tabType) continue;
            JsonObject item = banner.deepCopy();
            item.remove("tabType");
            if (item.has("app")) {
                String pack = item.remove("app").getAsString();
                item.addProperty("url", "app://?appId=" + pack + "&downloadUrl=" + apkUrl(base, pack)
                        + "&title=" + encode(item.get("title").getAsString()) + "&apptype=1");
            } else {
                item.addProperty("url", base + item.get("url").getAsString());
            }
            content.add(item);
        }
        return page(content, 1, content.size());
    }

    /** The list envelope the app reads: code plus CurrentPage, PageTotal, RowTotal, Content. */
    private static JsonObject page(JsonArray content, int page, int rowTotal) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "Success");
        answer.addProperty("CurrentPage", page);
        answer.addProperty("PageTotal", Math.max(1, (rowTotal + PAGE_SIZE - 1) / PAGE_SIZE));
        answer.addProperty("RowTotal", rowTotal);
        answer.add("Content", content);
        return answer;
    }

    private static String apkUrl(String base, String pack) {
        return base + "files/" + pack + ".apk";
    }

    /** A small zip (an apk is one) holding a manifest that names the package. */
    static byte[] apk(String pack) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            // The manifest is plain text and nothing is signed, unlike a built apk (binary XML
            // manifest, signed), so Android will not install this file.
            zip.write(("<manifest package=\"" + pack + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
