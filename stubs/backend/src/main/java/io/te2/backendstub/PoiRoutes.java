package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;

/**
 * Part of the backend stand-in: POIs with their menus (PoiMenuService), from the data file.
 * <ul>
 * <li>GET rest/venue/{venueId}/poi/all?isCommerceEnabled=&amp;lang=: ApiPoiMenu list (id, label,
 * description, status, images, menus, location, tags, details); with isCommerceEnabled=true only the
 * POIs that have menus. The POI's menu ids are filled in from the venue's menus.</li>
 * </ul>
 */
final class PoiRoutes {
    private static final String[] FIELDS = {"id", "description", "label", "images", "location", "tags", "details"};

    private PoiRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", "/rest/venue/{venueId}/poi/all", call -> poiMenus(call, store));
    }

    private static void poiMenus(Call call, Store store) throws IOException {
        JsonObject venue = AppRoutes.venue(call, store);
        if (venue == null) return;
        boolean commerceOnly = Boolean.parseBoolean(call.query("isCommerceEnabled"));
        JsonArray result = new JsonArray();
        for (JsonElement element : Store.array(venue, "pois")) {
            JsonObject poi = element.getAsJsonObject();
            JsonArray menus = new JsonArray();
            for (JsonElement menuId : Store.array(poi, "menus")) {
                JsonObject menu = menu(venue, menuId.getAsString());
                if (menu != null) menus.add(menu);
            }
            if (commerceOnly && menus.isEmpty()) continue;
            JsonObject item = new JsonObject();
            for (String field : FIELDS) {
                if (poi.has(field)) item.add(field, poi.get(field));
            }
            item.add("status", AppRoutes.status(poi));
            item.add("menus", menus);
            result.add(item);
        }
        call.send(200, result);
    }

    /** The venue's menu with this id, or null. */
    static JsonObject menu(JsonObject venue, String menuId) {
        for (JsonElement menu : Store.array(venue, "menus")) {
            if (menuId.equals(Store.string(menu.getAsJsonObject(), "id"))) return menu.getAsJsonObject();
        }
        return null;
    }
}
