package io.te2.backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/**
 * Part of the backend stand-in (part tickets): the guest's login to a venue's virtual-queue
 * (queueing) site and its add-on purchases, paid on a payment page, a service that is not rebuilt:
 * no payment is ever made, so the site answers every purchase as not paid.
 * <ul>
 * <li>POST queueing/{venueId}/api/api/guest/login: {token} (the app's access token) gives the
 * guest's queueing {token, securityToken, guestId, userId, partyId, siteId}.</li>
 * <li>POST queueing/{venueId}/api/api/guest/buy: {addons, total, ...} with "Authorization: Basic
 * token" begins a purchase: the payment page {url} (accessopay/checkout, with the app's return address
 * info.paymentStatusBaseUrl as returnUrl), the {queryString} that ends it, and the
 * {pretaxAmount}, {tax} (7 %) and {amount} to pay.</li>
 * <li>POST queueing/{venueId}/api/api/guest/buy/done: {queryString} ends the payment: {success:
 * false, code: 11 (not paid)}.</li>
 * </ul>
 */
final class QueueingPurchaseRoutes {
    private static final String BASE = "/queueing/{venueId}/api/api/guest";
    /** Queueing sessions by queueing token: the account uuid. */
    static final String QUEUEING_SESSIONS = "queueingSessions";
    private static final double TAX_RATE = 0.07;

    private QueueingPurchaseRoutes() {}

    static void register(Router router, Store store) {
        router.add("POST", BASE + "/login", call -> login(call, store));
        router.add("POST", BASE + "/buy", call -> buy(call, store));
        router.add("POST", BASE + "/buy/done", call -> buyDone(call, store));
    }

    private static void login(Call call, Store store) throws IOException {
        String accessToken = Store.string(call.json().getAsJsonObject(), "token");
        JsonObject session = accessToken == null ? null : store.table(Store.ACCESS_TOKENS).get(accessToken);
        String uuid = Store.string(session, "uuid");
        if (uuid == null) {
            call.error(401, "sign in first");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject queueingSession = new JsonObject();
        queueingSession.addProperty("uuid", uuid);
        store.table(QUEUEING_SESSIONS).put(token, queueingSession);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("securityToken", "QS-" + uuid);
        answer.addProperty("guestId", uuid);
        answer.addProperty("userId", uuid);
        answer.addProperty("partyId", uuid);
        answer.addProperty("siteId", call.path("venueId"));
        call.send(200, answer);
    }

    private static void buy(Call call, Store store) throws IOException {
        if (guest(call, store) == null) return;
        JsonObject request = call.json().getAsJsonObject();
        JsonElement total = request.get("total");
        double pretax = total == null || total.isJsonNull() ? 0 : total.getAsDouble();
        double tax = Math.round(pretax * TAX_RATE * 100) / 100.0;
        String purchaseId = UUID.randomUUID().toString();
        JsonObject answer = new JsonObject();
        // The payment page (CommerceRoutes' accessopay/checkout, which never pays), with the app's address to return to.
        JsonObject info = request.has("info") && request.get("info").isJsonObject() ? request.getAsJsonObject("info") : new JsonObject();
        String back = String.valueOf(Store.string(info, "paymentStatusBaseUrl"));
        answer.addProperty("url", "http://" + call.header("Host") + "/accessopay/checkout?purchase=" + purchaseId
                + "&returnUrl=" + java.net.URLEncoder.encode(back, java.nio.charset.StandardCharsets.UTF_8));
        answer.addProperty("queryString", "purchase=" + purchaseId);
        answer.addProperty("pretaxAmount", pretax);
        answer.addProperty("tax", tax);
        answer.addProperty("amount", Math.round((pretax + tax) * 100) / 100.0);
        call.send(200, answer);
    }

    private static void buyDone(Call call, Store store) throws IOException {
        if (guest(call, store) == null) return;
        String queryString = String.valueOf(Store.string(call.json().getAsJsonObject(), "queryString"));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("code", 11);
        answer.addProperty("message", queryString.toLowerCase(Locale.ROOT).contains("canceled=true") ? "Cancelled" : "NotPaid");
        call.send(200, answer);
    }

    /** The guest of the request's queueing token, or null after answering 401. */
    static JsonObject guest(Call call, Store store) throws IOException {
        String authorization = call.header("Authorization");
        String token = authorization != null && authorization.startsWith("Basic ") ? authorization.substring(6).trim() : null;
        JsonObject session = token == null ? null : store.table(QUEUEING_SESSIONS).get(token);
        if (session == null) call.error(401, "log on to the queueing site first");
        return session;
    }
}
