package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * Part of the backend stand-in: venue details (RetrofitVenueAPI), opening hours (HoursService) and
 * test-device registration, from the data file's venues.
 * <ul>
 * <li>GET rest/venue/{venueId}: Venue (id, name, brandId, timeZone, gmtOffset, units, details,
 * mailingAddress) with
 * one geofence, the venue's place circle, under the venue's id.</li>
 * <li>GET v2/venues/{venueId}/hours?days=N: ParkHoursData, N days from today; each day lists the
 * venue's openingHours areas, CLOSED on their closedDays.</li>
 * <li>POST rest/testdevice: {appUserId, pushDeviceToken, registeredVenues}, kept by appUserId;
 * answers the record.</li>
 * </ul>
 */
final class VenueRoutes {
    static final String TEST_DEVICES = "testDevices";

    private VenueRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", "/rest/venue/{venueId}", call -> venue(call, store));
        router.add("GET", "/v2/venues/{venueId}/hours", call -> hours(call, store));
        router.add("POST", "/rest/testdevice", call -> testDevice(call, store));
    }

    private static void venue(Call call, Store store) throws IOException {
        JsonObject data = AppRoutes.venue(call, store);
        if (data == null) return;
        JsonObject venue = new JsonObject();
        for (String name : new String[] {"id", "name", "brandId", "timeZone", "units", "details", "mailingAddress"}) {
            if (data.has(name)) venue.add(name, data.get(name));
        }
        venue.addProperty("gmtOffset", Integer.parseInt(Store.string(data, "gmtOffset")));
        JsonArray geofences = new JsonArray();
        JsonObject place = data.getAsJsonObject("place");
        if (place != null && place.has("location")) {
            JsonObject geofence = place.getAsJsonObject("location").deepCopy();
            geofence.addProperty("id", Store.string(data, "id"));
            geofences.add(geofence);
        }
        venue.add("geofences", geofences);
        call.send(200, venue);
    }

    private static void hours(Call call, Store store) throws IOException {
        JsonObject venue = AppRoutes.venue(call, store);
        if (venue == null) return;
        String daysParam = call.query("days");
        int days = daysParam == null ? 7 : Integer.parseInt(daysParam);
        JsonArray dayList = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < days; i++) {
            LocalDate date = today.plusDays(i);
            JsonArray hours = new JsonArray();
            for (JsonElement element : Store.array(venue, "openingHours")) {
                JsonObject area = element.getAsJsonObject();
                boolean closed = false;
                for (JsonElement closedDay : Store.array(area, "closedDays")) {
                    closed |= DayOfWeek.valueOf(closedDay.getAsString()) == date.getDayOfWeek();
                }
                JsonObject opening = new JsonObject();
                opening.addProperty("label", Store.string(area, "label"));
                opening.addProperty("status", closed ? "CLOSED" : "OPEN");
                opening.addProperty("statusLabel", closed ? "Closed" : "Open");
                opening.addProperty("displaySchedule", !closed);
                opening.addProperty("url", Store.string(area, "url"));
                JsonObject schedule = new JsonObject();
                schedule.addProperty("start", date + "T" + Store.string(area, "open") + ":00");
                schedule.addProperty("end", date + "T" + Store.string(area, "close") + ":00");
                opening.add("schedule", schedule);
                hours.add(opening);
            }
            JsonObject day = new JsonObject();
            day.addProperty("date", date.toString());
            day.add("hours", hours);
            dayList.add(day);
        }
        JsonObject answer = new JsonObject();
        answer.add("days", dayList);
        call.send(200, answer);
    }

    private static void testDevice(Call call, Store store) throws IOException {
        JsonObject device = call.json().getAsJsonObject();
        String appUserId = Store.string(device, "appUserId");
        if (appUserId == null || appUserId.isEmpty()) {
            call.error(400, "appUserId is required");
            return;
        }
        store.table(TEST_DEVICES).put(appUserId, device);
        call.send(200, device);
    }
}
