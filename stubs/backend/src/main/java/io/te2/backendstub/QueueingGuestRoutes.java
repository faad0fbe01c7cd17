package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

/**
 * Part of the backend stand-in (part maps): what a venue's virtual-queue (queueing) site holds for
 * a guest logged on to it (QueueingPurchaseRoutes' login; "Authorization: Basic token"): the
 * guest's entitlements (from queueing-data.json, by the account's email), the session that
 * redeeming them opens for the day, and the guest's ride reservations. Errors answer
 * {code, message} with the site's reservation error code.
 * <ul>
 * <li>GET queueing/{venueId}/api/api/guest/events: {guestId, day, session, entitlements,
 * reservations, entitlementTypes}; a reservation is WAITING until its enter time, READY until its
 * use-by time, then MISSED.</li>
 * <li>GET .../content/entitlement-types?locale=en: the entitlement types' labels in that language.</li>
 * <li>POST .../entitlements/redeem {entitlementIds, config: {guestCount}}: the usable entitlements
 * are used and today's session takes the guests and their core add-on.</li>
 * <li>POST .../entitlements/dismiss {entitlementIds}: the entitlements are dismissed.</li>
 * <li>POST .../reservations/begin {rideId, guestCount}: {confirmationCode}, if today's session has
 * that many guests and the ride takes reservations.</li>
 * <li>POST .../reservations/end {confirmationCode, guestCount}: the reservation, entering after
 * the ride's wait and usable for the site's useByMinutes; it replaces the guest's active one.</li>
 * <li>POST .../reservations/{id}/cancel; POST .../reservations/view {ids}: canceled; viewed.</li>
 * <li>POST .../reservations/transfer {destination: email, guestIndices, really}: moves that many
 * guests of today's session and of its active reservations to the account with that email (only
 * checked when really is false): {success, destination, guests}.</li>
 * </ul>
 */
final class QueueingGuestRoutes {
    private static final String BASE = "/queueing/{venueId}/api/api/guest";
    /** Each guest's entitlements, session and reservations, by venue id + "/" + account uuid. */
    static final String QUEUEING_GUESTS = "queueingGuests";
    /** Begun reservations by confirmation code: guest key, ride id and guest count. */
    static final String BEGUN_RESERVATIONS = "queueingBegunReservations";

    private interface GuestCall {
        void handle(Call call, JsonObject site, JsonObject guest, ZonedDateTime now) throws IOException;
    }

    private QueueingGuestRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", BASE + "/events", guest(store, (call, site, guest, now) -> events(call, store, site, guest)));
        router.add("GET", BASE + "/content/entitlement-types", call -> {
            JsonObject site = QueueingRoutes.site(call);
            if (site != null) call.send(200, labels(site, call.query("locale")));
        });
        router.add("POST", BASE + "/entitlements/redeem", guest(store, QueueingGuestRoutes::redeem));
        router.add("POST", BASE + "/entitlements/dismiss", guest(store, (call, site, guest, now) -> {
            JsonObject entitlements = guest.getAsJsonObject("entitlements");
            for (JsonElement id : Store.array(call.json().getAsJsonObject(), "entitlementIds")) {
                if (!entitlements.has(id.getAsString())) {
                    error(call, 404, 21, "no entitlement " + id.getAsString());
                    return;
                }
            }
            for (JsonElement id : Store.array(call.json().getAsJsonObject(), "entitlementIds")) {
                entitlements.getAsJsonObject(id.getAsString()).addProperty("state", "DISMISSED");
            }
            call.send(200, new JsonObject());
        }));
        router.add("POST", BASE + "/reservations/begin", guest(store, (call, site, guest, now) -> begin(call, store, site, guest, now)));
        router.add("POST", BASE + "/reservations/end", guest(store, (call, site, guest, now) -> end(call, store, site, guest, now)));
        router.add("POST", BASE + "/reservations/{reservationId}/cancel", guest(store, (call, site, guest, now) -> {
            JsonObject reservation = guest.getAsJsonObject("reservations").getAsJsonObject(call.path("reservationId"));
            if (reservation == null) {
                error(call, 404, 2, "no reservation " + call.path("reservationId"));
            } else if (!reservation.get("cancelable").getAsBoolean() || !isActive(reservation)) {
                error(call, 409, 23, "the reservation can't be canceled");
            } else {
                cancel(reservation, "GUEST", now);
                call.send(200, new JsonObject());
            }
        }));
        router.add("POST", BASE + "/reservations/view", guest(store, (call, site, guest, now) -> {
            for (JsonElement id : Store.array(call.json().getAsJsonObject(), "ids")) {
                JsonObject reservation = guest.getAsJsonObject("reservations").getAsJsonObject(id.getAsString());
                if (reservation != null) reservation.addProperty("lastViewedAt", format(now));
            }
            call.send(200, new JsonObject());
        }));
        router.add("POST", BASE + "/reservations/transfer", guest(store, (call, site, guest, now) -> transfer(call, store, site, guest, now)));
    }

    /** Runs the handler with the venue's site and the logged-on guest's record, made on first use. */
    private static Router.Handler guest(Store store, GuestCall handler) {
        return call -> {
            JsonObject site = QueueingRoutes.site(call);
            JsonObject login = site == null ? null : QueueingPurchaseRoutes.guest(call, store);
            if (login == null) return;
            JsonObject guest = guestRecord(store, site, call.path("venueId"), Store.string(login, "uuid"));
            JsonObject venue = store.venue(call.path("venueId"));
            String zone = Store.string(venue, "timeZone");
            synchronized (guest) {
                handler.handle(call, site, guest, ZonedDateTime.now(zone == null ? ZoneId.of("UTC") : ZoneId.of(zone)));
            }
        };
    }

    private static JsonObject guestRecord(Store store, JsonObject site, String venueId, String uuid) {
        return store.table(QUEUEING_GUESTS).computeIfAbsent(venueId + "/" + uuid, key -> {
            String email = Store.string(store.table(Store.ACCOUNTS).get(uuid), "email");
            JsonObject entitlements = new JsonObject();
            for (JsonElement element : Store.array(site, "entitlements")) {
                JsonObject entitlement = element.getAsJsonObject().deepCopy();
                if (!String.valueOf(email).equalsIgnoreCase(Store.string(entitlement, "email"))) continue;
                entitlement.remove("email");
                entitlement.addProperty("state", "USABLE");
                entitlements.add(Store.string(entitlement, "id"), entitlement);
            }
            JsonObject guest = new JsonObject();
            guest.addProperty("guestId", Math.abs(uuid.hashCode()));
            guest.add("entitlements", entitlements);
            guest.add("reservations", new JsonObject());
            return guest;
        });
    }

    private static void events(Call call, Store store, JsonObject site, JsonObject guest) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("guestId", guest.get("guestId"));
        answer.add("day", QueueingRoutes.day(site, store, call.path("venueId")));
        if (guest.has("session")) answer.add("session", guest.get("session"));
        JsonArray entitlements = new JsonArray();
        guest.getAsJsonObject("entitlements").entrySet().forEach(entry -> entitlements.add(entry.getValue()));
        answer.add("entitlements", entitlements);
        JsonArray reservations = new JsonArray();
        for (var entry : guest.getAsJsonObject("reservations").entrySet()) {
            JsonObject reservation = entry.getValue().getAsJsonObject().deepCopy();
            reservation.addProperty("state", state(reservation));
            reservations.add(reservation);
        }
        answer.add("reservations", reservations);
        answer.add("entitlementTypes", labels(site, "en"));
        call.send(200, answer);
    }

    private static JsonObject labels(JsonObject site, String locale) {
        JsonElement labels = site.has("entitlementTypes") ? site.getAsJsonObject("entitlementTypes").get(locale) : null;
        return labels != null && labels.isJsonObject() ? labels.getAsJsonObject() : new JsonObject();
    }

    private static void redeem(Call call, JsonObject site, JsonObject guest, ZonedDateTime now) throws IOException {
        JsonObject request = call.json().getAsJsonObject();
        JsonArray ids = Store.array(request, "entitlementIds");
        JsonObject entitlements = guest.getAsJsonObject("entitlements");
        for (JsonElement id : ids) {
            JsonObject entitlement = entitlements.getAsJsonObject(id.getAsString());
            if (entitlement == null || !"USABLE".equals(Store.string(entitlement, "state"))) {
                error(call, 409, 21, "entitlement " + id.getAsString() + " is not usable");
                return;
            }
        }
        String count = request.has("config") ? Store.string(request.getAsJsonObject("config"), "guestCount") : null;
        int guestCount = count == null ? ids.size() : Integer.parseInt(count);
        JsonObject session = todaysSession(guest, now);
        if (session == null) {
            session = new JsonObject();
            session.addProperty("id", UUID.randomUUID().toString());
            session.addProperty("dayId", now.toLocalDate().toString());
            session.addProperty("isCanceled", false);
            session.addProperty("isDisabled", false);
            session.addProperty("guestCount", 0);
            session.add("coreAddons", new JsonObject());
            session.add("addons", new JsonObject());
            guest.add("session", session);
        }
        session.addProperty("guestCount", session.get("guestCount").getAsInt() + guestCount);
        for (JsonElement id : ids) {
            JsonObject entitlement = entitlements.getAsJsonObject(id.getAsString());
            entitlement.addProperty("state", "USED");
            String addon = Store.string(entitlement.getAsJsonObject("config"), "coreAddonId");
            JsonObject coreAddons = session.getAsJsonObject("coreAddons");
            if (addon != null) coreAddons.addProperty(addon, (coreAddons.has(addon) ? coreAddons.get(addon).getAsInt() : 0) + 1);
        }
        call.send(200, new JsonObject());
    }

    private static void begin(Call call, Store store, JsonObject site, JsonObject guest, ZonedDateTime now) throws IOException {
        JsonObject request = call.json().getAsJsonObject();
        JsonObject session = todaysSession(guest, now);
        int guestCount = request.get("guestCount").getAsInt();
        JsonObject ride = ride(site, Store.string(request, "rideId"));
        String state = ride == null ? null : Store.string(ride, "state");
        if (session == null) {
            error(call, 409, 20, "no session today");
        } else if (ride == null) {
            error(call, 404, 10, "no ride " + Store.string(request, "rideId"));
        } else if (!"OPEN".equals(state) && !"NEARLY_FULL".equals(state)) {
            error(call, 409, state.startsWith("FULL") ? 24 : 11, "the ride takes no reservations: " + state);
        } else if (guestCount < 1 || guestCount > session.get("guestCount").getAsInt()) {
            error(call, 409, 27, "the session has " + session.get("guestCount").getAsInt() + " guests");
        } else {
            String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
            JsonObject begun = new JsonObject();
            begun.addProperty("guest", guest.get("guestId").getAsInt());
            begun.addProperty("rideId", Store.string(ride, "id"));
            begun.addProperty("guestCount", guestCount);
            store.table(BEGUN_RESERVATIONS).put(code, begun);
            JsonObject answer = new JsonObject();
            answer.addProperty("confirmationCode", code);
            call.send(200, answer);
        }
    }

    private static void end(Call call, Store store, JsonObject site, JsonObject guest, ZonedDateTime now) throws IOException {
        JsonObject request = call.json().getAsJsonObject();
        JsonObject begun = store.table(BEGUN_RESERVATIONS).get(String.valueOf(Store.string(request, "confirmationCode")));
        JsonObject session = todaysSession(guest, now);
        if (begun == null || begun.get("guest").getAsInt() != guest.get("guestId").getAsInt() || session == null) {
            error(call, 404, 26, "no begun reservation " + Store.string(request, "confirmationCode"));
            return;
        }
        store.table(BEGUN_RESERVATIONS).remove(Store.string(request, "confirmationCode"));
        JsonObject ride = ride(site, Store.string(begun, "rideId"));
        ZonedDateTime enter = now.plusMinutes(ride.get("waitTimeMins").getAsInt());
        JsonObject reservations = guest.getAsJsonObject("reservations");
        for (var entry : reservations.entrySet()) {
            if (isActive(entry.getValue().getAsJsonObject())) cancel(entry.getValue().getAsJsonObject(), "REPLACED", now);
        }
        JsonObject reservation = new JsonObject();
        reservation.addProperty("id", UUID.randomUUID().toString());
        reservation.addProperty("state", "WAITING");
        reservation.addProperty("sessionId", Store.string(session, "id"));
        reservation.addProperty("attractionId", Store.string(ride, "id"));
        reservation.addProperty("guestCount", Integer.parseInt(Store.string(request, "guestCount")));
        reservation.addProperty("maxGuestCount", session.get("guestCount").getAsInt());
        reservation.addProperty("addonId", session.getAsJsonObject("coreAddons").keySet().stream().findFirst().orElse(""));
        reservation.addProperty("requestTime", Store.string(request, "requestTime"));
        reservation.addProperty("reserveTime", format(now));
        reservation.addProperty("confirmedAt", format(now));
        reservation.addProperty("enterTime", format(enter));
        reservation.addProperty("useByTime", format(enter.plusMinutes(site.get("useByMinutes").getAsInt())));
        reservation.addProperty("cancelable", true);
        reservation.addProperty("primary", true);
        reservation.addProperty("authCode", Store.string(request, "confirmationCode"));
        reservations.add(Store.string(reservation, "id"), reservation);
        call.send(200, reservation);
    }

    private static void transfer(Call call, Store store, JsonObject site, JsonObject guest, ZonedDateTime now) throws IOException {
        JsonObject request = call.json().getAsJsonObject();
        JsonObject account = store.accountByEmail(Store.string(request, "destination"));
        JsonObject session = todaysSession(guest, now);
        int moving = Store.array(request, "guestIndices").size();
        if (account == null) {
            error(call, 404, 201, "no account " + Store.string(request, "destination"));
            return;
        } else if (session == null || moving < 1 || moving > session.get("guestCount").getAsInt()) {
            error(call, 409, 27, "the session has no " + moving + " guests to move");
            return;
        }
        if (request.get("really").getAsBoolean()) {
            JsonObject other = guestRecord(store, site, call.path("venueId"), Store.string(account, "uuid"));
            JsonObject otherSession = todaysSession(other, now);
            if (otherSession == null) {
                otherSession = session.deepCopy();
                otherSession.addProperty("id", UUID.randomUUID().toString());
                otherSession.addProperty("guestCount", 0);
                other.add("session", otherSession);
            }
            otherSession.addProperty("guestCount", otherSession.get("guestCount").getAsInt() + moving);
            session.addProperty("guestCount", session.get("guestCount").getAsInt() - moving);
            for (var entry : guest.getAsJsonObject("reservations").entrySet()) {
                JsonObject reservation = entry.getValue().getAsJsonObject();
                if (!isActive(reservation)) continue;
                int moved = Math.min(moving, reservation.get("guestCount").getAsInt());
                JsonObject copy = reservation.deepCopy();
                copy.addProperty("id", UUID.randomUUID().toString());
                copy.addProperty("sessionId", Store.string(otherSession, "id"));
                copy.addProperty("guestCount", moved);
                other.getAsJsonObject("reservations").add(Store.string(copy, "id"), copy);
                reservation.addProperty("guestCount", reservation.get("guestCount").getAsInt() - moved);
                if (reservation.get("guestCount").getAsInt() == 0) cancel(reservation, "TRANSFERRED", now);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("destination", Store.string(request, "destination"));
        answer.addProperty("guests", moving);
        call.send(200, answer);
    }

    /** The guest's session if it is today's and neither canceled nor disabled, else null. */
    private static JsonObject todaysSession(JsonObject guest, ZonedDateTime now) {
        JsonObject session = guest.has("session") ? guest.getAsJsonObject("session") : null;
        return session != null && now.toLocalDate().toString().equals(Store.string(session, "dayId"))
                && !session.get("isCanceled").getAsBoolean() && !session.get("isDisabled").getAsBoolean() ? session : null;
    }

    private static JsonObject ride(JsonObject site, String rideId) {
        for (JsonElement ride : Store.array(site, "rides")) {
            if (Store.string(ride.getAsJsonObject(), "id").equals(rideId)) return ride.getAsJsonObject();
        }
        return null;
    }

    /** The stored state, or for a waiting reservation: WAITING, READY from its enter time, MISSED after its use-by time. */
    private static String state(JsonObject reservation) {
        if (!"WAITING".equals(Store.string(reservation, "state"))) return Store.string(reservation, "state");
        ZonedDateTime now = ZonedDateTime.now();
        if (now.isBefore(ZonedDateTime.parse(Store.string(reservation, "enterTime")))) return "WAITING";
        return now.isAfter(ZonedDateTime.parse(Store.string(reservation, "useByTime"))) ? "MISSED" : "READY";
    }

    private static boolean isActive(JsonObject reservation) {
        String state = state(reservation);
        return "WAITING".equals(state) || "READY".equals(state);
    }

    private static void cancel(JsonObject reservation, String reason, ZonedDateTime now) {
        reservation.addProperty("state", "CANCELED");
        reservation.addProperty("canceledTime", format(now));
        reservation.addProperty("cancelReason", reason);
    }

    private static String format(ZonedDateTime time) {
        return time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static void error(Call call, int status, int code, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        call.send(status, json);
    }
}
