// Stands in for the app's server: serves every path of api/XingfuApi on 127.0.0.1 from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Every API answer is HTTP 200 with {"status":0,"error":"","data":...}; a missing or invalid
 * parameter answers status 1, an unknown id status 2, both with data null. Pages hold 10 items
 * and start at 1. Views, admin settings, tokens and bound devices live in memory.
 */
public class XingfuServer implements HttpHandler {
    public static final String DATA = "stubs/server/data.json";
    private static final int PAGE_SIZE = 10;
    private static final Pattern NEWS_ID = Pattern.compile("QFADMIN_(\\d{1,9})_QFADMIN");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final String base;
    private final JsonObject data;
    private final Map<Integer, JsonObject> forums = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> accounts = new LinkedHashMap<>();
    private final List<JsonObject> news = new ArrayList<>();
    private final Map<Integer, JsonObject> newsById = new HashMap<>();
    private final Map<Integer, Integer> views = new HashMap<>();
    private final Map<Integer, JsonObject> settings = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> admins = new HashSet<>();
    private final Map<String, List<JsonObject>> calls = new HashMap<>();
    private final Map<String, Object[]> nextAnswer = new HashMap<>();
    private final Map<String, Predicate<JsonObject>> holdWhen = new HashMap<>();
    private boolean holding;

    private XingfuServer(int port, String dataPath) throws IOException {
        // Binds only the loopback address and speaks plain HTTP, while the default BASE_URL in
        // AppConfig is an https address, so the app reaches this server only when its
        // xingfushu.api property is set to baseUrl().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
        String text = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
        data = new JsonParser().parse(text.replace("{base}", base)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("forums")) {
            forums.put(e.getAsJsonObject().get("forum_id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            accounts.put(e.getAsJsonObject().get("wid").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("news")) {
            news.add(e.getAsJsonObject());
            newsById.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        // Newest first: push_at is "yyyy-MM-dd HH:mm", so text order is time order.
        Collections.sort(news, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("push_at").getAsString().compareTo(a.get("push_at").getAsString());
            }
        });
        server.createContext("/v1/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts on 127.0.0.1 with the data file at DATA (relative to the project root); port 0 picks a free port. */
    public static XingfuServer start(int port) {
        return start(port, DATA);
    }

    public static XingfuServer start(int port, String dataPath) {
        try {
            return new XingfuServer(port, dataPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/v1/". */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** How many views news/add-view counted for that news id. */
    public synchronized int viewCount(int nid) {
        Integer n = views.get(nid);
        return n == null ? 0 : n;
    }

    /** The params of each call to the API path so far, oldest first. */
    public synchronized List<JsonObject> calls(String path) {
        List<JsonObject> list = calls.get(path);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** The params of the latest call to that path (e.g. "forum/list"), or null if none came. */
    public synchronized JsonObject lastParams(String path) {
        List<JsonObject> list = calls.get(path);
        return list == null ? null : list.get(list.size() - 1);
    }

    /**
     * For tests: the next call to the path whose params pass "when" gets status and data in place
     * of the computed answer (status 0: data is the JSON of "data"; above 0: data is the error
     * text; below 0: HTTP 404).
     */
    public synchronized void answerNext(String path, Predicate<JsonObject> when, int status, String data) {
        nextAnswer.put(path, new Object[]{when, status, data});
    }

    /** For tests: the next call to the path whose params pass "when" is answered after release(); others go on. */
    public synchronized void holdNext(String path, Predicate<JsonObject> when) {
        holdWhen.put(path, when);
        holding = true;
    }

    public synchronized void release() {
        holding = false;
        notifyAll();
    }

    public static void main(String[] args) {
        XingfuServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : DATA);
        System.out.println(s.baseUrl());
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/v1/".length());
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path.hashCode()));
                return;
            }
            if (path.startsWith("page/")) {
                send(ex, 200, "text/html; charset=utf-8", page(ex.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = form(ex.getRequestURI().getRawQuery());
            form.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            JsonObject answer = new JsonObject();
            try {
                JsonElement d = api(path, params(form.get("data")), device(form.get("header")));
                if (d == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer.addProperty("status", 0);
                answer.addProperty("error", "");
                answer.add("data", d);
            } catch (Bad e) {
                answer.addProperty("status", e.status);
                answer.addProperty("error", e.getMessage());
                answer.add("data", JsonNull.INSTANCE);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement api(String path, JsonObject p, String device) {
        if (!calls.containsKey(path)) {
            calls.put(path, new ArrayList<JsonObject>());
        }
        calls.get(path).add(p);
        if (holdWhen.containsKey(path) && holdWhen.get(path).test(p)) {
            holdWhen.remove(path);
            while (holding) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Object[] answer = nextAnswer.get(path);
        if (answer != null && ((Predicate<JsonObject>) answer[0]).test(p)) {
            nextAnswer.remove(path);
            int status = (Integer) answer[1];
            if (status > 0) {
                throw new Bad(status, (String) answer[2]);
            }
            return status < 0 ? null : new JsonParser().parse((String) answer[2]);
        }
        JsonObject d = new JsonObject();
        switch (path) {
            case "home/index": {
                int page = page(p);
                if (page == 1) {
                    d.add("site_index", data.get("site_index"));
                    d.add("top_ad", data.get("top_ad"));
                    d.add("entrance", data.get("entrance"));
                }
                d.add("list", newsPage(news, page));
                return d;
            }
            case "home/base-setting":
                d = data.getAsJsonObject("base_setting").deepCopy();
                d.addProperty("is_admin", device != null && admins.contains(device) ? 1 : 0);
                return d;
            case "news/search": {
                String text = p.has("text") ? str(p, "text").trim() : "";
                if (text.isEmpty()) {
                    throw new Bad(1, "请输入搜索内容");
                }
                int page = page(p);
                List<JsonObject> fs = new ArrayList<>();
                for (JsonObject f : forums.values()) {
                    if (contains(f.get("name"), text)) {
                        fs.add(pick(f, "forum_id", "forum_type", "name", "desc", "icon", "follow_num"));
                    }
                }
                List<JsonObject> ns = new ArrayList<>();
                for (JsonObject n : news) {
                    if (contains(n.get("title"), text) || contains(n.get("source"), text)) {
                        ns.add(n);
                    }
                }
                d.add("forums", slice(fs, page));
                d.add("list", newsPage(ns, page));
                d.addProperty("total", fs.size() + ns.size());
                d.add("share", share("search", text));
                return d;
            }
            case "news/search-default":
                return data.get("search_default");
            case "news/add-view": {
                int nid = news(num(p, "nid")).get("id").getAsInt();
                views.put(nid, viewCount(nid) + 1);
                return result();
            }
            case "forum/index": {
                JsonObject f = forums.get(num(p, "fid"));
                if (f == null) {
                    throw new Bad(2, "栏目不存在");
                }
                int tag = num(p, "tag_id");
                int page = page(p);
                boolean known = tag == 0;
                for (JsonElement t : f.getAsJsonArray("tags")) {
                    known |= t.getAsJsonObject().get("tag_id").getAsInt() == tag;
                }
                if (!known) {
                    throw new Bad(2, "标签不存在");
                }
                List<JsonObject> ns = new ArrayList<>();
                for (JsonObject n : news) {
                    if (n.get("fid").getAsInt() == f.get("forum_id").getAsInt() && (tag == 0 || n.get("tag_id").getAsInt() == tag)) {
                        ns.add(n);
                    }
                }
                d.add("info", pick(f, "name", "img", "icon", "desc", "desc_h5", "follow_num"));
                d.add("tags", f.get("tags"));
                d.add("list", newsPage(ns, page));
                d.add("share", share(f.get("forum_type").getAsInt() == 1 ? "forum" : "topic", f.get("name").getAsString()));
                return d;
            }
            case "forum/list": {
                int page = page(p);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject f : forums.values()) {
                    String time = "";
                    int count = 0;
                    for (JsonObject n : news) {
                        if (n.get("fid").getAsInt() == f.get("forum_id").getAsInt()) {
                            // news is newest first, so the first match gives the latest date
                            if (count++ == 0) {
                                time = n.get("push_at").getAsString().substring(0, 10);
                            }
                        }
                    }
                    JsonObject row = pick(f, "name", "img");
                    row.addProperty("time", time);
                    row.addProperty("source", "<font color=\"#e5473b\">" + f.get("follow_num").getAsString()
                            + "</font>人关注 · " + count + "篇");
                    row.add("type", f.get("forum_type"));
                    row.add("target_id", f.get("forum_id"));
                    row.addProperty("url", "");
                    rows.add(row);
                }
                d.add("list", slice(rows, page));
                d.add("share", share("forum_list", ""));
                return d;
            }
            case "wx/rank": {
                int type = num(p, "type");
                if (type != 1 && type != 2) {
                    throw new Bad(1, "排行类型错误");
                }
                final String key = type == 1 ? "follow_all" : "follow_30";
                int page = page(p);
                List<JsonObject> ranked = new ArrayList<>(accounts.values());
                Collections.sort(ranked, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Integer.compare(b.get(key).getAsInt(), a.get(key).getAsInt());
                    }
                });
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : ranked) {
                    JsonObject row = pick(a, "wid", "name", "logo");
                    row.addProperty("floor", rows.size() + 1);
                    row.addProperty("follow", a.get(key).getAsString());
                    rows.add(row);
                }
                d.add("list", slice(rows, page));
                d.add("share", share("rank", ""));
                return d;
            }
            case "wx/index": {
                int wid = num(p, "wid");
                JsonObject a = wid == 0 ? null : accounts.get(wid);
                if (a == null) {
                    throw new Bad(2, "公众号不存在");
                }
                int page = page(p);
                List<JsonObject> ns = new ArrayList<>();
                for (JsonObject n : news) {
                    if (n.get("wid").getAsInt() == wid) {
                        ns.add(n);
                    }
                }
                JsonObject info = pick(a, "name", "img", "desc");
                info.add("icon", a.get("logo"));
                info.addProperty("follow_num", a.get("follow_all").getAsString());
                d.add("info", info);
                d.add("list", newsPage(ns, page));
                d.add("share", share("wx", a.get("name").getAsString()));
                return d;
            }
            case "admin/info": {
                JsonObject n = news(num(p, "id"));
                JsonObject setting = settings.get(n.get("id").getAsInt());
                d.add("info", pick(n, "title", "source", "push_at", "content"));
                d.add("setting", setting != null ? setting : defaultSetting(n));
                d.add("fix_allow", data.get("fix_allow"));
                JsonArray all = new JsonArray();
                for (JsonObject f : forums.values()) {
                    JsonObject row = new JsonObject();
                    row.add("forum_id", f.get("forum_id"));
                    row.add("forum_name", f.get("name"));
                    JsonArray tags = new JsonArray();
                    for (JsonElement t : f.getAsJsonArray("tags")) {
                        JsonObject tag = t.getAsJsonObject().deepCopy();
                        tag.add("forum_id", f.get("forum_id"));
                        tag.add("forum_name", f.get("name"));
                        tags.add(tag);
                    }
                    row.add("tags", tags);
                    all.add(row);
                }
                d.add("tags_all", all);
                return d;
            }
            case "admin/setting": {
                JsonObject n = news(num(p, "id"));
                JsonObject s = new JsonObject();
                s.addProperty("status", num(p, "status"));
                s.addProperty("is_home", num(p, "is_home"));
                s.addProperty("fix_position", num(p, "fix_position"));
                s.addProperty("start_at", str(p, "start_at"));
                s.addProperty("end_at", str(p, "end_at"));
                JsonArray tags = new JsonArray();
                String text = str(p, "tags").trim();
                try {
                    for (JsonElement e : text.isEmpty() ? new JsonArray() : new JsonParser().parse(text).getAsJsonArray()) {
                        JsonObject t = e.getAsJsonObject();
                        tags.add(tag(num(t, "fid"), str(t, "fname"), num(t, "tid"), str(t, "tname")));
                    }
                } catch (RuntimeException e) {
                    throw new Bad(1, "标签格式错误");
                }
                s.add("tags", tags);
                settings.put(n.get("id").getAsInt(), s);
                return result();
            }
            case "admin/token": {
                if (device == null) {
                    throw new Bad(1, "缺少设备信息");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, device);
                d.addProperty("token", token);
                return d;
            }
            case "admin/bind":
                if (device == null || !device.equals(tokens.get(str(p, "token")))) {
                    throw new Bad(2, "令牌无效");
                }
                admins.add(device);
                return result();
            default:
                return null;
        }
    }

    private JsonObject news(int id) {
        JsonObject n = newsById.get(id);
        if (n == null) {
            throw new Bad(2, "新闻不存在");
        }
        return n;
    }

    /** Not reviewed yet, not on the home page, first allowed position, tagged with its own forum and tag. */
    private JsonObject defaultSetting(JsonObject n) {
        JsonObject s = new JsonObject();
        s.addProperty("status", 3);
        s.addProperty("is_home", 0);
        s.addProperty("fix_position", Integer.parseInt(data.get("fix_allow").getAsString().split(",")[0]));
        s.add("start_at", n.get("push_at"));
        s.addProperty("end_at", "");
        JsonArray tags = new JsonArray();
        JsonObject f = forums.get(n.get("fid").getAsInt());
        if (f != null) {
            int tid = n.get("tag_id").getAsInt();
            String tname = "";
            for (JsonElement t : f.getAsJsonArray("tags")) {
                if (t.getAsJsonObject().get("tag_id").getAsInt() == tid) {
                    tname = t.getAsJsonObject().get("tag_name").getAsString();
                }
            }
            tags.add(tag(f.get("forum_id").getAsInt(), f.get("name").getAsString(), tid, tname));
        }
        s.add("tags", tags);
        return s;
    }

    private static JsonObject tag(int fid, String fname, int tid, String tname) {
        JsonObject t = new JsonObject();
        t.addProperty("fid", fid);
        t.addProperty("fname", fname);
        t.addProperty("tid", tid);
        t.addProperty("tname", tname);
        return t;
    }

    private static JsonObject result() {
        JsonObject r = new JsonObject();
        r.addProperty("result", 1);
        return r;
    }

    /** The section's share info from the data file, with "{name}" replaced by name. */
    private JsonObject share(String section, String name) {
        JsonObject s = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("share").getAsJsonObject(section).entrySet()) {
            s.addProperty(e.getKey(), e.getValue().getAsString().replace("{name}", name));
        }
        return s;
    }

    private static JsonArray newsPage(List<JsonObject> all, int page) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : all) {
            out.add(pick(n, "id", "type", "target_id", "url", "title", "source", "push_at", "show_type", "need_ajax", "attaches"));
        }
        return slice(out, page);
    }

    private static JsonArray slice(List<JsonObject> all, int page) {
        JsonArray a = new JsonArray();
        for (long i = (page - 1L) * PAGE_SIZE; i < Math.min(all.size(), page * (long) PAGE_SIZE); i++) {
            a.add(all.get((int) i));
        }
        return a;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            r.add(k, o.get(k));
        }
        return r;
    }

    private static boolean contains(JsonElement text, String word) {
        return text.getAsString().toLowerCase().contains(word.toLowerCase());
    }

    private static int page(JsonObject p) {
        int page = num(p, "page");
        if (page < 1) {
            throw new Bad(1, "参数错误：page");
        }
        return page;
    }

    private static int num(JsonObject p, String key) {
        try {
            return p.get(key).getAsInt();
        } catch (RuntimeException e) {
            throw new Bad(1, "参数错误：" + key);
        }
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (!(e instanceof JsonPrimitive)) {
            throw new Bad(1, "参数错误：" + key);
        }
        return e.getAsString();
    }

    /** The "params" object of the "data" field. */
    private static JsonObject params(String text) {
        try {
            return new JsonParser().parse(text).getAsJsonObject().getAsJsonObject("params");
        } catch (RuntimeException e) {
            throw new Bad(1, "参数错误：data");
        }
    }

    /** The "device" field of the "header" field, or null. */
    private static String device(String text) {
        try {
            String device = new JsonParser().parse(text).getAsJsonObject().get("device").getAsString();
            return device.isEmpty() ? null : device;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                if (i > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return m;
    }

    /** A small HTML page with a title (the news title for ?id=QFADMIN_<id>_QFADMIN) and one link. */
    private String page(String query) {
        String title = "本地资讯";
        String body = "身边的新闻，每天更新。";
        Matcher m = NEWS_ID.matcher(query == null ? "" : query);
        if (m.find() && newsById.containsKey(Integer.parseInt(m.group(1)))) {
            JsonObject n = newsById.get(Integer.parseInt(m.group(1)));
            title = n.get("title").getAsString();
            body = n.get("content").getAsString();
        }
        title = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p><p><a href=\"" + base + "page/more.html\">更多资讯</a></p></body></html>";
    }

    /** An 8x8 PNG of one colour picked from seed. */
    private static byte[] png(int seed) {
        int w = 8;
        byte[] raw = new byte[w * (1 + 3 * w)];
        int rgb = 0x808080 | (seed & 0x7f7f7f);
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + 3 * w);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] z = new byte[raw.length + 64];
        int zn = deflater.deflate(z);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", Arrays.copyOf(z, zn));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        byte[] b = ByteBuffer.allocate(12 + body.length).putInt(body.length).put(t).put(body).putInt((int) crc.getValue()).array();
        out.write(b, 0, b.length);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** A bad request: answered with this status and text. */
    private static class Bad extends RuntimeException {
        final int status;

        Bad(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
