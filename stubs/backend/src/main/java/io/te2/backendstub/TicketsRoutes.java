package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the backend stand-in: the signed-in guest's tickets (TicketsService), their pass photos
 * (PhotoPassRetrofitClient), fast-track entitlements (EntitlementsService) and user tags
 * (UserTagsService). Orders, entitlements and tags to start with are in the data file; what a guest
 * registers, hides or uploads is kept per account.
 * <ul>
 * <li>POST v2/tickets/registrations: {orderId, email} adds the order's tickets to the account
 * (processingMode PROCESS_ORDER, or PROCESS_EXISTING when all are there); {barcode} adds that ticket
 * (PROCESS_BARCODE, entitlementsState CREATING, or EXISTS); an unknown order or barcode answers 404.</li>
 * <li>GET v2/tickets?placeIds=venue:1,venue:2&amp;excludeTicketStates=A,B: {tickets} of the account
 * valid at one of the places, leaving out the given states, by ticketId.</li>
 * <li>POST v2/tickets/{ticketId}/statuses: {status} sets the ticket's state (HIDDEN deletes it from
 * the list); 204.</li>
 * <li>GET, PUT photos/{filename}: the pass photo's {url} (404 when none), a multipart image upload;
 * GET photos/{filename}/image: the image.</li>
 * <li>GET entitlements/v1/entitlements?validAt=venue:1: {entitlements} of the account.</li>
 * <li>GET rest/user-tags/{userId}: the account's user tags.</li>
 * </ul>
 * Every call but the photos needs a signed-in account (401 otherwise); a photo is found by its
 * ticket's file name.
 */
final class TicketsRoutes {
    /** Tickets by account uuid + "/" + ticketId. */
    static final String TICKETS = "accountTickets";
    /** Pass photos by file name: {contentType, data (base64)}. */
    static final String PHOTOS = "passPhotos";

    private TicketsRoutes() {}

    static void register(Router router, Store store) {
        router.add("POST", "/v2/tickets/registrations", call -> register(call, store));
        router.add("GET", "/v2/tickets", call -> tickets(call, store));
        router.add("POST", "/v2/tickets/{ticketId}/statuses", call -> status(call, store));
        router.add("GET", "/photos/{filename}", call -> photo(call, store));
        router.add("PUT", "/photos/{filename}", call -> uploadPhoto(call, store));
        router.add("GET", "/photos/{filename}/image", call -> photoImage(call, store));
        router.add("GET", "/entitlements/v1/entitlements", call -> entitlements(call, store));
        router.add("GET", "/rest/user-tags/{userId}", call -> userTags(call, store));
    }

    private static void register(Call call, Store store) throws IOException {
        JsonObject account = signedIn(call, store);
        if (account == null) return;
        JsonObject body = call.json().getAsJsonObject();
        String barcode = Store.string(body, "barcode");
        String mode;
        boolean added = false;
        if (barcode != null && !barcode.isEmpty()) {
            JsonObject ticket = null;
            for (JsonElement order : Store.array(store.data, "ticketOrders")) {
                for (JsonElement t : Store.array(order.getAsJsonObject(), "tickets")) {
                    if (barcode.equals(Store.string(t.getAsJsonObject(), "barcode"))) ticket = t.getAsJsonObject();
                }
            }
            if (ticket == null) {
                call.error(404, "no ticket with barcode " + barcode);
                return;
            }
            added = add(store, account, ticket);
            mode = "PROCESS_BARCODE";
        } else {
            JsonObject order = null;
            for (JsonElement o : Store.array(store.data, "ticketOrders")) {
                JsonObject candidate = o.getAsJsonObject();
                String email = Store.string(body, "email");
                if (String.valueOf(Store.string(candidate, "orderId")).equals(Store.string(body, "orderId"))
                        && email != null && email.equalsIgnoreCase(Store.string(candidate, "email"))) {
                    order = candidate;
                }
            }
            if (order == null) {
                call.error(404, "no order " + Store.string(body, "orderId") + " for that email");
                return;
            }
            for (JsonElement t : Store.array(order, "tickets")) {
                added |= add(store, account, t.getAsJsonObject());
            }
            mode = added ? "PROCESS_ORDER" : "PROCESS_EXISTING";
        }
        JsonObject response = new JsonObject();
        response.addProperty("entitlementsState", added ? "CREATING" : "EXISTS");
        response.addProperty("processingMode", mode);
        call.send(200, response);
    }

    /** Adds a copy of the ticket to the account (again, if it was deleted); false if it was there already. */
    private static boolean add(Store store, JsonObject account, JsonObject ticket) {
        String key = Store.string(account, "uuid") + "/" + Store.string(ticket, "ticketId");
        JsonObject held = store.table(TICKETS).get(key);
        if (held != null && !"HIDDEN".equals(Store.string(held, "ticketState"))) return false;
        JsonObject copy = ticket.deepCopy();
        copy.addProperty("customerUuid", Store.string(account, "uuid"));
        store.table(TICKETS).put(key, copy);
        return true;
    }

    private static void tickets(Call call, Store store) throws IOException {
        JsonObject account = signedIn(call, store);
        if (account == null) return;
        List<String> places = split(call.query("placeIds"));
        List<String> excluded = split(call.query("excludeTicketStates"));
        JsonArray tickets = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : new TreeMap<>(store.table(TICKETS)).entrySet()) {
            JsonObject ticket = entry.getValue();
            if (!entry.getKey().startsWith(Store.string(account, "uuid") + "/")) continue;
            if (excluded.contains(Store.string(ticket, "ticketState"))) continue;
            if (!places.isEmpty() && !validAt(ticket, places)) continue;
            tickets.add(ticket);
        }
        JsonObject response = new JsonObject();
        response.add("tickets", tickets);
        call.send(200, response);
    }

    private static boolean validAt(JsonObject ticket, List<String> places) {
        JsonObject details = ticket.getAsJsonObject("productDetails");
        for (JsonElement place : Store.array(details, "validPlaces")) {
            if (places.contains(place.getAsString())) return true;
        }
        return false;
    }

    private static void status(Call call, Store store) throws IOException {
        JsonObject account = signedIn(call, store);
        if (account == null) return;
        JsonObject ticket = store.table(TICKETS).get(Store.string(account, "uuid") + "/" + call.path("ticketId"));
        String status = Store.string(call.json().getAsJsonObject(), "status");
        if (ticket == null || status == null) {
            call.error(404, "no ticket " + call.path("ticketId"));
            return;
        }
        ticket.addProperty("ticketState", status);
        call.send(204);
    }

    private static void photo(Call call, Store store) throws IOException {
        if (!store.table(PHOTOS).containsKey(call.path("filename"))) {
            call.error(404, "no photo " + call.path("filename"));
            return;
        }
        JsonObject response = new JsonObject();
        response.addProperty("url", "http://" + call.header("Host") + "/photos/" + call.path("filename") + "/image");
        call.send(200, response);
    }

    /** Keeps the first part of a multipart/form-data body. */
    private static void uploadPhoto(Call call, Store store) throws IOException {
        byte[] body = call.bytes();
        String contentType = String.valueOf(call.header("Content-Type"));
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            call.error(400, "multipart/form-data expected");
            return;
        }
        byte[] boundary = ("\r\n--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int end = start < 0 ? -1 : indexOf(body, boundary, start + 4);
        if (end < 0) {
            call.error(400, "no part in the body");
            return;
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("data", java.util.Base64.getEncoder().encodeToString(Arrays.copyOfRange(body, start + 4, end)));
        store.table(PHOTOS).put(call.path("filename"), photo);
        call.send(204);
    }

    private static void photoImage(Call call, Store store) throws IOException {
        JsonObject photo = store.table(PHOTOS).get(call.path("filename"));
        if (photo == null) {
            call.error(404, "no photo " + call.path("filename"));
            return;
        }
        call.send(200, "image/jpeg", java.util.Base64.getDecoder().decode(Store.string(photo, "data")));
    }

    private static void entitlements(Call call, Store store) throws IOException {
        JsonObject account = signedIn(call, store);
        if (account == null) return;
        List<String> validAt = split(call.query("validAt"));
        JsonArray entitlements = new JsonArray();
        for (JsonElement element : Store.array(store.data, "entitlements")) {
            JsonObject entitlement = element.getAsJsonObject();
            if (!String.valueOf(Store.string(account, "email")).equalsIgnoreCase(Store.string(entitlement, "email"))) continue;
            boolean valid = validAt.isEmpty();
            for (JsonElement place : Store.array(entitlement, "validAt")) valid |= validAt.contains(place.getAsString());
            if (!valid) continue;
            JsonObject item = entitlement.deepCopy();
            item.remove("email");
            entitlements.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("entitlements", entitlements);
        call.send(200, response);
    }

    private static void userTags(Call call, Store store) throws IOException {
        JsonObject account = signedIn(call, store);
        if (account == null) return;
        JsonObject response = new JsonObject();
        response.addProperty("id", call.path("userId"));
        JsonArray tags = new JsonArray();
        for (JsonElement element : Store.array(store.data, "userTags")) {
            JsonObject tag = element.getAsJsonObject();
            if (!String.valueOf(Store.string(account, "email")).equalsIgnoreCase(Store.string(tag, "email"))) continue;
            JsonObject item = tag.deepCopy();
            item.remove("email");
            tags.add(item);
        }
        response.add("tags", tags);
        call.send(200, response);
    }

    /** The signed-in account, or null after answering 401. */
    private static JsonObject signedIn(Call call, Store store) throws IOException {
        JsonObject account = store.account(call);
        if (account == null) call.error(401, "sign in first");
        return account;
    }

    private static List<String> split(String list) {
        return list == null || list.isEmpty() ? List.of() : Arrays.asList(list.split(","));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
