/*
 * Serves the ski API and file paths from three in-memory Store tables (users, groups,
 * leaderboards) keyed by guid. A user's finished days are kept in its ski_completed_groups, and
 * topLeaderboards sums them per member to rank each board. Handlers read the POST body through
 * body(), which turns a body that is not a JSON object into an empty object. A missing user, group
 * or board throws IllegalArgumentException, which Router answers with 400, so a user must be
 * added, and a group or board created, before later calls name it. Resort info is read from
 * ski-data.json on each request and zipped as resortinfo.json.
 */
package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the backend stand-in: the ski servers (Volley clients of com.dranoren.*), under /ski for
 * the API (setting ski.server.url = base + "ski") and /skicdn for the files (ski.cdn.url = base +
 * "skicdn"). All API calls are POSTs of a JSON body.
 * <ul>
 * <li>api/users/add.json, addwithguid.json, addwithexternalid.json: the user, made on first call
 * (by external_id or guid): {"user": {guid, firstname, lastname, email, leaderboard_optin,
 * ski_completed_groups}}; users/statsynch/{guid}.json: {"result": {"status", "user"}};
 * users/updateleaderboardoptin/{guid}.json: leaderboards_optin.</li>
 * <li>api/groups/create_group.json (user_guid, resort_guid, duration), join_group/{guid}.json:
 * {"group": {guid, resort_guid, created, duration}}; view_group/{guid}.json: the group with its
 * users' last positions; leave_group/{guid}.json takes the user (user_guid) out of it.
 * api/group_users/add_location/{group}.json keeps a user's position (obj_guid, percentage,
 * latitude(+_dec), longitude(+_dec)).</li>
 * <li>api/skiCompletedGroups/add.json: a finished day, kept in the user's ski_completed_groups:
 * {"ski_group": {guid}}.</li>
 * <li>api/leaderboards/create.json (name, resort_guid, user_guid), join/{board}.json,
 * leave/{board}.json, top.json: the user's private boards ranked per category (0 days, 1 lifts,
 * 2 vertical, 3 lifts in summer) for the season (time period 3) from the members' days;
 * entries/{user}.json.</li>
 * <li>GET skicdn/resort_info/{appGuid}/{path}/resortinfo.zip: a zip of the app's resort info
 * from ski-data.json.</li>
 * <li>GET ski/leaderboard_{app}/{resort}/{board}: a leaderboard invite's page, and
 * ski/join_{app}/{resort}/{group}: a group invite's page; each opens the app's link.</li>
 * </ul>
 */
final class SkiRoutes {
    static final String USERS = "skiUsers";
    static final String GROUPS = "skiGroups";
    static final String LEADERBOARDS = "skiLeaderboards";

    private SkiRoutes() {}

    static void register(Router router, Store store) {
        for (String action : List.of("add", "addwithguid", "addwithexternalid"))
            router.add("POST", "/ski/api/users/" + action + ".json", call -> addUser(call, store));
        router.add("POST", "/ski/api/users/statsynch/{guid}", call -> statSynch(call, store));
        router.add("POST", "/ski/api/users/updateleaderboardoptin/{guid}", call -> optIn(call, store));
        router.add("POST", "/ski/api/groups/create_group.json", call -> createGroup(call, store));
        router.add("POST", "/ski/api/groups/join_group/{guid}", call -> joinGroup(call, store));
        router.add("POST", "/ski/api/groups/view_group/{guid}", call -> viewGroup(call, store));
        router.add("POST", "/ski/api/groups/leave_group/{guid}", call -> leaveGroup(call, store));
        router.add("POST", "/ski/api/group_users/add_location/{guid}", call -> addLocation(call, store));
        router.add("POST", "/ski/api/skiCompletedGroups/add.json", call -> addCompletedGroup(call, store));
        router.add("POST", "/ski/api/leaderboards/create.json", call -> createLeaderboard(call, store));
        router.add("POST", "/ski/api/leaderboards/join/{guid}", call -> joinLeaderboard(call, store, true));
        router.add("POST", "/ski/api/leaderboards/leave/{guid}", call -> joinLeaderboard(call, store, false));
        router.add("POST", "/ski/api/leaderboards/top.json", call -> topLeaderboards(call, store));
        router.add("POST", "/ski/api/leaderboards/entries/{guid}", call -> entries(call));
        router.add("GET", "/skicdn/resort_info/{appGuid}/{path}/resortinfo.zip", call -> resortInfo(call, store));
        router.add("GET", "/ski/{page}/{resortGuid}/{guid}", SkiRoutes::inviteLink);
    }

    /**
     * The page of an invite that the ski screens send by SMS: a leaderboard's
     * (base/leaderboard_<app>/<resort>/<board>) or a group's (base/join_<app>/<resort>/<group>). As
     * the invite server does, it opens the app's own link (NavigationActivity's intent filter):
     * refappleaderboard://join/refappleaderboard/<board> (R.string.dranoren_leaderboard_scheme), or
     * refapplive://join/refapplive/<resort>/<group> (R.string.dranoren_live_tracking_scheme), whose
     * resort picks the venue.
     */
    private static void inviteLink(Call call) throws IOException {
        if (call.path("page").startsWith("leaderboard_"))
            call.redirect("refappleaderboard://join/refappleaderboard/" + guid(call));
        else if (call.path("page").startsWith("join_"))
            call.redirect("refapplive://join/refapplive/" + call.path("resortGuid") + "/" + guid(call));
        else call.error(404, "no invite page " + call.path("page"));
    }

    // "{guid}.json" segments carry the guid before ".json"
    private static String guid(Call call) {
        return call.path("guid").replaceAll("\\.json$", "");
    }

    private static JsonObject body(Call call) throws IOException {
        JsonElement json = call.json();
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static void ok(Call call) throws IOException {
        call.send(200, result(new JsonObject()));
    }

    private static JsonObject result(JsonObject result) {
        result.addProperty("status", "true");
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static void addUser(Call call, Store store) throws IOException {
        JsonObject sent = body(call);
        String externalId = Store.string(sent, "external_id");
        String guid = Store.string(sent, "userguid");
        JsonObject user = null;
        for (JsonObject u : store.table(USERS).values()) {
            if ((externalId != null && externalId.equals(Store.string(u, "external_id"))) || (guid != null && guid.equals(Store.string(u, "guid"))))
                user = u;
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("guid", guid != null ? guid : UUID.randomUUID().toString());
            user.addProperty("external_id", externalId);
            user.addProperty("leaderboard_optin", 0);
            user.add("ski_completed_groups", new JsonArray());
            store.table(USERS).put(Store.string(user, "guid"), user);
        }
        user.addProperty("firstname", Store.string(sent, "display"));
        user.addProperty("lastname", Store.string(sent, "lastname"));
        user.addProperty("email", Store.string(sent, "email"));
        JsonObject answer = new JsonObject();
        answer.add("user", user);
        call.send(200, answer);
    }

    private static JsonObject user(Call call, Store store) {
        JsonObject user = store.table(USERS).get(guid(call));
        if (user == null) throw new IllegalArgumentException("no user " + guid(call));
        return user;
    }

    private static void statSynch(Call call, Store store) throws IOException {
        JsonObject result = new JsonObject();
        result.add("user", user(call, store));
        call.send(200, result(result));
    }

    private static void optIn(Call call, Store store) throws IOException {
        user(call, store).addProperty("leaderboard_optin", Integer.parseInt(Store.string(body(call), "leaderboards_optin")));
        ok(call);
    }

    private static JsonObject groupAnswer(JsonObject group) {
        JsonObject shown = group.deepCopy();
        JsonObject answer = new JsonObject();
        answer.add("group", shown);
        return answer;
    }

    private static void createGroup(Call call, Store store) throws IOException {
        JsonObject sent = body(call);
        JsonObject group = new JsonObject();
        group.addProperty("guid", UUID.randomUUID().toString());
        group.addProperty("resort_guid", Store.string(sent, "resort_guid"));
        group.addProperty("created", now());
        group.addProperty("duration", Integer.parseInt(Store.string(sent, "duration")));
        JsonObject users = new JsonObject();
        users.add(Store.string(sent, "user_guid"), new JsonObject());
        group.add("members", users);
        store.table(GROUPS).put(Store.string(group, "guid"), group);
        call.send(200, groupAnswer(group));
    }

    private static JsonObject group(Call call, Store store) {
        JsonObject group = store.table(GROUPS).get(guid(call));
        if (group == null) throw new IllegalArgumentException("no group " + guid(call));
        return group;
    }

    private static void joinGroup(Call call, Store store) throws IOException {
        JsonObject group = group(call, store);
        group.getAsJsonObject("members").add(Store.string(body(call), "user_guid"), new JsonObject());
        call.send(200, groupAnswer(group));
    }

    private static void leaveGroup(Call call, Store store) throws IOException {
        group(call, store).getAsJsonObject("members").remove(Store.string(body(call), "user_guid"));
        ok(call);
    }

    private static void viewGroup(Call call, Store store) throws IOException {
        JsonObject group = group(call, store);
        JsonArray users = new JsonArray();
        for (String userGuid : group.getAsJsonObject("members").keySet()) {
            JsonObject entry = group.getAsJsonObject("members").getAsJsonObject(userGuid).deepCopy();
            entry.addProperty("guid", userGuid);
            JsonObject user = store.table(USERS).get(userGuid);
            if (user != null) {
                entry.addProperty("firstname", Store.string(user, "firstname"));
                entry.addProperty("lastname", Store.string(user, "lastname"));
            }
            users.add(entry);
        }
        JsonObject shown = group.deepCopy();
        shown.remove("members");
        shown.add("users", users);
        JsonObject answer = new JsonObject();
        answer.add("group", shown);
        call.send(200, answer);
    }

    private static void addLocation(Call call, Store store) throws IOException {
        JsonObject sent = body(call);
        JsonObject position = new JsonObject();
        position.addProperty("obj_guid", Store.string(sent, "obj_guid"));
        position.addProperty("percentage", Integer.parseInt(Store.string(sent, "percentage")));
        position.addProperty("latitude", Double.parseDouble(Store.string(sent, "latitude")) + Double.parseDouble(Store.string(sent, "latitude_dec")));
        position.addProperty("longitude", Double.parseDouble(Store.string(sent, "longitude")) + Double.parseDouble(Store.string(sent, "longitude_dec")));
        group(call, store).getAsJsonObject("members").add(Store.string(sent, "user_guid"), position);
        ok(call);
    }

    private static void addCompletedGroup(Call call, Store store) throws IOException {
        JsonObject sent = body(call);
        JsonObject user = store.table(USERS).get(Store.string(sent, "user_guid"));
        if (user == null) throw new IllegalArgumentException("no user " + Store.string(sent, "user_guid"));
        JsonObject day = sent.deepCopy();
        day.addProperty("guid", Store.string(sent, "group_guid"));
        day.add("completed_objs", sent.get("completed"));
        day.add("completed_persons", sent.get("persons"));
        user.getAsJsonArray("ski_completed_groups").add(day);
        JsonObject group = new JsonObject();
        group.addProperty("guid", Store.string(sent, "group_guid"));
        JsonObject answer = new JsonObject();
        answer.add("ski_group", group);
        call.send(200, answer);
    }

    private static void createLeaderboard(Call call, Store store) throws IOException {
        JsonObject sent = body(call);
        JsonObject board = new JsonObject();
        board.addProperty("guid", UUID.randomUUID().toString());
        board.addProperty("name", Store.string(sent, "name"));
        board.addProperty("resort_guid", Store.string(sent, "resort_guid"));
        JsonArray members = new JsonArray();
        members.add(Store.string(sent, "user_guid"));
        board.add("members", members);
        store.table(LEADERBOARDS).put(Store.string(board, "guid"), board);
        JsonObject result = new JsonObject();
        result.add("leaderboard", board.deepCopy());
        call.send(200, result(result));
    }

    private static void joinLeaderboard(Call call, Store store, boolean join) throws IOException {
        // A guid names its board in any case (the app sends a link's guid upper-cased).
        JsonObject board = store.table(LEADERBOARDS).values().stream()
                .filter(b -> Store.string(b, "guid").equalsIgnoreCase(guid(call))).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no leaderboard " + guid(call)));
        JsonArray members = board.getAsJsonArray("members");
        JsonElement user = new JsonPrimitive(Store.string(body(call), "user_guid"));
        members.remove(user);
        if (join)
            members.add(user);
        ok(call);
    }

    // One ranked board per category for the season: the members' days, lifts and vertical
    private static void topLeaderboards(Call call, Store store) throws IOException {
        String userGuid = Store.string(body(call), "user_guid");
        JsonArray boards = new JsonArray();
        for (JsonObject board : store.table(LEADERBOARDS).values()) {
            if (!board.getAsJsonArray("members").contains(new JsonPrimitive(userGuid)))
                continue;
            for (int category = 0; category <= 3; category++) {
                JsonArray entries = new JsonArray();
                for (JsonElement member : board.getAsJsonArray("members")) {
                    JsonObject user = store.table(USERS).get(member.getAsString());
                    if (user == null) continue;
                    JsonObject entry = new JsonObject();
                    int days = 0, lifts = 0;
                    double vertical = 0, miles = 0;
                    for (JsonElement d : user.getAsJsonArray("ski_completed_groups")) {
                        JsonObject day = d.getAsJsonObject();
                        days++;
                        lifts += day.has("num_lifts") ? day.get("num_lifts").getAsInt() : 0;
                        vertical += day.has("vert_distance") ? day.get("vert_distance").getAsDouble() : 0;
                        miles += day.has("linear_distance") ? day.get("linear_distance").getAsDouble() : 0;
                    }
                    entry.addProperty("user_guid", member.getAsString());
                    entry.addProperty("firstname", Store.string(user, "firstname"));
                    String last = Store.string(user, "lastname");
                    entry.addProperty("last_initial", last == null || last.isEmpty() ? "" : last.substring(0, 1));
                    entry.addProperty("days", days);
                    entry.addProperty("lifts", lifts);
                    entry.addProperty("vertical_feet", vertical);
                    entry.addProperty("distance_feet", (long) (miles * 5280));
                    entry.addProperty("profile_photo", false);
                    entries.add(entry);
                }
                final int c = category;
                List<JsonElement> sorted = entries.asList();
                sorted.sort((a, b) -> Double.compare(score(b.getAsJsonObject(), c), score(a.getAsJsonObject(), c)));
                JsonArray ranked = new JsonArray();
                for (int rank = 0; rank < sorted.size(); rank++) {
                    sorted.get(rank).getAsJsonObject().addProperty("rank", rank);
                    ranked.add(sorted.get(rank));
                }
                JsonObject full = new JsonObject();
                full.addProperty("guid", Store.string(board, "guid"));
                full.addProperty("name", Store.string(board, "name"));
                full.addProperty("resort_guid", Store.string(board, "resort_guid"));
                full.addProperty("category", category);
                full.addProperty("time_period", 3);
                full.add("entries", ranked);
                boards.add(full);
            }
        }
        JsonObject result = new JsonObject();
        result.add("leaderboards", boards);
        call.send(200, result(result));
    }

    private static JsonObject skiData() throws IOException {
        try (InputStream in = SkiRoutes.class.getResourceAsStream("/ski-data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static double score(JsonObject entry, int category) {
        if (category == 0) return entry.get("days").getAsDouble();
        if (category == 2) return entry.get("vertical_feet").getAsDouble();
        return entry.get("lifts").getAsDouble();
    }

    private static void entries(Call call) throws IOException {
        JsonObject result = new JsonObject();
        result.add("entries", new JsonArray());
        call.send(200, result(result));
    }

    private static void resortInfo(Call call, Store store) throws IOException {
        JsonObject info = skiData().getAsJsonObject("resort_info").getAsJsonObject(call.path("appGuid"));
        if (info == null) {
            call.error(404, "no resort info for " + call.path("appGuid"));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("resortinfo.json"));
            zip.write(Call.GSON.toJson(info).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        call.send(200, "application/zip", bytes.toByteArray());
    }
}
