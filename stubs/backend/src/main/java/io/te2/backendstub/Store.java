package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in: what it knows. The data file (venues with their POIs, categories,
 * menus, info modules and theme schedules; themes; accounts to start with) is read once; what the
 * app sends is kept in named tables of JSON records, in memory only.
 */
final class Store {
    /** Accounts by uuid: uuid, email, password and the profile fields. */
    static final String ACCOUNTS = "accounts";
    /** Signed-in sessions by access token and by refresh token: uuid, email, scope. */
    static final String ACCESS_TOKENS = "accessTokens";
    static final String REFRESH_TOKENS = "refreshTokens";
    /** Device information by appUserId. */
    static final String DEVICES = "devices";

    final JsonObject data;
    private final Map<String, Map<String, JsonObject>> tables = new ConcurrentHashMap<>();

    Store(JsonObject data) {
        this.data = data;
        for (JsonElement account : array(data, ACCOUNTS)) {
            JsonObject record = account.getAsJsonObject().deepCopy();
            table(ACCOUNTS).put(record.get("uuid").getAsString(), record);
        }
    }

    static JsonObject loadData() {
        try (InputStream in = Store.class.getResourceAsStream("/backend-data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A table of records by key, made on first use. */
    Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new ConcurrentHashMap<>());
    }

    /** The venue of the data file with this id, or null. */
    JsonObject venue(String venueId) {
        for (JsonElement venue : array(data, "venues")) {
            if (venue.getAsJsonObject().get("id").getAsString().equals(venueId)) return venue.getAsJsonObject();
        }
        return null;
    }

    /** The account with this email, whatever its case, or null. */
    JsonObject accountByEmail(String email) {
        for (JsonObject account : table(ACCOUNTS).values()) {
            if (email != null && email.equalsIgnoreCase(string(account, "email"))) return account;
        }
        return null;
    }

    /** The account signed in with the request's bearer token, or null. */
    JsonObject account(Call call) {
        String token = call.bearerToken();
        JsonObject session = token == null ? null : table(ACCESS_TOKENS).get(token);
        String uuid = string(session, "uuid");
        return uuid == null ? null : table(ACCOUNTS).get(uuid);
    }

    /** The array member of an object, empty when absent. */
    static JsonArray array(JsonObject object, String name) {
        return object != null && object.has(name) && object.get(name).isJsonArray()
                ? object.getAsJsonArray(name) : new JsonArray();
    }

    /** A string member of an object, or null. */
    static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
