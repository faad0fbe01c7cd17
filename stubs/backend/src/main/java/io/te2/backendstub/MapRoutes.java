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

/**
 * Part of the backend stand-in: the map server of the maps module (TE2MapInfoService), from
 * map-data.json.
 * <ul>
 * <li>GET rest/venue/{venueId}/maps: the venue's maps, each with its versions and which is active.</li>
 * <li>GET rest/venue/{venueId}/maps/{mapId}/versions/{version}: that map version's data (image,
 * entrance, position markers, walkable grid, walking speed); 404 for any other map or version. The
 * image's URL is on this stand-in's own base, as the request reached it.</li>
 * <li>GET maps/{venueId}/{file}: a map image (the venue map, the trail maps that Remote Config's
 * TrailMapConfig names), a solid-colour PNG placeholder from resources maps/; 404 for any other.</li>
 * </ul>
 */
final class MapRoutes {
    private static final JsonObject MAPS = load();

    private MapRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", "/rest/venue/{venueId}/maps", MapRoutes::maps);
        router.add("GET", "/rest/venue/{venueId}/maps/{mapId}/versions/{version}", MapRoutes::mapData);
        router.add("GET", "/maps/{venueId}/{file}", MapRoutes::image);
    }

    private static JsonObject load() {
        try (InputStream in = MapRoutes.class.getResourceAsStream("/map-data.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The venue's map, or null after answering 404. */
    private static JsonObject map(Call call) throws IOException {
        JsonElement map = MAPS.get(call.path("venueId"));
        if (map == null || !map.isJsonObject()) {
            call.error(404, "no map for venue " + call.path("venueId"));
            return null;
        }
        return map.getAsJsonObject();
    }

    private static void maps(Call call) throws IOException {
        JsonObject map = map(call);
        if (map == null) return;
        JsonObject version = new JsonObject();
        version.addProperty("version", map.get("version").getAsInt());
        version.addProperty("isActive", true);
        JsonArray versions = new JsonArray();
        versions.add(version);
        JsonObject info = new JsonObject();
        info.addProperty("mapId", Store.string(map, "mapId"));
        info.add("versions", versions);
        info.addProperty("default", true);
        JsonArray result = new JsonArray();
        result.add(info);
        call.send(200, result);
    }

    private static void mapData(Call call) throws IOException {
        JsonObject map = map(call);
        if (map == null) return;
        if (!call.path("mapId").equals(Store.string(map, "mapId")) || !call.path("version").equals(Store.string(map, "version"))) {
            call.error(404, "no map " + call.path("mapId") + " version " + call.path("version"));
            return;
        }
        JsonObject image = new JsonObject();
        image.addProperty("src", call.scheme() + "://" + call.header("Host") + "/" + Store.string(map, "image"));
        JsonObject params = new JsonObject();
        params.add("positionMarkers", map.get("positionMarkers"));
        JsonObject strategy = new JsonObject();
        strategy.add("params", params);
        JsonObject payload = new JsonObject();
        payload.add("entrance", map.get("entrance"));
        payload.add("image", image);
        payload.add("localLinearTransformStrategy", strategy);
        payload.add("mapGrid", map.get("mapGrid"));
        payload.add("stepsPerMin", map.get("stepsPerMin"));
        call.send(200, payload);
    }

    private static void image(Call call) throws IOException {
        try (InputStream in = MapRoutes.class.getResourceAsStream("/maps/" + call.path("venueId") + "/" + call.path("file"))) {
            if (in == null) {
                call.error(404, "no image " + call.path("file"));
                return;
            }
            call.send(200, "image/png", in.readAllBytes());
        }
    }
}
