package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;

/**
 * Part of the backend stand-in: the tracker (RetrofitTrackerAPI). Each event the app posts is kept
 * in the "trackerEvents" table by its id (or a running number), with "route" set to the call's
 * kind (location, geofence ENTER/EXIT, beacon ENTER/EXIT, standingoffer, message, linktapped,
 * coupon, notificationstate, deviceinformation) and "target" to the geofence id if any; answers 204.
 * <ul>
 * <li>GET rest/venue/{venueId}/beacons: BeaconInfo list, one a major of the venue's place beacons.</li>
 * <li>GET rest/venue/{venueId}/poi/beacons: the venue's POIs that have beacons.</li>
 * <li>GET rest/app/{appId}/config: the data file's trackerConfig.</li>
 * </ul>
 */
final class TrackerRoutes {
    static final String TRACKER_EVENTS = "trackerEvents";

    private TrackerRoutes() {}

    static void register(Router router, Store store) {
        router.add("POST", "/rest/tracker/location", call -> event(call, store, "location", null));
        router.add("POST", "/rest/tracker/geofence/{geofenceId}/{enterExit}",
                call -> event(call, store, "geofence " + call.path("enterExit"), call.path("geofenceId")));
        router.add("POST", "/rest/tracker/beacon/standingoffer", call -> event(call, store, "standingoffer", null));
        router.add("POST", "/rest/tracker/beacon/{enterExit}", call -> event(call, store, "beacon " + call.path("enterExit"), null));
        router.add("POST", "/rest/tracker/message/action", call -> event(call, store, "message", null));
        router.add("POST", "/rest/tracker/message/linktapped", call -> event(call, store, "linktapped", null));
        router.add("POST", "/rest/tracker/coupon/action", call -> event(call, store, "coupon", null));
        router.add("POST", "/rest/tracker/notificationstate", call -> event(call, store, "notificationstate", null));
        router.add("POST", "/rest/tracker/deviceinformation", call -> event(call, store, "deviceinformation", null));
        router.add("GET", "/rest/venue/{venueId}/beacons", call -> beacons(call, store));
        router.add("GET", "/rest/venue/{venueId}/poi/beacons", call -> poiBeacons(call, store));
        router.add("GET", "/rest/app/{appId}/config",
                call -> call.send(200, store.data.has("trackerConfig") ? store.data.get("trackerConfig") : new JsonObject()));
    }

    private static void event(Call call, Store store, String route, String target) throws IOException {
        JsonObject event = call.json().getAsJsonObject();
        event.addProperty("route", route);
        if (target != null) event.addProperty("target", target);
        String id = Store.string(event, "id");
        var events = store.table(TRACKER_EVENTS);
        synchronized (events) {
            events.put(id != null ? id : String.valueOf(events.size()), event);
        }
        call.send(204);
    }

    private static void beacons(Call call, Store store) throws IOException {
        JsonObject venue = AppRoutes.venue(call, store);
        if (venue == null) return;
        JsonArray beacons = new JsonArray();
        JsonObject place = venue.getAsJsonObject("place");
        JsonObject placeBeacons = place == null ? null : place.getAsJsonObject("beacons");
        for (JsonElement major : Store.array(placeBeacons, "majors")) {
            JsonObject beacon = new JsonObject();
            beacon.addProperty("proximityUUID", Store.string(placeBeacons, "uuid"));
            beacon.add("major", major);
            beacon.addProperty("minor", 0);
            beacons.add(beacon);
        }
        call.send(200, beacons);
    }

    private static void poiBeacons(Call call, Store store) throws IOException {
        JsonObject venue = AppRoutes.venue(call, store);
        if (venue == null) return;
        JsonArray pois = new JsonArray();
        for (JsonElement poi : Store.array(venue, "pois")) {
            if (Store.array(poi.getAsJsonObject(), "beacons").size() > 0) pois.add(poi);
        }
        call.send(200, pois);
    }
}
