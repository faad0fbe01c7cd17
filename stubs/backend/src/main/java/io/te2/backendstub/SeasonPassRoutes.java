package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;

/**
 * Part of the backend stand-in: the season-pass server (biz.te2.seasonpasses RetrofitWebService),
 * from the data file's seasonPasses (passes by venue, each found by the code its barcode holds, and
 * each venue's texts and details for the season-pass screens).
 * <ul>
 * <li>GET rest/season-passes/{code}?venueId=: the pass (passDescription, barcode {data}, customer
 * {firstName, lastName}, addOns, seasonPassType, expirationDate, ticketType, visitCount) of that
 * venue whose barcode is the code; 404 when there is none.</li>
 * <li>GET rest/venues/{venueId}: {venue: {id, name, brandId, timeZone, gmtOffset, images, messages,
 * details}}: the venue with its season-pass messages, and its details followed by the season-pass
 * details (id, label, description, image).</li>
 * </ul>
 */
final class SeasonPassRoutes {
    private SeasonPassRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", "/rest/season-passes/{code}", call -> seasonPass(call, store));
        router.add("GET", "/rest/venues/{venueId}", call -> venue(call, store));
    }

    private static void seasonPass(Call call, Store store) throws IOException {
        for (JsonElement element : Store.array(seasonPasses(store), "passes")) {
            JsonObject pass = element.getAsJsonObject();
            if (call.path("code").equals(Store.string(pass.getAsJsonObject("barcode"), "data"))
                    && String.valueOf(call.query("venueId")).equals(Store.string(pass, "venueId"))) {
                JsonObject answer = pass.deepCopy();
                answer.remove("venueId");
                call.send(200, answer);
                return;
            }
        }
        call.error(404, "no season pass " + call.path("code") + " at venue " + call.query("venueId"));
    }

    private static void venue(Call call, Store store) throws IOException {
        JsonObject data = AppRoutes.venue(call, store);
        if (data == null) return;
        JsonObject texts = seasonPasses(store).getAsJsonObject("venues").getAsJsonObject(call.path("venueId"));
        JsonObject venue = new JsonObject();
        for (String name : new String[] {"id", "name", "brandId", "timeZone", "images"}) {
            if (data.has(name)) venue.add(name, data.get(name));
        }
        venue.addProperty("gmtOffset", Integer.parseInt(Store.string(data, "gmtOffset")));
        venue.add("messages", texts == null ? new JsonObject() : texts.getAsJsonObject("messages"));
        JsonArray details = Store.array(data, "details").deepCopy();
        details.addAll(Store.array(texts, "details"));
        venue.add("details", details);
        JsonObject answer = new JsonObject();
        answer.add("venue", venue);
        call.send(200, answer);
    }

    private static JsonObject seasonPasses(Store store) {
        return store.data.getAsJsonObject("seasonPasses");
    }
}
