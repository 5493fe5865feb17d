package com.pk.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for the station's WordPress "native" API and for Taboola's recommendations: a small
 * local HTTP server (JDK HttpServer + Gson) that answers from the data in stubs/server/data. Post
 * times are given there as minutes before now; paging, filters, search, distance and times are
 * computed from that data. The app reaches it through its base_url_wordpress and
 * base_url_taboola settings, http://localhost:18089/.
 * Run it alone with: mvn -q test-compile exec:java -Dexec.mainClass=com.pk.server.LocalServer
 * -Dexec.classpathScope=test
 */
public class LocalServer {

    /** The port of base_url_wordpress. */
    public static final int PORT = 18089;
    public static final String BASE = "http://localhost:" + PORT;

    private static HttpServer server;
    private static final Gson gson = new Gson();
    private static final Set<String> servedNonces = Collections.synchronizedSet(new HashSet<String>());
    private static final List<Submission> submissions = Collections.synchronizedList(new ArrayList<Submission>());

    /** What admin-ajax.php received: the text fields and the files (name to bytes). */
    public static class Submission {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
    }

    static File data() {
        return new File(System.getProperty("user.dir"), "stubs/server/data");
    }

    /**
     * Starts the server once per process; later calls do nothing.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
                }
            }
        });
        server.start();
    }

    /**
     * Stops the server, as when the station's server is down; start() starts it again.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The submissions received so far, oldest first. */
    public static List<Submission> submissions() {
        synchronized (submissions) {
            return new ArrayList<>(submissions);
        }
    }

    private static void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String[] parts = path.split("/");
        if (path.startsWith("/images/")) {
            File file = new File(data(), URLDecoder.decode(path, "UTF-8"));
            if (file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        } else if (path.equals("/wp-admin/admin-ajax.php") && "POST".equals(exchange.getRequestMethod())) {
            submit(exchange);
        } else if (path.startsWith("/taboola/")) {
            taboola(exchange, parts[parts.length - 1]);
        } else if (parts.length >= 3 && parts[1].equals("native")) {
            nativeApi(exchange, parts[2], parts.length > 3 ? URLDecoder.decode(parts[3], "UTF-8") : "");
        } else {
            // Any other path gets a bare page headed with the raw path, where a WordPress site
            // would serve its real page for that address.
            String page = "<html><body><h1>" + path + "</h1></body></html>";
            send(exchange, 200, "text/html", page.getBytes("UTF-8"));
        }
    }

    // ------------------------------------------------------------------------------------------
    // The native API
    // ------------------------------------------------------------------------------------------

    private static void nativeApi(HttpExchange exchange, String type, String params) throws IOException {
        Map<String, String> query = parse(params);
        switch (type) {
            case "settings":
                File settings = new File(data(), "settings.json");
                if (notModified(exchange, settings.lastModified())) {
                    send(exchange, 304, null, new byte[0]);
                } else {
                    json(exchange, 200, wrap(read("settings.json")));
                }
                return;
            case "menu":
                JsonElement menu = read("menus.json").getAsJsonObject().get(query.get("menu"));
                if (menu == null) {
                    json(exchange, 404, wrap(null));
                } else {
                    json(exchange, 200, wrap(menu));
                }
                return;
            case "zones":
                List<JsonObject> top = new ArrayList<>();
                for (JsonElement id : read("zones.json").getAsJsonArray()) {
                    for (JsonObject post : posts()) {
                        if (post.get("id").getAsString().equals(id.getAsString())) {
                            top.add(post);
                        }
                    }
                }
                json(exchange, 200, wrap(page(top, null, 1, top.size())));
                return;
            case "upload":
                JsonArray form = read("upload.json").getAsJsonObject()
                        .getAsJsonArray("correction".equals(query.get("form")) ? "correction" : "upload");
                // Each nonce is held in memory and removed by the first submission that uses it,
                // so it works once and does not outlive the process; a WordPress nonce stays valid
                // for repeated use until it expires.
                String nonce = UUID.randomUUID().toString();
                servedNonces.add(nonce);
                JsonObject param = new JsonObject();
                param.addProperty("key", "nonce");
                param.addProperty("value", nonce);
                form.add(param);
                json(exchange, 200, wrap(form));
                return;
            case "weather":
                json(exchange, 200, wrap(weather()));
                return;
            case "terms":
                json(exchange, 200, wrap(read("tags.json")));
                return;
            case "livestreaming":
                List<JsonObject> live = new ArrayList<>();
                for (JsonObject post : posts()) {
                    if (isType(post, "livestream")) {
                        live.add(post);
                    }
                }
                json(exchange, 200, wrap(gson.toJsonTree(live)));
                return;
            default:
                listPosts(exchange, "nearby".equals(type), query);
        }
    }

    /**
     * Posts of the list endpoints, filtered by the query's keys, newest first (nearest first for a
     * nearby query), one page. A 304 when none of the page's posts changed since If-Modified-Since.
     */
    private static void listPosts(HttpExchange exchange, boolean nearby, Map<String, String> query) throws IOException {
        String postType = query.containsKey("post_type") ? query.get("post_type") : "post";
        final Map<JsonObject, Double> distances = new LinkedHashMap<>();
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject post : posts()) {
            if (!isType(post, postType)) continue;
            if (query.containsKey("category_name") && !inCategories(post, query.get("category_name").split(","))) continue;
            if (query.containsKey("p") && !post.get("id").getAsString().equals(query.get("p"))) continue;
            if (query.containsKey("name") && !post.get("slug").getAsString().equals(query.get("name"))) continue;
            // Search looks for the term, ignoring case, anywhere in the post's whole JSON text,
            // keys included, where WordPress search looks at title, excerpt and content; a term
            // that is a key name therefore matches every post with that key.
            if (query.containsKey("s") && !post.toString().toLowerCase(Locale.US).contains(query.get("s").toLowerCase(Locale.US))) continue;
            if (query.containsKey("ts") && created(post).getTime() / 1000 <= Long.parseLong(query.get("ts"))) continue;
            if (nearby) {
                Double miles = distance(post, Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
                if (miles == null || miles > Double.parseDouble(query.get("radius"))) continue;
                distances.put(post, miles);
            }
            matches.add(post);
        }
        if (nearby) {
            Collections.sort(matches, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(distances.get(a), distances.get(b));
                }
            });
        }
        int pageNumber = query.containsKey("paged") ? Integer.parseInt(query.get("paged")) : 1;
        int pageSize = query.containsKey("posts_per_page") ? Integer.parseInt(query.get("posts_per_page")) : 20;
        int from = Math.min((pageNumber - 1) * pageSize, matches.size());
        List<JsonObject> page = matches.subList(from, Math.min(from + pageSize, matches.size()));

        long lastModified = 0;
        for (JsonObject post : page) {
            lastModified = Math.max(lastModified, created(post).getTime());
        }
        if (!page.isEmpty() && notModified(exchange, lastModified)) {
            send(exchange, 304, null, new byte[0]);
            return;
        }
        String zone = query.containsKey("category_name") ? query.get("category_name").split(",")[0] : "home";
        JsonObject ad = new JsonObject();
        ad.addProperty("site_name", "/6000/wpkn." + zone);
        ad.addProperty("zone", zone);
        JsonObject body = page(page, ad, pageNumber, matches.size());
        json(exchange, 200, wrap(body));
    }

    private static boolean isType(JsonObject post, String type) {
        JsonElement postType = post.get("post_type");
        return type.equals(postType == null ? "post" : postType.getAsString());
    }

    private static boolean inCategories(JsonObject post, String[] slugs) {
        for (JsonElement category : post.getAsJsonArray("category")) {
            for (String slug : slugs) {
                if (category.getAsJsonObject().get("slug").getAsString().equals(slug)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Miles between the post's geo meta and the point, or null for a post without one. */
    private static Double distance(JsonObject post, double lat, double lon) {
        Double postLat = null;
        Double postLon = null;
        for (JsonElement pair : post.getAsJsonArray("meta")) {
            String key = pair.getAsJsonObject().get("key").getAsString();
            String value = pair.getAsJsonObject().getAsJsonArray("value").get(0).getAsString();
            if (key.equals("geo_latitude")) postLat = Double.parseDouble(value);
            if (key.equals("geo_longitude")) postLon = Double.parseDouble(value);
        }
        if (postLat == null || postLon == null) {
            return null;
        }
        double dLat = Math.toRadians(postLat - lat);
        double dLon = Math.toRadians(postLon - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(postLat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject page(List<JsonObject> posts, JsonObject ad, int pageNumber, int total) {
        JsonObject page = new JsonObject();
        page.add("posts", gson.toJsonTree(posts));
        JsonObject meta = new JsonObject();
        meta.addProperty("page", pageNumber);
        meta.addProperty("total", total);
        page.add("meta", meta);
        if (ad != null) {
            page.add("ad", ad);
        }
        return page;
    }

    /** The posts with their times set from minutes_ago, newest first. */
    static List<JsonObject> posts() throws IOException {
        List<JsonObject> posts = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        long now = System.currentTimeMillis() / 60000 * 60000;
        for (JsonElement element : read("posts.json").getAsJsonArray()) {
            JsonObject post = element.getAsJsonObject();
            // Created and modified dates both come from minutes_ago, measured back from the
            // current whole minute each time posts are read, so no post ever shows a later edit as
            // a live WordPress post can.
            String time = format.format(new Date(now - post.get("minutes_ago").getAsLong() * 60000));
            post.addProperty("created_date_gmt", time);
            post.addProperty("modified_date_gmt", time);
            posts.add(post);
        }
        Collections.sort(posts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("minutes_ago").getAsLong(), b.get("minutes_ago").getAsLong());
            }
        });
        return posts;
    }

    private static Date created(JsonObject post) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(post.get("created_date_gmt").getAsString());
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The weather with the forecast's days from today on and the warnings' expiry times. */
    private static JsonElement weather() throws IOException {
        JsonObject weather = read("weather.json").getAsJsonObject();
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy 07:00:00 'AM'", Locale.US);
        long now = System.currentTimeMillis();
        int i = 0;
        for (JsonElement forecastDay : weather.getAsJsonObject("city").getAsJsonObject("forecast").getAsJsonArray("days")) {
            // Forecast days are dated today, tomorrow and onward at 07:00 AM by the JVM's local
            // calendar, whatever dates the weather file holds.
            forecastDay.getAsJsonObject().getAsJsonObject("attributes")
                    .addProperty("ValidDateUtc", day.format(new Date(now + i++ * 86400000L)));
        }
        SimpleDateFormat expiry = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        for (JsonElement warning : weather.getAsJsonArray("warnings")) {
            JsonObject alert = warning.getAsJsonObject();
            alert.addProperty("ExpiresAt", expiry.format(new Date(now + alert.get("expires_in_minutes").getAsLong() * 60000)));
        }
        return weather;
    }

    // ------------------------------------------------------------------------------------------
    // Submissions (story tips and corrections)
    // ------------------------------------------------------------------------------------------

    /**
     * Accepts a multipart submission that carries the action and a nonce this server handed out
     * with its upload parameters; anything else is refused.
     */
    private static void submit(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Submission submission = new Submission();
        if (contentType != null && contentType.contains("boundary=")) {
            parseMultipart(readAll(exchange.getRequestBody()), contentType.substring(contentType.indexOf("boundary=") + 9), submission);
        }
        String nonce = submission.fields.get("nonce");
        if (!"upload_ugc".equals(submission.fields.get("action")) || nonce == null || !servedNonces.remove(nonce)) {
            json(exchange, 403, "{\"success\":false}");
            return;
        }
        // Accepted submissions are only kept in this process's memory and printed; nothing is
        // published or stored beyond the process.
        submissions.add(submission);
        System.out.println("Submission received: " + submission.fields + " files " + submission.fileNames);
        json(exchange, 200, "{\"success\":true}");
    }

    private static void parseMultipart(byte[] body, String boundary, Submission submission) throws IOException {
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) continue;
            if (fileName != null || headers.toLowerCase(Locale.US).contains("content-type: image")
                    || headers.toLowerCase(Locale.US).contains("content-type: video")) {
                submission.files.put(name, content.getBytes("ISO-8859-1"));
                submission.fileNames.put(name, fileName);
            } else {
                submission.fields.put(name, new String(content.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
    }

    private static String attribute(String headers, String key) {
        for (String marker : new String[]{" " + key + "=\"", ";" + key + "=\""}) {
            int start = headers.indexOf(marker);
            if (start >= 0) {
                start += marker.length();
                return headers.substring(start, headers.indexOf('"', start));
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // Recommendations
    // ------------------------------------------------------------------------------------------

    /**
     * Recommendations for a page: the station's other posts (organic), newest first, then the
     * sponsored items, up to rec.count.
     */
    private static void taboola(HttpExchange exchange, String method) throws IOException {
        if (!method.equals("recommendations.get")) {
            // Every method but recommendations.get gets an empty JSON object and records nothing,
            // where Taboola's API acts on its other methods.
            json(exchange, 200, "{}");
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        int count = params.containsKey("rec.count") ? Integer.parseInt(params.get("rec.count")) : 6;
        JsonArray sponsored = read("sponsored.json").getAsJsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject post : posts()) {
            // Organic items are only the newest posts, skipping the page's own URL, capped so that
            // every sponsored item fits; sponsored items are copied unchanged from sponsored.json,
            // where Taboola's service chooses both itself. With rec.count 6 and two sponsored
            // items, up to four posts come first, then the two sponsored ones.
            if (list.size() >= count - sponsored.size()) break;
            if (!isType(post, "post") || post.get("url").getAsString().equals(params.get("source.url"))) continue;
            JsonObject rec = new JsonObject();
            rec.addProperty("id", "organic-" + post.get("id").getAsString());
            rec.addProperty("name", post.get("title").getAsString());
            rec.addProperty("branding", "");
            rec.addProperty("origin", "organic");
            rec.addProperty("url", post.get("url").getAsString());
            JsonObject thumb = new JsonObject();
            thumb.addProperty("url", post.get("thumbnail").getAsString());
            JsonArray thumbs = new JsonArray();
            thumbs.add(thumb);
            rec.add("thumbnail", thumbs);
            list.add(rec);
        }
        for (JsonElement rec : sponsored) {
            if (list.size() < count) list.add(rec);
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", UUID.randomUUID().toString());
        body.add("list", list);
        json(exchange, 200, body.toString());
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    /** "key:value;key:value" to a map. */
    private static Map<String, String> parse(String params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : params.split(";")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                map.put(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
        return map;
    }

    private static boolean notModified(HttpExchange exchange, long lastModified) {
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (since == null) {
            return false;
        }
        try {
            return lastModified / 1000 <= httpDate().parse(since).getTime() / 1000;
        } catch (ParseException e) {
            return false;
        }
    }

    private static SimpleDateFormat httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    private static JsonElement read(String name) throws IOException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(data(), name)), "UTF-8");
        try {
            return new JsonParser().parse(reader);
        } finally {
            reader.close();
        }
    }

    private static String wrap(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return gson.toJson(body);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "application/json", body.getBytes("UTF-8"));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.getResponseHeaders().set("Date", httpDate().format(new Date()));
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Local server on " + BASE + "/ (data: " + data() + ")");
    }
}
