package io.te2.backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Part of the backend stand-in: one request (path and query parameters, body) and its answer. */
final class Call {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpExchange exchange;
    private final Map<String, String> pathParams;
    private Map<String, String> query;
    private String body;

    Call(HttpExchange exchange, Map<String, String> pathParams) {
        this.exchange = exchange;
        this.pathParams = pathParams;
    }

    /** A {name} segment of the route's path. */
    String path(String name) {
        return pathParams.get(name);
    }

    /** A query parameter, or null. */
    String query(String name) {
        if (query == null) query = parseForm(exchange.getRequestURI().getRawQuery());
        return query.get(name);
    }

    /** "https" on {@link Backend#secureBaseUrl()}, else "http". */
    String scheme() {
        return exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The access token of an "Authorization: Bearer ..." header, else of the app's "X-token: Bearer ..." (its Authorization holds the app's Basic credential), or null. */
    String bearerToken() {
        String authorization = header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) authorization = header("X-token");
        return authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()).trim() : null;
    }

    String body() throws IOException {
        if (body == null) body = new String(bytes(), StandardCharsets.UTF_8);
        return body;
    }

    /** The raw body, such as a multipart upload (read once: use this or body()) (part tickets). */
    byte[] bytes() throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    /** The JSON body, JsonNull when empty. */
    JsonElement json() throws IOException {
        String text = body();
        return text.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    /** An application/x-www-form-urlencoded body. */
    Map<String, String> form() throws IOException {
        return parseForm(body());
    }

    void send(int status, JsonElement json) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(json));
    }

    /** An answer with no body, such as 204. */
    void send(int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }

    void send(int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A binary answer, such as a zip file (part ski). */
    void send(int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    void redirect(String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        send(302);
    }

    void error(int status, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", status);
        json.addProperty("message", message);
        send(status, json);
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }
}
