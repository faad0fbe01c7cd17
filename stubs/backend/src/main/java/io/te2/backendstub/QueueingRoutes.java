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
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the backend stand-in: the virtual-queue (queueing) site of each venue, from
 * queueing-data.json. The app's queueing base url for a venue is base + "queueing/{venueId}".
 * <ul>
 * <li>GET queueing/{venueId}/api/api/guest/day: today's business day in the venue's time zone (id, open and
 * close times from the venue's hours, the time zone offset in seconds) with the currency and tax.</li>
 * <li>GET queueing/{venueId}/api/api/guest/rides and rides/{id}: the rides, each tagged "te2_rideId:{poiId}".</li>
 * <li>GET queueing/{venueId}/api/api/guest/addons: the add-ons.</li>
 * </ul>
 */
final class QueueingRoutes {
    private static final String BASE = "/queueing/{venueId}/api/api/guest";
    private static final JsonObject SITES = load();

    private QueueingRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", BASE + "/day", call -> day(call, store));
        router.add("GET", BASE + "/rides", call -> rides(call, null));
        router.add("GET", BASE + "/rides/{rideId}", call -> rides(call, call.path("rideId")));
        router.add("GET", BASE + "/addons", call -> {
            JsonObject site = site(call);
            if (site != null) call.send(200, Store.array(site, "addons"));
        });
    }

    private static JsonObject load() {
        try (InputStream in = QueueingRoutes.class.getResourceAsStream("/queueing-data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The venue's queueing site, or null after answering 404. */
    static JsonObject site(Call call) throws IOException {
        JsonElement site = SITES.get(call.path("venueId"));
        if (site == null || !site.isJsonObject()) {
            call.error(404, "no queueing site for venue " + call.path("venueId"));
            return null;
        }
        return site.getAsJsonObject();
    }

    private static void day(Call call, Store store) throws IOException {
        JsonObject site = site(call);
        if (site != null) call.send(200, day(site, store, call.path("venueId")));
    }

    /** Today's business day of the venue's site. */
    static JsonObject day(JsonObject site, Store store, String venueId) {
        JsonObject venue = store.venue(venueId);
        String zone = Store.string(venue, "timeZone");
        ZonedDateTime now = ZonedDateTime.now(zone == null ? ZoneId.of("UTC") : ZoneId.of(zone));
        ZonedDateTime open = now.toLocalDate().atTime(site.get("openHour").getAsInt(), 0).atZone(now.getZone());
        ZonedDateTime close = now.toLocalDate().atTime(site.get("closeHour").getAsInt(), 0).atZone(now.getZone());
        JsonObject day = new JsonObject();
        day.addProperty("id", now.toLocalDate().toString());
        day.addProperty("openTime", open.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        day.addProperty("closeTime", close.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        day.addProperty("timeZoneOffset", now.getOffset().getTotalSeconds());
        for (String field : new String[] {"currency", "currencySymbol", "includeTax", "taxRate"}) {
            if (site.has(field)) day.add(field, site.get(field));
        }
        return day;
    }

    /** All rides, or the one with rideId (as a list of one); its POI id goes into the tags. */
    private static void rides(Call call, String rideId) throws IOException {
        JsonObject site = site(call);
        if (site == null) return;
        JsonArray result = new JsonArray();
        for (JsonElement element : Store.array(site, "rides")) {
            JsonObject ride = element.getAsJsonObject().deepCopy();
            if (rideId != null && !rideId.equals(Store.string(ride, "id"))) continue;
            JsonArray tags = new JsonArray();
            String poiId = Store.string(ride, "poiId");
            if (poiId != null) tags.add("te2_rideId:" + poiId);
            ride.remove("poiId");
            ride.add("tags", tags);
            result.add(ride);
        }
        if (rideId != null && result.isEmpty()) {
            call.error(404, "no ride " + rideId);
            return;
        }
        call.send(200, result);
    }
}
