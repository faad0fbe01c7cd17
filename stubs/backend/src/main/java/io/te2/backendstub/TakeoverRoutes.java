package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in: venue theme takeovers (TakeoverService), from the data file.
 * <ul>
 * <li>GET v2/apps/{appId}/theme-schedules (appId: a venue id): TakeoverData, the venue's schedule
 * instances (themeId, start, end as yyyy-MM-dd'T'HH:mm:ssZ) that have not ended, the themes they
 * name, and the venueId.</li>
 * <li>GET takeover/{themeId}/{file}: an image that a theme names by its path (logo, sprite, nav icons, home
 * tiles), as a plain placeholder: a PNG square in the theme's accent colour.</li>
 * </ul>
 */
final class TakeoverRoutes {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private TakeoverRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", "/v2/apps/{appId}/theme-schedules", call -> themeSchedules(call, store));
        router.add("GET", "/takeover/{themeId}/{file}", call -> image(call, store));
    }

    private static void image(Call call, Store store) throws IOException {
        String path = "\"takeover/" + call.path("themeId") + "/" + call.path("file") + "\"";
        for (JsonElement theme : Store.array(store.data, "themes")) {
            JsonObject definition = theme.getAsJsonObject().getAsJsonObject("definition");
            if (definition.toString().contains(path)) {
                BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                int accent = Integer.decode(Store.string(definition.getAsJsonObject("colors"), "accent"));
                for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) image.setRGB(x, y, accent);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                call.send(200, "image/png", png.toByteArray());
                return;
            }
        }
        call.error(404, "no image " + call.path("file"));
    }

    private static void themeSchedules(Call call, Store store) throws IOException {
        String venueId = call.path("appId");
        JsonObject venue = store.venue(venueId);
        if (venue == null) {
            call.error(404, "no venue " + venueId);
            return;
        }
        OffsetDateTime now = OffsetDateTime.now();
        JsonArray schedules = new JsonArray();
        Set<String> themeIds = new HashSet<>();
        for (JsonElement schedule : Store.array(venue, "themeSchedules")) {
            JsonObject instance = schedule.getAsJsonObject();
            if (OffsetDateTime.parse(Store.string(instance, "end"), DATE).isAfter(now)) {
                schedules.add(instance);
                themeIds.add(Store.string(instance, "themeId"));
            }
        }
        JsonArray themes = new JsonArray();
        for (JsonElement theme : Store.array(store.data, "themes")) {
            if (themeIds.contains(Store.string(theme.getAsJsonObject(), "id"))) themes.add(theme);
        }
        JsonObject data = new JsonObject();
        data.add("themes", themes);
        data.add("scheduleInstances", schedules);
        data.addProperty("venueId", venueId);
        call.send(200, data);
    }
}
