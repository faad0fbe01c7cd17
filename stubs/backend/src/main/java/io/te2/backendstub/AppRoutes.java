package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Part of the backend stand-in: the venue app data (AppRetrofitWebService), from the data file.
 * <ul>
 * <li>GET rest/venue/{venueId}/poi/status: PointOfInterestResult list of id and status (waitTime,
 * operationalStatus, lastChanged).</li>
 * <li>GET rest/venue/{venueId}/display-categories: UserInterfaceDisplayCategorization (categories,
 * poi).</li>
 * <li>GET rest/venue/{venueId}/modules and rest/venue/{venueId}/modules/{moduleSetId}: the info
 * Module list (id, label, url) of the default or the named module set.</li>
 * </ul>
 */
final class AppRoutes {
    /** When the data file's statuses were last changed: when this server started. */
    private static final String STARTED = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();

    private AppRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", "/rest/venue/{venueId}/poi/status", call -> poiStatus(call, store));
        router.add("GET", "/rest/venue/{venueId}/display-categories", call -> displayCategories(call, store));
        router.add("GET", "/rest/venue/{venueId}/modules", call -> modules(call, store, "default"));
        router.add("GET", "/rest/venue/{venueId}/modules/{moduleSetId}",
                call -> modules(call, store, call.path("moduleSetId")));
    }

    private static void poiStatus(Call call, Store store) throws IOException {
        JsonObject venue = venue(call, store);
        if (venue == null) return;
        JsonArray result = new JsonArray();
        for (JsonElement poi : Store.array(venue, "pois")) {
            JsonObject status = status(poi.getAsJsonObject());
            if (status == null) continue;
            JsonObject item = new JsonObject();
            item.add("id", poi.getAsJsonObject().get("id"));
            item.add("status", status);
            result.add(item);
        }
        call.send(200, result);
    }

    private static void displayCategories(Call call, Store store) throws IOException {
        JsonObject venue = venue(call, store);
        if (venue == null) return;
        JsonArray pois = new JsonArray();
        for (JsonElement poi : Store.array(venue, "pois")) {
            JsonObject result = poi.getAsJsonObject().deepCopy();
            result.remove("menus");
            if (result.has("status")) result.add("status", status(poi.getAsJsonObject()));
            pois.add(result);
        }
        JsonObject categorization = new JsonObject();
        categorization.add("categories", Store.array(venue, "categories"));
        categorization.add("poi", pois);
        call.send(200, categorization);
    }

    private static void modules(Call call, Store store, String moduleSetId) throws IOException {
        JsonObject venue = venue(call, store);
        if (venue == null) return;
        JsonObject sets = venue.getAsJsonObject("modules");
        if (sets == null || !sets.has(moduleSetId)) {
            call.error(404, "no module set " + moduleSetId);
        } else {
            call.send(200, sets.get(moduleSetId));
        }
    }

    /** A POI's status as sent: the data file's, with the time it was last changed; null if none. */
    static JsonObject status(JsonObject poi) {
        if (!poi.has("status")) return null;
        JsonObject status = poi.getAsJsonObject("status").deepCopy();
        if (!status.has("lastChanged")) status.addProperty("lastChanged", STARTED);
        return status;
    }

    /** The path's venue, or null after answering 404. */
    static JsonObject venue(Call call, Store store) throws IOException {
        JsonObject venue = store.venue(call.path("venueId"));
        if (venue == null) call.error(404, "no venue " + call.path("venueId"));
        return venue;
    }
}
