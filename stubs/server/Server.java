// Stands in for every server the app calls: its backend (backend.example, api.service.example, tracking.example), its
// config hosts (config.example, repo.example, gitee.com), the NovelApi/AudioApi catalogue (novel.example, audio.example,
// stories.example, sound.example, books.example), cdn.example (covers, audio files, welfare page), the book sites
// www.tushumi.cc and m.i275.com, and a read-aloud TTS WebSocket (wss://tts.example/...). One HTTPS + WSS server on
// 127.0.0.1:443 that routes by Host header and path; the answers are computed from the JSON files in data/.
// Run: java -cp "target/stub-server/*" stubs/server/Server.java <server.p12> <data dir>   (stubs/server/server.sh does it)
import com.google.gson.*;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;

public class Server extends NanoWSD {
    static final Gson GSON = new Gson();
    final Path data;
    final JsonArray categories;
    final Map<Integer, JsonObject> books = new LinkedHashMap<>();
    final Map<String, String> deviceUids = new ConcurrentHashMap<>(), tokenUids = new ConcurrentHashMap<>();
    final Map<String, String> openRecords = new ConcurrentHashMap<>();
    final List<String> behaviors = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[0]))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        Server server = new Server(Path.of(args[1]));
        server.makeSecure(NanoHTTPD.makeSSLSocketFactory(ks, kmf), null);
        server.start(0, false);
        System.out.println("listening on https://127.0.0.1:443");
    }

    Server(Path data) throws IOException {
        super("127.0.0.1", 443);
        this.data = data;
        JsonObject catalog = load("catalog.json");
        categories = catalog.getAsJsonArray("categories");
        List<JsonObject> all = new ArrayList<>();
        catalog.getAsJsonArray("books").forEach(b -> all.add(b.getAsJsonObject()));
        all.sort((a, b) -> b.get("popularity").getAsInt() - a.get("popularity").getAsInt());
        all.forEach(b -> books.put(b.get("id").getAsInt(), b));
    }

    JsonObject load(String name) throws IOException {
        JsonObject o = JsonParser.parseString(Files.readString(data.resolve(name))).getAsJsonObject();
        o.remove("_about");
        return o;
    }

    // ---- routing ----

    @Override protected boolean isWebsocketRequested(IHTTPSession s) {
        return super.isWebsocketRequested(s) && host(s).equals("tts.example");
    }

    @Override protected WebSocket openWebSocket(IHTTPSession s) { return new Tts(s); }

    @Override protected Response serveHttp(IHTTPSession s) {
        String host = host(s), path = s.getUri();
        try {
            Response r = switch (host) {
                case "backend.example", "api.service.example", "tracking.example" -> account(path, s);
                case "gitee.com" -> path.endsWith("/raw/master/jimu1009.json") ? file("welfare.json") : null;
                case "config.example" -> path.equals("/app/welfare.json") ? file("welfare.json")
                        : path.equals("/app/app_home_config.json") ? file("app_home_config.json") : null;
                case "repo.example" -> path.equals("/app/raw/master/listen_config.json") ? file("listen_config.json") : null;
                case "cdn.example" -> cdn(path);
                case "www.tushumi.cc" -> tushumi(path);
                case "m.i275.com" -> i275(path);
                case "novel.example", "stories.example" -> api("novel", host, path, s);
                case "audio.example", "sound.example" -> api("audio", host, path, s);
                case "books.example" -> api(null, host, path, s);
                default -> null;
            };
            return r != null ? r : error(Response.Status.NOT_FOUND, "not found");
        } catch (Exception e) {
            e.printStackTrace();
            return error(Response.Status.INTERNAL_ERROR, String.valueOf(e));
        }
    }

    static String host(IHTTPSession s) { return s.getHeaders().getOrDefault("host", "").replaceFirst(":\\d+$", ""); }

    static Response json(Response.IStatus status, Object body) {
        return newFixedLengthResponse(status, "application/json; charset=utf-8", body instanceof String t ? t : GSON.toJson(body));
    }

    static Response json(Object body) { return json(Response.Status.OK, body); }

    static Response error(Response.IStatus status, String message) {
        return json(status, Map.of("code", status.getRequestStatus(), "message", message));
    }

    Response file(String name) throws IOException { return json(load(name)); }

    // ---- sign-in, app open/close, tracking: backend.example, api.service.example, tracking.example ----

    Response account(String path, IHTTPSession s) throws IOException {
        int n = Integer.parseInt(s.getHeaders().getOrDefault("content-length", "0"));
        String text = new String(s.getInputStream().readNBytes(n), StandardCharsets.UTF_8);
        JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        String uid = tokenUids.get(s.getHeaders().getOrDefault("satoken", ""));
        switch (path) {
            case "/api/novel/login/new/login": {
                String device = s.getHeaders().getOrDefault("deviceid", "");
                for (String key : new String[]{"boxId", "oaid", "umid"})
                    if (device.isEmpty() && body.has(key) && !body.get(key).isJsonNull()) device = body.get(key).getAsString();
                if (device.isEmpty()) return json(Map.of("code", 400, "message", "缺少设备标识"));
                uid = deviceUids.computeIfAbsent(device, d -> String.valueOf(10001 + deviceUids.size()));
                String token = "stub-" + uid + "-" + UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8));
                tokenUids.put(token, uid);
                return json(login(token, uid));
            }
            case "/api/novel/user/loginValidAndUmid":
                return json(uid == null ? Map.of("code", 401, "message", "token无效") : login(s.getHeaders().get("satoken"), uid));
            case "/api/novel/user/findUserInfo":
                return json(uid == null ? Map.of("code", 401, "message", "token无效")
                        : Map.of("code", 200, "message", "success", "data", Map.of("uid", uid, "showUserId", uid, "nickname", "书友" + uid, "userType", 0)));
            case "/api/novel/system/openApp": {
                if (uid == null) return json(Map.of("code", 401, "message", "token无效"));
                String recordsId = String.valueOf(openRecords.size() + 1);
                openRecords.put(recordsId, uid);
                return json(Map.of("code", 200, "message", "success", "data", recordsId));
            }
            case "/api/novel/system/closeApp": {
                JsonElement id = body.get("recordsId");
                boolean known = uid != null && id != null && uid.equals(openRecords.remove(id.getAsString()));
                return json(known ? Map.of("code", 200, "message", "success") : Map.of("code", 404, "message", "记录不存在"));
            }
            case "/api/novel/behavior/add":
                behaviors.add(text);
                return json(Map.of("code", 200, "message", "success"));
            case "/api/novel/system/loadAdvertisementConfiguration":
                return file("ad_config.json");
            case "/api/novel/system/loadingInitialSystemInfo":
                return file("system_init.json");
            default:
                return null;
        }
    }

    static Map<String, Object> login(String token, String uid) {
        return Map.of("code", 200, "message", "success", "token", token, "uid", uid, "showUserId", uid,
                "riskStatus", 0, "deduction", 0, "umInit", true);
    }

    // ---- catalogue: {NovelApi}, {AudioApi}, books.example ----

    Response api(String kind, String host, String path, IHTTPSession s) throws IOException {
        String base = "https://" + host;
        Map<String, List<String>> q = s.getParameters();
        if (path.equals("/api/books") || path.equals("/api/search")) return json(list(kind, q, path.equals("/api/search")));
        if (path.equals("/api/categories")) return json(categories);
        if (path.equals("/api/system/info")) return file("system_info.json");
        Matcher m = Pattern.compile("/api/(books|chapters|episodes)/(\\d+)(/\\w+)?").matcher(path);
        if (!m.matches()) return null;
        int id = Integer.parseInt(m.group(2));
        String what = m.group(1) + (m.group(3) == null ? "" : m.group(3));
        JsonObject b = book(kind, id);
        switch (what) {
            case "books": return b == null ? null : json(detail(b, base));
            case "books/refresh": return b == null ? null : json(Map.of("id", id, "title", str(b, "title"), "refreshed", true, "episodeCount", parts(b).size()));
            case "books/cover": return b == null ? null : png("/covers/" + id + ".png");
            case "chapters/content": {
                JsonObject c = part(kind, id, "chapters");
                if (c == null) return null;
                List<String> text = new ArrayList<>();
                c.getAsJsonArray("text").forEach(p -> text.add(p.getAsString()));
                return newFixedLengthResponse(Response.Status.OK, "text/plain; charset=utf-8", String.join("\n", text));
            }
            case "episodes/resolve": {
                JsonObject e = part(kind, id, "episodes");
                Response r = e == null ? error(Response.Status.NOT_FOUND, "episode not found")
                        : e.has("membersOnly") ? error(Response.Status.FORBIDDEN, "该节目需要会员权限")
                        : json(Map.of("mediaUrl", "https://cdn.example/audio/" + id + ".mp3", "mediaType", "audio/mpeg", "headers", Map.of()));
                if (e == null || e.has("membersOnly")) r.addHeader("x-diagnostic-id", UUID.randomUUID().toString().replace("-", ""));
                return r;
            }
            default: return null;
        }
    }

    Map<String, Object> list(String kind, Map<String, List<String>> q, boolean search) {
        String category = arg(q, "category"), tab = arg(q, "tab"), text = arg(q, "q").trim().toLowerCase(Locale.ROOT);
        int page = Math.max(1, num(q, "page", 1)), size = Math.max(1, Math.min(100, num(q, "pageSize", 20)));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject b : books.values()) {
            String words = (str(b, "title") + " " + str(b, "author")).toLowerCase(Locale.ROOT);
            if ((kind == null || kind.equals(str(b, "kind"))) && tagged(b, category) && tagged(b, tab)
                    && (text.isEmpty() ? !search : words.contains(text))) hits.add(b);
        }
        int from = Math.min(hits.size(), (page - 1) * size), to = Math.min(hits.size(), from + size);
        List<Object> items = new ArrayList<>();
        hits.subList(from, to).forEach(b -> items.add(summary(b)));
        return Map.of("items", items, "page", page, "pageSize", size, "hasMore", to < hits.size(), "total", hits.size());
    }

    boolean tagged(JsonObject b, String value) {
        if (value.isEmpty() || value.equals(str(b, "category")) || b.getAsJsonArray("tags").contains(new JsonPrimitive(value))) return true;
        for (JsonElement c : categories)
            if (c.getAsJsonObject().get("id").getAsString().equals(value)) return str(c.getAsJsonObject(), "slug").equals(str(b, "category"));
        return false;
    }

    Map<String, Object> summary(JsonObject b) {
        int id = b.get("id").getAsInt();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        for (String key : new String[]{"title", "author", "narrator", "description"}) if (b.has(key)) m.put(key, str(b, key));
        for (JsonElement c : categories)
            if (str(c.getAsJsonObject(), "slug").equals(str(b, "category"))) m.put("category_name", str(c.getAsJsonObject(), "name"));
        m.put("cover_url", "https://cdn.example/covers/" + id + ".png");
        m.put("source_url", bookPage(b));
        m.put("source_id", String.valueOf(id));
        m.put("popularity_score", b.get("popularity").getAsInt());
        m.put("updated_at", str(b, "updated"));
        m.put("type", str(b, "kind"));
        return m;
    }

    Map<String, Object> detail(JsonObject b, String base) {
        Map<String, Object> m = summary(b);
        boolean novel = b.has("chapters");
        List<Object> episodes = new ArrayList<>();
        JsonArray parts = parts(b);
        for (int i = 0; i < parts.size(); i++) {
            JsonObject p = parts.get(i).getAsJsonObject();
            int id = b.get("id").getAsInt() * 100 + i + 1;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", id);
            e.put("title", str(p, "title"));
            e.put("sort_order", i + 1);
            if (novel) e.put("content_url", base + "/api/chapters/" + id + "/content");
            else e.put("duration_seconds", p.get("seconds").getAsInt());
            e.put("source_page_url", partPage(b, id));
            e.put("published_at", str(b, "updated"));
            episodes.add(e);
        }
        m.put("requireReward", false);
        m.put("episodes", episodes);
        return m;
    }

    JsonObject book(String kind, int id) {
        JsonObject b = books.get(id);
        return b != null && (kind == null || kind.equals(str(b, "kind"))) ? b : null;
    }

    JsonObject part(String kind, int id, String which) {
        JsonObject b = book(kind, id / 100);
        JsonArray parts = b == null ? null : b.getAsJsonArray(which);
        return parts != null && id % 100 >= 1 && id % 100 <= parts.size() ? parts.get(id % 100 - 1).getAsJsonObject() : null;
    }

    static JsonArray parts(JsonObject b) { return b.getAsJsonArray(b.has("chapters") ? "chapters" : "episodes"); }

    static String str(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsString() : ""; }

    static String arg(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
    }

    static int num(Map<String, List<String>> q, String key, int fallback) {
        try { return Integer.parseInt(arg(q, key)); } catch (NumberFormatException e) { return fallback; }
    }

    // ---- book sites: www.tushumi.cc (novels, read by ChapterCrawler), m.i275.com (audio, MediaSourceResolver) ----

    static String bookPage(JsonObject b) {
        int id = b.get("id").getAsInt();
        return b.has("chapters") ? "https://www.tushumi.cc/shu/" + id + "/" : "https://m.i275.com/book/" + id + ".html";
    }

    static String partPage(JsonObject b, int partId) {
        int id = b.get("id").getAsInt();
        return b.has("chapters") ? "https://www.tushumi.cc/shu/" + id + "/" + partId + ".html" : "https://m.i275.com/play/" + id + "/" + partId + ".html";
    }

    static Response html(String title, String body) {
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    Response tushumi(String path) {
        Matcher m = Pattern.compile("/shu/(\\d+)/(?:(\\d+)\\.html)?").matcher(path);
        if (!m.matches()) return null;
        JsonObject b = book("novel", Integer.parseInt(m.group(1)));
        if (b == null) return null;
        int id = b.get("id").getAsInt();
        StringBuilder h = new StringBuilder();
        if (m.group(2) == null) {
            h.append("<p class=\"author\">作者：").append(str(b, "author")).append("</p><p class=\"intro\">").append(str(b, "description"))
                    .append("</p><div id=\"list\"><dl>");
            for (int i = 1; i <= parts(b).size(); i++)
                h.append("<dd><a href=\"").append(partPage(b, id * 100 + i)).append("\">").append(str(parts(b).get(i - 1).getAsJsonObject(), "title")).append("</a></dd>");
            return html(str(b, "title"), h.append("</dl></div>").toString());
        }
        int cid = Integer.parseInt(m.group(2));
        JsonObject c = part("novel", cid, "chapters");
        if (c == null || cid / 100 != id) return null;
        h.append("<div id=\"content\">");
        c.getAsJsonArray("text").forEach(p -> h.append("<p>").append(p.getAsString()).append("</p>"));
        h.append("</div><div class=\"page\">");
        if (part("novel", cid - 1, "chapters") != null) h.append("<a href=\"").append(partPage(b, cid - 1)).append("\">上一章</a> ");
        h.append("<a href=\"").append(bookPage(b)).append("\">返回目录</a>");
        if (part("novel", cid + 1, "chapters") != null) h.append(" <a href=\"").append(partPage(b, cid + 1)).append("\">下一章</a>");
        return html(str(c, "title"), h.append("</div>").toString());
    }

    Response i275(String path) {
        Matcher book = Pattern.compile("/book/(\\d+)\\.html").matcher(path), play = Pattern.compile("/play/(\\d+)/(\\d+)\\.html").matcher(path);
        if (book.matches()) {
            JsonObject b = book("audio", Integer.parseInt(book.group(1)));
            if (b == null) return null;
            StringBuilder h = new StringBuilder("<p>主播：" + str(b, "narrator") + "</p><ul class=\"chapters\">");
            for (int i = 1; i <= parts(b).size(); i++)
                h.append("<li><a href=\"").append(partPage(b, b.get("id").getAsInt() * 100 + i)).append("\"><span class=\"text-sm\">")
                        .append(i).append(". ").append(str(parts(b).get(i - 1).getAsJsonObject(), "title")).append("</span></a></li>");
            return html(str(b, "title"), h.append("</ul>").toString());
        }
        if (!play.matches()) return null;
        int eid = Integer.parseInt(play.group(2));
        JsonObject e = part("audio", eid, "episodes");
        if (e == null || eid / 100 != Integer.parseInt(play.group(1))) return null;
        return html(str(e, "title"), "<script>var player = {url: 'https://cdn.example/audio/" + eid + ".mp3', autoplay: false};</script>");
    }

    // ---- cdn.example: covers and banners (generated PNG), episode audio (generated MP3), welfare page ----

    Response cdn(String path) throws IOException {
        Matcher audio = Pattern.compile("/audio/(\\d+)\\.mp3").matcher(path);
        if (audio.matches()) {
            JsonObject e = part("audio", Integer.parseInt(audio.group(1)), "episodes");
            if (e == null) return null;
            byte[] mp3 = mp3(e.get("seconds").getAsInt() * 1000 / 24);
            return newFixedLengthResponse(Response.Status.OK, "audio/mpeg", new ByteArrayInputStream(mp3), mp3.length);
        }
        if (path.endsWith(".png")) return png(path);
        if (path.endsWith(".html")) return html("福利中心", "<p>每日签到、看书领奖励。</p>");
        return null;
    }

    static Response png(String seed) throws IOException {
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((seed.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 90, 120);
        g.setColor(Color.WHITE);
        g.fillRect(12, 84, 66, 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(out.toByteArray()), out.size());
    }

    /** Silent MPEG-2 Layer III frames, 24 kHz mono 48 kbit/s (the TTS output format): 144 bytes and 24 ms each. */
    static byte[] mp3(int frames) {
        byte[] out = new byte[frames * 144];
        for (int i = 0; i < out.length; i += 144) {
            out[i] = (byte) 0xFF; out[i + 1] = (byte) 0xF3; out[i + 2] = (byte) 0x64; out[i + 3] = (byte) 0xC0;
        }
        return out;
    }

    // ---- TTS: wss://tts.example/<any path>, the read-aloud protocol that TtsWebSocketListener speaks ----

    static class Tts extends WebSocket {
        Tts(IHTTPSession handshake) { super(handshake); }

        @Override protected void onMessage(WebSocketFrame frame) {
            if (frame.getOpCode() != WebSocketFrame.OpCode.Text || !frame.getTextPayload().contains("Path:ssml")) return;
            String msg = frame.getTextPayload();
            Matcher id = Pattern.compile("X-RequestId:(\\w+)").matcher(msg);
            String head = "X-RequestId:" + (id.find() ? id.group(1) : "0") + "\r\n";
            String text = msg.substring(msg.indexOf("\r\n\r\n") + 4).replaceAll("<[^>]*>", "").strip();
            try {
                send(head + "Content-Type:application/json; charset=utf-8\r\nPath:turn.start\r\n\r\n{}");
                byte[] audio = mp3(Math.max(1, Math.min(text.length(), 3000)) * 4); // about 100 ms per character
                byte[] header = (head + "Content-Type:audio/mpeg\r\nPath:audio\r\n").getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < audio.length; i += 144 * 28) {
                    int n = Math.min(144 * 28, audio.length - i);
                    byte[] f = new byte[2 + header.length + n];
                    f[0] = (byte) (header.length >> 8); f[1] = (byte) header.length;
                    System.arraycopy(header, 0, f, 2, header.length);
                    System.arraycopy(audio, i, f, 2 + header.length, n);
                    send(f);
                }
                send(head + "Content-Type:application/json; charset=utf-8\r\nPath:turn.end\r\n\r\n{}");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override protected void onOpen() { }
        @Override protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean byRemote) { }
        @Override protected void onPong(WebSocketFrame pong) { }
        @Override protected void onException(IOException e) { }
    }
}
