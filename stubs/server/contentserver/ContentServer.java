package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's content server, which is not part of this project. It answers the app's
 * API (POST /api/PATH with the form field "parram" as JSON, replying {success, message, data}) and
 * serves GET /files/NAME from stubs/server/files. Its state starts anew from content.json at each
 * start and lives in memory: it filters and pages items, counts likes, views and downloads, and
 * stores comments and installs. Tests and the launcher start it in-process on port 18080.
 */
public class ContentServer {

    public static final int PORT = 18080;
    private static final File DIR = new File("stubs/server");

    public final JSONObject config;
    public final JSONArray categories;
    public final JSONArray items;
    public final JSONArray comments;
    public final List<String> installs = new ArrayList<>();
    private final HttpServer http;

    public ContentServer() throws IOException, JSONException {
        JSONObject content = new JSONObject(new String(Files.readAllBytes(new File(DIR, "content.json").toPath()), UTF_8));
        config = content.getJSONObject("config");
        categories = content.getJSONArray("categories");
        items = content.getJSONArray("items");
        comments = content.getJSONArray("comments");
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::file);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized JSONObject item(String id) {
        for (JSONObject item : list(items)) {
            if (item.optString("id").equals(id)) return item;
        }
        throw new IllegalArgumentException("No post " + id);
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            JSONObject parram = new JSONObject();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                if (field.startsWith("parram=")) parram = new JSONObject(URLDecoder.decode(field.substring(7), UTF_8));
            }
            try {
                Object data = answer(exchange.getRequestURI().getPath().substring(5), parram);
                reply.put("success", true).put("message", "").put("data", data);
            } catch (IllegalArgumentException | JSONException e) {
                reply.put("success", false).put("message", e.getMessage());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, reply.toString().getBytes(UTF_8));
    }

    private Object answer(String path, JSONObject parram) throws JSONException {
        switch (path) {
            case "categories":
                return categories;
            case "config":
                return config;
            case "install":
                installs.add(parram.getString("user_id"));
                return JSONObject.NULL;
            case "reaction": {
                JSONObject item = item(parram.getString("pid"));
                int change = parram.getString("reaction").equals("like") ? 1 : -1;
                item.put("likes", Math.max(0, item.getInt("likes") + change));
                return JSONObject.NULL;
            }
            case "count": {
                JSONObject item = item(parram.getString("pid"));
                String key = parram.getString("postcount") + "s";
                item.put(key, item.getInt(key) + 1);
                return JSONObject.NULL;
            }
            case "comments":
                return page(matching(comments, "pid", parram.getString("pid")), parram);
            case "comment": {
                if (parram.optString("content").trim().isEmpty()) throw new IllegalArgumentException("Write something first.");
                JSONObject comment = new JSONObject()
                        .put("id", comments.length() + 1)
                        .put("pid", item(parram.getString("pid")).getString("id"))
                        .put("parent_id", parram.optString("parent_id"))
                        .put("client_id", parram.optString("client_id"))
                        .put("content", parram.getString("content"))
                        .put("date", LocalDate.now().toString());
                comments.put(comment);
                return comment;
            }
            case "latest":
                return matching(items, null, null).get(0);
            case "items":
                return page(matching(items, "category", parram.getString("cat")), parram);
        }
        throw new IllegalArgumentException("Unknown request " + path);
    }

    /** The entries whose key has that value (all when key is null), newest first. */
    private static List<JSONObject> matching(JSONArray array, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject entry : list(array)) {
            if (key == null || entry.optString(key).equals(value)) found.add(entry);
        }
        found.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        return found;
    }

    private static JSONArray page(List<JSONObject> entries, JSONObject parram) {
        int perPage = parram.optInt("per_page", 10);
        int from = (Math.max(1, parram.optInt("page", 1)) - 1) * perPage;
        return new JSONArray(entries.subList(Math.min(from, entries.size()), Math.min(from + perPage, entries.size())));
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> entries = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) entries.add(array.optJSONObject(i));
        return entries;
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(new File(DIR, "files"), new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
