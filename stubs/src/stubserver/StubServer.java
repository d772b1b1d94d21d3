// Stand-in for the app's backend server, which cannot be had: a small HTTP server on this machine
// that answers the endpoints the app's Retrofit protocols call, from stubs/seed.json and from what
// clients send.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    public static final int DEFAULT_PORT = 8090;

    private final HttpServer server;
    private final File seedFile;
    private final JsonObject seed;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final JsonArray moments = new JsonArray();

    public StubServer(int port, File seedFile) throws IOException {
        this.seedFile = seedFile.getAbsoluteFile();
        seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts on the port with stubs/seed.json (or the file that -Dstub.seed names). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new File(System.getProperty("stub.seed", "stubs/seed.json")));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
                }
            }
        }
        byte[] in = exchange.getRequestBody().readAllBytes();
        if (path.equals("upload") || path.startsWith("files/")) {
            serveFile(exchange, path, query, in);
            return;
        }
        if (path.startsWith("icons/")) {
            File icon = new File(seedFile.getParentFile(), path);
            boolean found = icon.isFile() && icon.getParentFile().getName().equals("icons");
            send(exchange, found ? 200 : 404, "image/png", found ? Files.readAllBytes(icon.toPath()) : new byte[0]);
            return;
        }
        JsonObject version = seed.getAsJsonObject("version");
        if (path.equals(version.get("url").getAsString())) {
            // the version's patch notes
            String page = "<html><body><h1>" + version.get("name").getAsString() + " "
                    + version.get("versionName").getAsString() + "</h1><p>Released "
                    + version.get("time").getAsString() + "</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("org/")) {
            JsonObject org = seed.getAsJsonObject("orgs").getAsJsonObject(path.substring(4));
            String page = "<html><body><h1>" + query.getOrDefault("name", "") + "</h1><p>"
                    + (org == null ? 0 : org.get("discussion_num").getAsInt()) + " discussing</p></body></html>";
            send(exchange, org == null ? 404 : 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonElement body = in.length == 0 ? new JsonObject()
                : new JsonParser().parse(new String(in, StandardCharsets.UTF_8));
        JsonElement answer;
        try {
            answer = handle(path, query, body);
        } catch (RuntimeException e) {
            answer = error(400, String.valueOf(e.getMessage()));
        }
        int status = 200;
        if (answer == null) {
            status = 404;
            answer = error(404, "no such endpoint: " + path);
        }
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** upload stores the body under files/N-name and answers its URL; files/... gives it back. */
    private void serveFile(HttpExchange exchange, String path, Map<String, String> query, byte[] in) throws IOException {
        if (path.startsWith("files/")) {
            byte[] stored = files.get(path);
            send(exchange, stored == null ? 404 : 200, "application/octet-stream", stored == null ? new byte[0] : stored);
            return;
        }
        JsonObject answer;
        if (in.length == 0) {
            answer = error(400, "empty file");
        } else {
            String name = "files/" + (files.size() + 1) + "-" + query.getOrDefault("name", "file");
            files.put(name, in);
            answer = ok();
            answer.addProperty("url", baseUrl() + name);
            answer.addProperty("size", in.length);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The answer for one endpoint, or null when there is none. */
    private synchronized JsonElement handle(String path, Map<String, String> query, JsonElement body) {
        switch (path) {
            case "conf/bizVersion/top": {
                JsonObject answer = ok();
                answer.add("version", withBaseUrl(seed.getAsJsonObject("version")));
                return answer;
            }
            case "proxy/index/mwg_org_svr/get_org_body": {
                JsonObject org = seed.getAsJsonObject("orgs").getAsJsonObject(body.getAsJsonObject().get("org_id").getAsString());
                if (org == null) {
                    return error(404, "no such org");
                }
                JsonObject answer = org.deepCopy();
                JsonArray icons = new JsonArray();
                for (JsonElement icon : org.getAsJsonArray("user_icon")) {
                    icons.add(baseUrl() + icon.getAsString());
                }
                answer.add("user_icon", icons);
                answer.addProperty("result", 0);
                return answer;
            }
            case "moment/category/tag_list": {
                JsonArray tags = new JsonArray();
                JsonObject all = seed.getAsJsonObject("category_tags");
                for (JsonElement gameId : body.getAsJsonObject().getAsJsonArray("game_ids")) {
                    if (all.has(gameId.getAsString())) {
                        tags.addAll(all.getAsJsonArray(gameId.getAsString()));
                    }
                }
                JsonObject answer = ok();
                answer.add("tag_list", tags);
                return answer;
            }
            case "moment/publish": {
                JsonObject post = body.getAsJsonObject();
                String gameId = post.get("game_id").getAsString();
                if (!seed.getAsJsonObject("category_tags").has(gameId)) {
                    return error(400, "Unknown game " + gameId);
                }
                moments.add(post);
                JsonObject answer = ok();
                answer.addProperty("iid", "moment-" + moments.size());
                return answer;
            }
            case "im/conversation/list": {
                JsonObject answer = ok();
                String userId = body.getAsJsonObject().get("user_id").getAsString();
                JsonObject all = seed.getAsJsonObject("conversations");
                answer.add("list", all.has(userId) ? all.get(userId) : new JsonArray());
                return answer;
            }
            case "im/conversation/unread": {
                JsonObject request = body.getAsJsonObject();
                String sessionId = request.get("session_id").getAsString();
                for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("conversations").entrySet()) {
                    for (JsonElement conversation : user.getValue().getAsJsonArray()) {
                        if (sessionId.equals(conversation.getAsJsonObject().get("session_id").getAsString())) {
                            conversation.getAsJsonObject().add("unread_num", request.get("unread_num"));
                        }
                    }
                }
                return ok();
            }
            case "ajax.php": {
                // word by word from the seed's dictionary; unknown words stay as they are
                JsonObject dictionary = seed.getAsJsonObject("dictionary");
                StringBuilder out = new StringBuilder();
                for (String word : query.get("w").split(" ")) {
                    JsonElement known = dictionary.get(word.toLowerCase());
                    out.append(out.length() > 0 ? " " : "").append(known != null ? known.getAsString() : word);
                }
                JsonObject answer = ok();
                answer.addProperty("w", query.get("w"));
                answer.addProperty("out", out.toString());
                return answer;
            }
            case "clientapi/redirect/get_interface_list": {
                JsonObject answer = ok();
                JsonArray list = new JsonArray();
                for (JsonElement entry : seed.getAsJsonArray("interfaces")) {
                    list.add(withBaseUrl(entry.getAsJsonObject()));
                }
                answer.add("list", list);
                return answer;
            }
            case "conf/button/getList": {
                JsonObject request = body.getAsJsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement button : seed.getAsJsonArray("buttons")) {
                    JsonObject b = button.getAsJsonObject();
                    if (b.get("category").equals(request.get("category"))
                            && b.get("parentId").equals(request.get("parentId"))) {
                        list.add(b);
                    }
                }
                JsonObject answer = ok();
                answer.add("list", list);
                return answer;
            }
            default:
                return null;
        }
    }

    /** A copy whose url path is made a full address on this server. */
    private JsonObject withBaseUrl(JsonObject entry) {
        JsonObject copy = entry.deepCopy();
        copy.addProperty("url", baseUrl() + entry.get("url").getAsString());
        return copy;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", code);
        answer.addProperty("errmsg", message);
        return answer;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
