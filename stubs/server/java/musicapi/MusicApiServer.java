/*
 * Stand-in for the app's music API (UrlUtil.BASE_URL; see README.md):
 * a plain JDK HttpServer on 127.0.0.1 that answers the app's form POSTs from a small catalogue
 * (musicapi/catalogue.json on the classpath) with the JSON envelope OkHttpUtil.vertify expects,
 * and serves the streams and pictures its replies name.
 */
package musicapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Music API stand-in. Every answer is 200 application/json with
 * {"code":1,"status":200,"message":"ok","content":...}, or code 0 and content null on failure.
 */
public class MusicApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Items per site shown by the first search (the tips card); more-* pages through the rest.
     */
    private static final int TIPS_SIZE = 3;
    /**
     * An empty ID3v2 tag: enough for a stream URL to resolve.
     */
    private static final byte[] STREAM_BYTES = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};

    private final HttpServer server;
    private final JsonObject catalogue;
    /**
     * The one plain picture (musicapi/picture.png) served for every picture a reply names.
     */
    private final byte[] picture;
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();
    private final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());

    private MusicApiServer(int port) throws IOException {
        try (InputStream in = MusicApiServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = MusicApiServer.class.getResourceAsStream("picture.png")) {
            picture = in.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        for (String kind : new String[]{"songs", "artists", "albums", "playlists"}) {
            routes.put("rest/music/search/" + kind, f -> ok(tips(kind, f.get("keywords"), null, 1, TIPS_SIZE)));
            routes.put("rest/music/search/more-" + kind, f -> ok(tips(kind, f.get("keywords"), f.get("site_id"),
                    number(f, "page", 1), number(f, "pager", 10))));
        }
        routes.put("rest/music/playlist/banner-playlists", f -> ok(playlists(true)));
        routes.put("rest/music/playlist/recommend-playlists", f -> ok(page(playlists(false), f)));
        routes.put("rest/music/playlist/playlist-songs", this::playlistSongs);
        routes.put("rest/music/search/playlist-songs", this::playlistSongs);
        routes.put("rest/music/search/artist-songs", f -> ok(page(songsWith("artist", f.get("artist_id")), f)));
        routes.put("rest/music/search/album-songs", f -> ok(page(songsWith("album", f.get("album_id")), f)));
        routes.put("rest/music/play/song", f -> {
            JsonObject song = findSong(f.get("song_id"), f.get("site_id"));
            return song == null ? fail("song not found") : ok(song(song));
        });
        routes.put("rest/music/play/lrc", f -> {
            JsonObject song = findSong(f.get("song_id"), f.get("site_id"));
            return ok(song == null || song.get("lrc").isJsonNull() ? null
                    : String.join("\n", GSON.fromJson(song.get("lrc"), String[].class)));
        });
        routes.put("rest/music/me/declaration", f -> ok(str(catalogue, "about")));
        routes.put("rest/music/me/feedback", this::feedback);
        routes.put("rest/music/collection/lighten-songs", this::lighten);
        routes.put("rest/music/collection/import-by-share", this::importByShare);
    }

    /**
     * Starts a server on 127.0.0.1; port 0 picks any free port.
     */
    public static MusicApiServer start(int port) throws IOException {
        MusicApiServer api = new MusicApiServer(port);
        api.server.start();
        return api;
    }

    /**
     * "http://127.0.0.1:<port>/", the value for the "jetmusic.api.base" system property.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Feedback received so far, each with the keys "feedback" and "contact".
     */
    public List<Map<String, String>> getFeedback() {
        return new ArrayList<>(feedback);
    }

    /**
     * Port from args[0] or the musicapi.port property, 8080 by default; runs until killed.
     */
    public static void main(String[] args) throws IOException {
        System.out.println(start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("musicapi.port", "8080"))).baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/stream/") && path.endsWith(".mp3")) {
            boolean known = findSong(path.substring(8, path.length() - 4), null) != null;
            send(exchange, known ? 200 : 404, "audio/mpeg", known ? STREAM_BYTES : new byte[0]);
            return;
        }
        if (path.startsWith("/pic/")) {
            boolean known = namesPicture(path.substring(1));
            send(exchange, known ? 200 : 404, "image/png", known ? picture : new byte[0]);
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Function<Map<String, String>, JsonObject> route = routes.get(path.substring(1));
        JsonObject reply;
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            reply = route == null ? fail("unknown path " + path) : route.apply(form);
        } catch (RuntimeException e) {
            reply = fail(e.toString());
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject envelope(int code, String message, Object content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("status", 200);
        reply.addProperty("message", message);
        reply.add("content", GSON.toJsonTree(content));
        return reply;
    }

    private static JsonObject ok(Object content) {
        return envelope(1, "ok", content);
    }

    private static JsonObject fail(String why) {
        return envelope(0, why, null);
    }

    private JsonObject feedback(Map<String, String> form) {
        String text = form.getOrDefault("feedback", "").trim();
        if (text.isEmpty()) {
            return fail("Please write your feedback first.");
        }
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("feedback", text);
        entry.put("contact", form.getOrDefault("contact", ""));
        feedback.add(entry);
        return envelope(1, "Thank you for your feedback!", null);
    }

    /**
     * For each sent song, the catalogue's playable free copy with the same song and singer name.
     */
    private JsonObject lighten(Map<String, String> form) {
        JsonArray found = new JsonArray();
        String songs = form.getOrDefault("songs", "").trim();
        if (songs.isEmpty()) {
            return ok(found);
        }
        for (JsonElement sent : JsonParser.parseString(songs).getAsJsonArray()) {
            for (JsonElement e : catalogue.getAsJsonArray("songs")) {
                JsonObject song = song(e.getAsJsonObject());
                if (song.get("can_play").getAsInt() == 1 && "free".equals(str(song, "pay_play"))
                        && str(song, "song_name").equals(str(sent.getAsJsonObject(), "song_name"))
                        && str(song, "singer_name").equals(str(sent.getAsJsonObject(), "singer_name"))) {
                    found.add(song);
                    break;
                }
            }
        }
        return ok(found);
    }

    /**
     * The first song list whose id or name (any case) appears in the shared text, as an ImportBean.
     */
    private JsonObject importByShare(Map<String, String> form) {
        String text = form.getOrDefault("share_str", "").toLowerCase(Locale.ROOT);
        for (JsonElement e : catalogue.getAsJsonArray("playlists")) {
            JsonObject list = e.getAsJsonObject();
            if (!text.isEmpty() && (text.contains(str(list, "id").toLowerCase(Locale.ROOT))
                    || text.contains(str(list, "name").toLowerCase(Locale.ROOT)))) {
                JsonObject bean = new JsonObject();
                bean.addProperty("playlist_name", str(list, "name"));
                bean.addProperty("playlist_pic_url", url("pic/" + str(list, "id") + ".jpg"));
                bean.add("songs", listSongs(list));
                return ok(bean);
            }
        }
        return ok(null);
    }

    private JsonObject playlistSongs(Map<String, String> form) {
        for (JsonElement e : catalogue.getAsJsonArray("playlists")) {
            if (str(e.getAsJsonObject(), "id").equals(form.get("playlist_id"))) {
                return ok(page(listSongs(e.getAsJsonObject()), form));
            }
        }
        return ok(new JsonArray());
    }

    /**
     * Search results grouped per site (one TipsBean each), only the list named kind filled, paged
     * within the site.
     */
    private JsonArray tips(String kind, String keywords, String siteId, int page, int pager) {
        String key = keywords == null ? "" : keywords.trim().toLowerCase(Locale.ROOT);
        JsonArray groups = new JsonArray();
        if (key.isEmpty()) {
            return groups;
        }
        for (JsonElement site : catalogue.getAsJsonArray("sites")) {
            String id = str(site.getAsJsonObject(), "site_id");
            if (siteId != null && !siteId.isEmpty() && !siteId.equals(id)) {
                continue;
            }
            JsonArray matched = new JsonArray();
            for (JsonElement e : catalogue.getAsJsonArray(kind)) {
                JsonObject bean = kind.equals("songs") ? song(e.getAsJsonObject())
                        : kind.equals("playlists") ? playlist(e.getAsJsonObject(), false) : named(e.getAsJsonObject());
                boolean hit = str(bean, kind.equals("songs") ? "song_name" : "name").toLowerCase(Locale.ROOT).contains(key)
                        || kind.equals("songs") && str(bean, "singer_name").toLowerCase(Locale.ROOT).contains(key);
                if (hit && id.equals(str(bean, "site_id"))) {
                    matched.add(bean);
                }
            }
            JsonArray shown = page(matched, page, pager);
            if (shown.size() > 0) {
                JsonObject group = new JsonObject();
                addSite(group, id);
                group.addProperty("has_more", String.valueOf((long) page * pager < matched.size()));
                group.add(kind, shown);
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * The banner lists as BannerBeans, or the recommended (all other) lists as SongListBeans.
     */
    private JsonArray playlists(boolean banner) {
        JsonArray lists = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("playlists")) {
            if (e.getAsJsonObject().get("banner").getAsBoolean() == banner) {
                lists.add(playlist(e.getAsJsonObject(), banner));
            }
        }
        return lists;
    }

    private JsonArray songsWith(String key, String value) {
        JsonArray songs = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("songs")) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                songs.add(song(e.getAsJsonObject()));
            }
        }
        return songs;
    }

    private JsonArray listSongs(JsonObject list) {
        JsonArray songs = new JsonArray();
        for (JsonElement id : list.getAsJsonArray("songs")) {
            songs.add(song(findSong(id.getAsString(), null)));
        }
        return songs;
    }

    /**
     * The catalogue song with this id, on siteId when one is given; null if there is none.
     */
    private JsonObject findSong(String id, String siteId) {
        for (JsonElement e : catalogue.getAsJsonArray("songs")) {
            JsonObject song = e.getAsJsonObject();
            if (str(song, "id").equals(id) && (siteId == null || siteId.isEmpty()
                    || siteId.equals(str(find("artists", str(song, "artist")), "site_id")))) {
                return song;
            }
        }
        return null;
    }

    /**
     * Whether path is a picture that a reply names: a site's site_pic_url, or pic/<id>.jpg of an
     * artist, album or playlist.
     */
    private boolean namesPicture(String path) {
        for (JsonElement e : catalogue.getAsJsonArray("sites")) {
            if (str(e.getAsJsonObject(), "site_pic_url").equals(path)) {
                return true;
            }
        }
        String id = path.endsWith(".jpg") ? path.substring(4, path.length() - 4) : "";
        return find("artists", id) != null || find("albums", id) != null || find("playlists", id) != null;
    }

    private JsonObject find(String kind, String id) {
        for (JsonElement e : catalogue.getAsJsonArray(kind)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A SongBean: links, stream and picture point at this server.
     */
    private JsonObject song(JsonObject song) {
        JsonObject artist = find("artists", str(song, "artist"));
        JsonObject bean = new JsonObject();
        bean.addProperty("song_id", str(song, "id"));
        bean.addProperty("id", str(song, "id"));
        bean.addProperty("song_name", str(song, "name"));
        bean.addProperty("singer_name", str(artist, "name"));
        bean.addProperty("pic_url", url("pic/" + str(song, "album") + ".jpg"));
        addSite(bean, str(artist, "site_id"));
        bean.addProperty("link", url("song/" + str(song, "id")));
        bean.addProperty("stream_url", url("stream/" + str(song, "id") + ".mp3"));
        bean.addProperty("can_play", song.get("can_play").getAsInt());
        bean.addProperty("pay_play", str(song, "pay_play"));
        return bean;
    }

    /**
     * A SongListBean (type 1, a server list), or with banner the fields of a BannerBean.
     */
    private JsonObject playlist(JsonObject list, boolean banner) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", str(list, "id"));
        bean.addProperty("name", str(list, "name"));
        bean.addProperty("img_url", url("pic/" + str(list, "id") + ".jpg"));
        bean.addProperty("introduction", str(list, "introduction"));
        bean.addProperty("song_count", String.valueOf(list.getAsJsonArray("songs").size()));
        if (!banner) {
            addSite(bean, str(list, "site_id"));
            bean.addProperty("type", 1);
        }
        return bean;
    }

    /**
     * A SingBean or AlbumBean.
     */
    private JsonObject named(JsonObject item) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", str(item, "id"));
        bean.addProperty("name", str(item, "name"));
        bean.addProperty("pic_url", url("pic/" + str(item, "id") + ".jpg"));
        addSite(bean, str(item, "site_id"));
        return bean;
    }

    private void addSite(JsonObject bean, String siteId) {
        JsonObject site = null;
        for (JsonElement e : catalogue.getAsJsonArray("sites")) {
            if (str(e.getAsJsonObject(), "site_id").equals(siteId)) {
                site = e.getAsJsonObject();
            }
        }
        bean.addProperty("site_id", siteId);
        bean.addProperty("site_name", str(site, "site_name"));
        bean.addProperty("site_pic_url", url(str(site, "site_pic_url")));
    }

    private JsonArray page(JsonArray all, Map<String, String> form) {
        return page(all, number(form, "page", 1), number(form, "pager", 10));
    }

    /**
     * Page page (1-based) of size pager; empty past the end.
     */
    private static JsonArray page(JsonArray all, int page, int pager) {
        JsonArray part = new JsonArray();
        for (long i = (long) (page - 1) * pager; page > 0 && i < (long) page * pager && i < all.size(); i++) {
            part.add(all.get((int) i));
        }
        return part;
    }

    private static int number(Map<String, String> form, String key, int otherwise) {
        String value = form.get(key);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value.trim());
    }

    private String url(String path) {
        return baseUrl() + path;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key) == null || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
