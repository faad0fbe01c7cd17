package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;

/**
 * Part of the backend stand-in: the user's messages (RetrofitMessagesAPI) and the offers they link
 * to (RetrofitCommerceAPI of the messages module), from the data file's "messages" and "offers".
 * <ul>
 * <li>GET rest/messages/venue/{venueId}: the MessageInfo list of that venue.</li>
 * <li>GET rest/messages: every MessageInfo.</li>
 * <li>GET rest/commerce/venue/{venueId}/offer/{offerId}: the offer (id, barcode, finePrint) of that
 * venue, or 404.</li>
 * </ul>
 */
final class MessagesRoutes {
    private MessagesRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", "/rest/messages/venue/{venueId}", call -> messages(call, store, call.path("venueId")));
        router.add("GET", "/rest/messages", call -> messages(call, store, null));
        router.add("GET", "/rest/commerce/venue/{venueId}/offer/{offerId}", call -> offer(call, store));
    }

    private static void messages(Call call, Store store, String venueId) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement message : Store.array(store.data, "messages")) {
            if (venueId == null || venueId.equals(Store.string(message.getAsJsonObject(), "venueId"))) result.add(message);
        }
        call.send(200, result);
    }

    private static void offer(Call call, Store store) throws IOException {
        for (JsonElement element : Store.array(store.data, "offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (call.path("offerId").equals(Store.string(offer, "id"))
                    && call.path("venueId").equals(Store.string(offer, "venueId"))) {
                call.send(200, offer);
                return;
            }
        }
        call.error(404, "no offer " + call.path("offerId"));
    }
}
