// Stands in for the app's backend (not reachable here): the HTTP side. Every host the app names
// reaches this one handler; a path means the same on every host unless an endpoint is registered
// for host + path. A POST body is the JSON arguments
// under AESEncoder.encryptArgs; the answer is {code, msg, data, signature} with data the JSON payload
// under AESEncoder.encrypt(signature, ...), signature the time in seconds, code 0 for success.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.tools.network.AESEncoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Router implements HttpHandler {

    public interface Endpoint {
        /** The payload of a success: any object Gson writes, or null for none. */
        Object answer(Call call) throws ApiException;
    }

    public static final Gson GSON = new Gson();

    public final Store store;
    public final Sockets sockets;
    private final Map<String, Endpoint> posts = new HashMap<>();
    private final Map<String, Endpoint> gets = new HashMap<>();
    private final Set<String> plain = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public Router(Store store, Sockets sockets) {
        this.store = store;
        this.sockets = sockets;
    }

    /** A path the app posts encrypted arguments to; the answer is the encrypted envelope. */
    public void post(String path, Endpoint endpoint) {
        add(posts, path, endpoint);
    }

    /** A path the app GETs (api.weixin.qq.com); the query is the arguments, the payload goes back as plain JSON. */
    public void get(String path, Endpoint endpoint) {
        add(gets, path, endpoint);
    }

    /**
     * A POST path whose answer carries data as plain JSON, not encrypted: the app parses those
     * bodies straight into its beans (JsonUtil.getBean).
     */
    public void postPlain(String path, Endpoint endpoint) {
        post(path, endpoint);
        plain.add(path);
    }

    /** A file the app downloads with a GET of path; answered as it is. */
    public void file(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    private static void add(Map<String, Endpoint> map, String path, Endpoint endpoint) {
        if (map.put(path, endpoint) != null) {
            throw new IllegalStateException("two endpoints for " + path);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        boolean isGet = "GET".equals(exchange.getRequestMethod());
        byte[] file = isGet ? files.get(path) : null;
        if (file != null) {
            System.out.println("GET " + host + path + " -> " + file.length + " bytes");
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        int status = 200;
        String out;
        synchronized (store) {
            try {
                Map<String, Endpoint> routes = isGet ? gets : posts;
                Endpoint endpoint = routes.containsKey(host + path) ? routes.get(host + path) : routes.get(path);
                if (endpoint == null) {
                    throw new ApiException(ApiException.UNKNOWN_PATH, "Unknown request: " + path);
                }
                JsonObject args = isGet ? query(exchange.getRequestURI().getRawQuery())
                        : arguments(body, exchange.getRequestHeaders().getFirst("Content-Type"));
                Object payload = endpoint.answer(new Call(host, path, args, body, exchange.getRequestHeaders(), store));
                out = isGet ? GSON.toJson(payload)
                        : plain.contains(path) ? plainEnvelope(payload) : envelope(0, "success", payload);
            } catch (ApiException e) {
                out = envelope(e.code, e.getMessage(), null);
                status = isGet ? 400 : 200;
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = envelope(500, "Server error: " + e, null);
                status = isGet ? 500 : 200;
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + host + path + " -> " + out.substring(0, Math.min(out.length(), 200)));
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static String envelope(int code, String msg, Object payload) {
        long signature = System.currentTimeMillis() / 1000;
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (payload != null) {
            answer.addProperty("data", AESEncoder.encrypt(signature, GSON.toJson(payload)));
        }
        answer.addProperty("signature", signature);
        return answer.toString();
    }

    /** The envelope of a postPlain path: data is the payload's JSON itself. */
    public static String plainEnvelope(Object payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "success");
        if (payload != null) {
            answer.add("data", GSON.toJsonTree(payload));
        }
        answer.addProperty("signature", System.currentTimeMillis() / 1000);
        return answer.toString();
    }

    private static JsonObject arguments(byte[] body, String contentType) throws ApiException {
        if (contentType != null && contentType.startsWith("multipart/")) {
            return new JsonObject();
        }
        String json = AESEncoder.decrypt(0L, new String(body, StandardCharsets.UTF_8));
        if (json == null) {
            throw new ApiException(ApiException.BAD_ARGUMENTS, "Arguments are not readable");
        }
        if (json.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        throw new ApiException(ApiException.BAD_ARGUMENTS, "Arguments are not a JSON object");
    }

    private static JsonObject query(String rawQuery) {
        JsonObject args = new JsonObject();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    args.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return args;
    }
}
