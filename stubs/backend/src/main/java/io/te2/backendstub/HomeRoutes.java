package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.Map;

/**
 * Part of the backend stand-in: the home part's servers, from the data file's "conditions" and
 * "screenFlows" sections.
 * <ul>
 * <li>GET conditions/mountain/{resortId}/weather: MountainConditions of the resort; the open and
 * total counts of lifts, trails and activities are counted from their lists.</li>
 * <li>GET conditions/{resortId}/lifts | trails | activities: {"lifts": [...]} and so on. These
 * answer at the server's root: the app's tokenBaseUrl = base.</li>
 * <li>GET rest/screenflows/customers/{customerId}/flows/{flowKey} and
 * rest/screenflows/customers/{customerId}/venues/{venueId}/flows/{flowKey}: the brand's or the
 * venue's question flow (ScreenFlow), each question carrying the user's answers as userTags.</li>
 * <li>POST rest/screenflows/user/tags: a UserTag list; for each tagKey (and venue) it holds, the
 * posted values replace the user's answers (a null tagValue clears them). The user is the one of
 * the request's token (X-token or Authorization "Bearer ..."), else one anonymous user.</li>
 * </ul>
 */
final class HomeRoutes {
    /** The users' answers by account uuid (or "anonymous"): one record of tag lists by "venue/tagKey". */
    static final String USER_TAGS = "userTags";

    private HomeRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", "/conditions/mountain/{resortId}/weather", call -> weather(call, store));
        for (String list : new String[] {"lifts", "trails", "activities"}) {
            router.add("GET", "/conditions/{resortId}/" + list, call -> conditionsList(call, store, list));
        }
        router.add("GET", "/rest/screenflows/customers/{customerId}/flows/{flowKey}", call -> screenFlow(call, store, null));
        router.add("GET", "/rest/screenflows/customers/{customerId}/venues/{venueId}/flows/{flowKey}",
                call -> screenFlow(call, store, call.path("venueId")));
        router.add("POST", "/rest/screenflows/user/tags", call -> postUserTags(call, store));
    }

    private static void weather(Call call, Store store) throws IOException {
        JsonObject conditions = conditions(call, store);
        if (conditions == null) return;
        JsonObject weather = conditions.getAsJsonObject("weather").deepCopy();
        String[][] counts = {{"lifts", "liftsOpen", "totalLifts"}, {"trails", "trailsOpen", "totalTrails"},
                {"activities", "activitiesOpen", "totalActivities"}};
        for (String[] count : counts) {
            JsonArray items = Store.array(conditions, count[0]);
            int open = 0;
            for (JsonElement item : items) {
                if ("OPEN".equals(Store.string(item.getAsJsonObject(), "status"))) open++;
            }
            weather.addProperty(count[1], open);
            weather.addProperty(count[2], items.size());
        }
        call.send(200, weather);
    }

    private static void conditionsList(Call call, Store store, String list) throws IOException {
        JsonObject conditions = conditions(call, store);
        if (conditions == null) return;
        JsonObject response = new JsonObject();
        response.add(list, Store.array(conditions, list));
        call.send(200, response);
    }

    /** The resort's conditions, or null after answering 404. */
    private static JsonObject conditions(Call call, Store store) throws IOException {
        JsonObject all = store.data.getAsJsonObject("conditions");
        String resortId = call.path("resortId");
        if (all == null || !all.has(resortId)) {
            call.error(404, "no conditions for " + resortId);
            return null;
        }
        return all.getAsJsonObject(resortId);
    }

    private static void screenFlow(Call call, Store store, String venueId) throws IOException {
        JsonObject flows = store.data.getAsJsonObject("screenFlows");
        JsonObject flow = null;
        if (flows != null && call.path("flowKey").equals(Store.string(flows, "flowKey"))) {
            if (venueId == null) {
                flow = flows.getAsJsonObject("customer");
            } else if (flows.has("venues") && flows.getAsJsonObject("venues").has(venueId)) {
                flow = flows.getAsJsonObject("venues").getAsJsonObject(venueId);
            }
        }
        if (flow == null) {
            call.error(404, "no screen flow " + call.path("flowKey") + (venueId == null ? "" : " for venue " + venueId));
            return;
        }
        JsonObject answers = store.table(USER_TAGS).getOrDefault(user(call, store), new JsonObject());
        JsonObject result = flow.deepCopy();
        result.addProperty("flowKey", call.path("flowKey"));
        result.addProperty("customerId", call.path("customerId"));
        result.addProperty("venueId", venueId);
        for (JsonElement screen : Store.array(result, "screens")) {
            for (JsonElement tag : Store.array(screen.getAsJsonObject(), "tags")) {
                JsonObject question = tag.getAsJsonObject();
                String key = venueId + "/" + Store.string(question, "tagDefinitionKey");
                question.add("userTags", answers.has(key) ? answers.get(key) : new JsonArray());
            }
        }
        call.send(200, result);
    }

    private static void postUserTags(Call call, Store store) throws IOException {
        JsonObject answers = store.table(USER_TAGS).computeIfAbsent(user(call, store), u -> new JsonObject());
        JsonObject posted = new JsonObject();
        for (JsonElement element : call.json().getAsJsonArray()) {
            JsonObject tag = element.getAsJsonObject();
            String key = Store.string(tag, "venueId") + "/" + Store.string(tag, "tagKey");
            if (!posted.has(key)) posted.add(key, new JsonArray());
            String value = Store.string(tag, "tagValue");
            if (value == null) continue;
            JsonObject userTag = new JsonObject();
            userTag.addProperty("tagValue", value);
            userTag.add("tagExpiration", tag.get("tagExpiration"));
            userTag.addProperty("lastUpdate", java.time.Instant.now().toString());
            posted.getAsJsonArray(key).add(userTag);
        }
        synchronized (answers) {
            for (Map.Entry<String, JsonElement> entry : posted.entrySet()) answers.add(entry.getKey(), entry.getValue());
        }
        call.send(204);
    }

    /** The uuid of the account signed in with the request's token, else "anonymous". */
    private static String user(Call call, Store store) {
        for (String header : new String[] {"X-token", "Authorization"}) {
            String value = call.header(header);
            if (value != null && value.startsWith("Bearer ")) {
                JsonObject session = store.table(Store.ACCESS_TOKENS).get(value.substring("Bearer ".length()).trim());
                String uuid = Store.string(session, "uuid");
                if (uuid != null) return uuid;
            }
        }
        return "anonymous";
    }
}
