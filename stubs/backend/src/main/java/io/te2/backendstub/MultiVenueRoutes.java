package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;

/**
 * Part of the backend stand-in: the places of a multi-venue app (MultiVenueWebAPI.getPlaces, whose
 * full URL is the app's multiVenueUrl = base + "places").
 * <ul>
 * <li>GET places: MultiVenueResponse, one place a venue of the data file (id, brandId, type,
 * location: radius, lat, lon; beacons: uuid, majors).</li>
 * <li>GET brand-info: the brand's info list (Module: id, label, type, url) from the data file's
 * brandInfoList; an entry's path becomes its url on this server.</li>
 * <li>GET brand-info/{key}: BrandInfo (info, sections: title, description, images), the brand's info page
 * of that key from the data file.</li>
 * </ul>
 */
final class MultiVenueRoutes {
    private MultiVenueRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", "/places", call -> places(call, store));
        router.add("GET", "/brand-info", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : Store.array(store.data, "brandInfoList")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                JsonElement path = item.remove("path");
                if (path != null) item.addProperty("url", call.scheme() + "://" + call.header("Host") + "/" + path.getAsString());
                list.add(item);
            }
            call.send(200, list);
        });
        router.add("GET", "/brand-info/{key}", call -> {
            JsonElement page = store.data.getAsJsonObject("brandInfo").get(call.path("key"));
            if (page == null) call.error(404, "no brand info " + call.path("key"));
            else call.send(200, page);
        });
    }

    private static void places(Call call, Store store) throws IOException {
        JsonArray places = new JsonArray();
        for (JsonElement element : Store.array(store.data, "venues")) {
            JsonObject venue = element.getAsJsonObject();
            if (!venue.has("place")) continue;
            JsonObject place = venue.getAsJsonObject("place").deepCopy();
            place.add("id", venue.get("id"));
            place.add("brandId", venue.get("brandId"));
            places.add(place);
        }
        JsonObject response = new JsonObject();
        response.add("places", places);
        call.send(200, response);
    }
}
