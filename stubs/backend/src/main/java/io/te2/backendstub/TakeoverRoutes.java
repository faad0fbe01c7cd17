package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

/**
 * Part of the backend stand-in: venue theme takeovers (TakeoverService), from the data file.
 * <ul>
 * <li>GET v2/apps/{appId}/theme-schedules (appId: a venue id): TakeoverData, the venue's schedule
 * instances (themeId, start, end as yyyy-MM-dd'T'HH:mm:ssZ) that have not ended, the themes they
 * name, and the venueId.</li>
 * </ul>
 */
final class TakeoverRoutes {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private TakeoverRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", "/v2/apps/{appId}/theme-schedules", call -> themeSchedules(call, store));
    }

    private static void themeSchedules(Call call, Store store) throws IOException {
        String venueId = call.path("appId");
        JsonObject venue = store.venue(venueId);
        if (venue == null) {
            call.error(404, "no venue " + venueId);
            return;
        }
        OffsetDateTime now = OffsetDateTime.now();
        JsonArray schedules = new JsonArray();
        Set<String> themeIds = new HashSet<>();
        for (JsonElement schedule : Store.array(venue, "themeSchedules")) {
            JsonObject instance = schedule.getAsJsonObject();
            if (OffsetDateTime.parse(Store.string(instance, "end"), DATE).isAfter(now)) {
                schedules.add(instance);
                themeIds.add(Store.string(instance, "themeId"));
            }
        }
        JsonArray themes = new JsonArray();
        for (JsonElement theme : Store.array(store.data, "themes")) {
            if (themeIds.contains(Store.string(theme.getAsJsonObject(), "id"))) themes.add(theme);
        }
        JsonObject data = new JsonObject();
        data.add("themes", themes);
        data.add("scheduleInstances", schedules);
        data.addProperty("venueId", venueId);
        call.send(200, data);
    }
}
