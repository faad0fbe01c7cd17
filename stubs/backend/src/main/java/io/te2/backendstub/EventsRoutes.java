package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the backend stand-in: the events calendar (Events2Service), from each venue's "events2"
 * in the data file: its categories, its events, and for each event the daily times it runs
 * ("daily": start and end, "HH:mm" in the venue's time zone, or "fullDay").
 * <ul>
 * <li>GET v2/venues/{venueId}/event-categories: {categories}.</li>
 * <li>GET v2/venues/{venueId}/calendars/events?date=yyyy-MM-dd: the events with their schedules on
 * that day; ?days=N: on the N days from today. Featured are the promoted events, trending those
 * flagged "trending".</li>
 * <li>GET rest/poi/{poiId}/events?days=N&amp;max=M: the events held at the POI (its associatedPois), at most M,
 * each with its schedules on the N days from today (PoiEventService).</li>
 * </ul>
 */
final class EventsRoutes {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    private EventsRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", "/v2/venues/{venueId}/event-categories", call -> {
            JsonObject events2 = events2(call, store);
            if (events2 == null) return;
            JsonObject result = new JsonObject();
            result.add("categories", Store.array(events2, "categories"));
            call.send(200, result);
        });
        router.add("GET", "/v2/venues/{venueId}/calendars/events", call -> events(call, store));
        router.add("GET", "/rest/poi/{poiId}/events", call -> poiEvents(call, store));
    }

    private static void poiEvents(Call call, Store store) throws IOException {
        int days = call.query("days") != null ? Integer.parseInt(call.query("days")) : 1;
        int max = call.query("max") != null ? Integer.parseInt(call.query("max")) : Integer.MAX_VALUE;
        JsonArray events = new JsonArray();
        for (JsonElement element : Store.array(store.data, "venues")) {
            JsonObject venue = element.getAsJsonObject();
            ZoneId zone = ZoneId.of(Store.string(venue, "timeZone"));
            for (JsonElement item : Store.array(venue.getAsJsonObject("events2"), "events")) {
                JsonObject event = item.getAsJsonObject().deepCopy();
                JsonObject daily = event.has("daily") ? event.remove("daily").getAsJsonObject() : null;
                event.remove("trending");
                boolean atPoi = false;
                for (JsonElement poi : Store.array(event, "associatedPois")) {
                    atPoi |= call.path("poiId").equals(Store.string(poi.getAsJsonObject(), "id"));
                }
                if (daily == null || !atPoi || events.size() >= max) continue;
                JsonArray schedules = new JsonArray();
                for (int i = 0; i < days; i++) {
                    schedules.add(schedule(Store.string(event, "id"), LocalDate.now(zone).plusDays(i), daily, zone));
                }
                event.add("schedules", schedules);
                events.add(event);
            }
        }
        JsonObject result = new JsonObject();
        result.add("events", events);
        call.send(200, result);
    }

    private static JsonObject events2(Call call, Store store) throws IOException {
        JsonObject venue = AppRoutes.venue(call, store);
        if (venue == null) return null;
        return venue.has("events2") ? venue.getAsJsonObject("events2") : new JsonObject();
    }

    private static void events(Call call, Store store) throws IOException {
        JsonObject events2 = events2(call, store);
        if (events2 == null) return;
        ZoneId zone = ZoneId.of(Store.string(store.venue(call.path("venueId")), "timeZone"));
        LocalDate first;
        int days;
        if (call.query("date") != null) {
            first = LocalDate.parse(call.query("date"));
            days = 1;
        } else {
            first = LocalDate.now(zone);
            days = call.query("days") != null ? Integer.parseInt(call.query("days")) : 1;
        }
        JsonArray events = new JsonArray();
        JsonArray schedules = new JsonArray();
        JsonArray featured = new JsonArray();
        JsonArray trending = new JsonArray();
        for (JsonElement element : Store.array(events2, "events")) {
            JsonObject event = element.getAsJsonObject().deepCopy();
            JsonObject daily = event.has("daily") ? event.remove("daily").getAsJsonObject() : null;
            boolean isTrending = event.has("trending") && event.remove("trending").getAsBoolean();
            if (daily == null) continue;
            JsonArray instances = new JsonArray();
            for (int i = 0; i < days; i++) {
                JsonObject schedule = schedule(Store.string(event, "id"), first.plusDays(i), daily, zone);
                schedules.add(schedule);
                instances.add(schedule);
            }
            events.add(event);
            JsonObject partial = new JsonObject();
            partial.addProperty("eventId", Store.string(event, "id"));
            partial.add("scheduleInstances", instances);
            if (event.has("promoted") && event.get("promoted").getAsBoolean()) featured.add(partial);
            if (isTrending) trending.add(partial);
        }
        JsonObject result = new JsonObject();
        result.add("events", events);
        result.add("schedules", schedules);
        result.add("featuredEvents", featured);
        result.add("trendingEvents", trending);
        call.send(200, result);
    }

    private static JsonObject schedule(String eventId, LocalDate day, JsonObject daily, ZoneId zone) {
        boolean fullDay = daily.has("fullDay") && daily.get("fullDay").getAsBoolean();
        ZonedDateTime start = fullDay ? day.atStartOfDay(zone) : day.atTime(LocalTime.parse(Store.string(daily, "start"))).atZone(zone);
        ZonedDateTime end = fullDay ? day.plusDays(1).atStartOfDay(zone) : day.atTime(LocalTime.parse(Store.string(daily, "end"))).atZone(zone);
        JsonObject schedule = new JsonObject();
        schedule.addProperty("eventId", eventId);
        schedule.addProperty("start", ISO.format(start));
        schedule.addProperty("end", ISO.format(end));
        schedule.addProperty("isFullDay", fullDay);
        schedule.addProperty("timesDisplayedInVenue", false);
        return schedule;
    }
}
