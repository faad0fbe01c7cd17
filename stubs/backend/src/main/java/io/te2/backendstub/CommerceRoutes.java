package io.te2.backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the backend stand-in: the commerce API (CommerceService, StoreRetrofitClient). The store's
 * products, the places' menus, ordering windows and discount codes come from the data file's
 * "commerce" section, by venue id; the orders the app makes are kept in memory, one owner each (the
 * signed-in account, else "guest"). Prices, discounts, tax and totals are computed here from the menu.
 * Payment is a billing service that is not rebuilt: an order that costs something is never paid (its
 * submission answers 402; only a test may mark it paid, see submit); a zero-total order is submitted
 * and checked in.
 * <ul>
 * <li>GET rest/venue/{venueId}/commerce/products: the store's products.</li>
 * <li>GET rest/venue/{venueId}/commerce/place/{placeId}/menu/{menuId}: the menu (ApiMenuDetails).</li>
 * <li>GET rest/venue/{venueId}/commerce/place/{placeId}/orderingWindows: ApiOrderWindowResponse.</li>
 * <li>GET rest/venue/{venueId}/commerce/place/{placeId}/publishableKey: the payment provider's key.</li>
 * <li>POST rest/venue/{venueId}/commerce/order, PUT/GET/DELETE .../order/{orderId}: create, update, read
 * and cancel an order (ApiCreateOrder in, ApiCreateOrderResponse out).</li>
 * <li>GET .../order/{orderId}/discounts?barcode=: the discounts that a season pass code gives.</li>
 * <li>POST .../order/{orderId}/submitAndCheckin and .../checkin: submit (zero total only) and check in;
 * at a place with pickup windows ("pickupWindowMinutes" by place id) a submitted order waits for its
 * check-in, which its window (from now) allows.</li>
 * <li>GET rest/venue/{venueId}/commerce/orders?status=: the owner's orders.</li>
 * <li>GET commerce/pickup-window?orderId=: the page where an order's pickup window is changed (the app's
 * foodAndBevChangePTWURL): it shows the window and offers the place's next ones; POST (orderId, start) there
 * gives the order the one chosen.</li>
 * <li>GET accessopay/checkout: the payment page (the app's payment init URL and the queueing site's purchases point here); it takes
 * no payment and never returns to the app, so the order stays unpaid.</li>
 * </ul>
 */
final class CommerceRoutes {
    static final String ORDERS = "commerceOrders";
    private static final String BASE = "/rest/venue/{venueId}/commerce";
    private static final AtomicInteger ORDER_NUMBERS = new AtomicInteger(1000);
    private static final long PREP_MILLIS = 15 * 60 * 1000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private CommerceRoutes() {}

    static void register(Router router, Store store) {
        router.add("GET", BASE + "/products", call -> section(call, store, "products"));
        router.add("GET", BASE + "/place/{placeId}/menu/{menuId}", call -> menu(call, store));
        router.add("GET", BASE + "/place/{placeId}/orderingWindows", call -> section(call, store, "orderingWindows"));
        router.add("GET", BASE + "/place/{placeId}/publishableKey", call -> publishableKey(call));
        router.add("POST", BASE + "/order", call -> saveOrder(call, store, null));
        router.add("PUT", BASE + "/order/{orderId}", call -> saveOrder(call, store, call.path("orderId")));
        router.add("GET", BASE + "/order/{orderId}", call -> {
            JsonObject order = order(call, store);
            if (order != null) call.send(200, order);
        });
        router.add("DELETE", BASE + "/order/{orderId}", call -> cancel(call, store));
        router.add("GET", BASE + "/order/{orderId}/discounts", call -> discounts(call, store));
        router.add("POST", BASE + "/order/{orderId}/submitAndCheckin", call -> submit(call, store));
        router.add("POST", BASE + "/order/{orderId}/checkin", call -> checkin(call, store));
        router.add("GET", BASE + "/orders", call -> history(call, store));
        router.add("GET", "/accessopay/checkout", call -> call.send(200, "text/html; charset=utf-8",
                "<html><body><p>Payment is not available here: the order stays unpaid.</p></body></html>"));
        router.add("GET", "/commerce/pickup-window", call -> pickupWindowPage(call, store, call.query("orderId"), null));
        router.add("POST", "/commerce/pickup-window", call -> changePickupWindow(call, store));
    }

    /**
     * The web page where the guest changes an order's pickup window: the window, and a button for each of the
     * place's next windows (of the place's length, one after another from the end of the current one).
     */
    private static void pickupWindowPage(Call call, Store store, String orderId, String message) throws IOException {
        JsonObject order = orderId == null ? null : store.table(ORDERS).get(orderId);
        JsonObject window = order != null && order.has("pickupWindow") && order.get("pickupWindow").isJsonObject()
                ? order.getAsJsonObject("pickupWindow") : null;
        StringBuilder page = new StringBuilder("<html><body>");
        if (message != null) page.append("<p>").append(message).append("</p>");
        if (window == null) {
            page.append("<p>This order has no pickup window.</p>");
        } else {
            page.append("<p>Your pickup window: ").append(Store.string(window, "startTime")).append(" to ")
                    .append(Store.string(window, "endTime")).append("</p><form method=\"post\">")
                    .append("<input type=\"hidden\" name=\"orderId\" value=\"").append(orderId).append("\">");
            Duration length = windowLength(store, order);
            ZoneId zone = venueZone(store, order);
            for (Instant start : nextWindows(store, order)) {
                page.append("<button type=\"submit\" name=\"start\" value=\"").append(start).append("\">")
                        .append(TIME.format(start.atZone(zone))).append(" to ").append(TIME.format(start.plus(length).atZone(zone)))
                        .append("</button>");
            }
            page.append("</form>");
        }
        call.send(200, "text/html; charset=utf-8", page.append("</body></html>").toString());
    }

    /** The place's next windows after the order's: four of the place's length, one after another. */
    private static List<Instant> nextWindows(Store store, JsonObject order) {
        List<Instant> windows = new ArrayList<>();
        Instant end = Instant.parse(Store.string(order, "expireTime"));
        for (int i = 0; i < 4; i++) windows.add(end.plus(windowLength(store, order).multipliedBy(i)));
        return windows;
    }

    private static Duration windowLength(Store store, JsonObject order) {
        JsonObject venue = store.data.getAsJsonObject("commerce").getAsJsonObject(Store.string(order, "_venueId"));
        return Duration.ofMinutes(venue.getAsJsonObject("pickupWindowMinutes").get(Store.string(order, "placeId")).getAsLong());
    }

    private static ZoneId venueZone(Store store, JsonObject order) {
        return ZoneId.of(Store.string(store.venue(Store.string(order, "_venueId")), "timeZone"));
    }

    /** The page's form: the order gets the window that starts at the chosen time, if the page offers it. */
    private static void changePickupWindow(Call call, Store store) throws IOException {
        Map<String, String> form = call.form();
        JsonObject order = form.get("orderId") == null ? null : store.table(ORDERS).get(form.get("orderId"));
        if (order == null || !order.has("pickupWindow") || !"SUBMITTED".equals(Store.string(order, "orderStatus"))) {
            pickupWindowPage(call, store, form.get("orderId"), "This order's pickup window can't be changed.");
            return;
        }
        Instant start = nextWindows(store, order).stream().filter(w -> w.toString().equals(form.get("start"))).findFirst().orElse(null);
        if (start == null) {
            pickupWindowPage(call, store, form.get("orderId"), "That pickup window is not offered.");
            return;
        }
        Instant end = start.plus(windowLength(store, order));
        ZoneId zone = venueZone(store, order);
        JsonObject window = new JsonObject();
        window.addProperty("startTime", TIME.format(start.atZone(zone)));
        window.addProperty("endTime", TIME.format(end.atZone(zone)));
        order.add("pickupWindow", window);
        order.addProperty("expireTime", end.toString());
        order.addProperty("lastUpdated", Instant.now().toString());
        pickupWindowPage(call, store, form.get("orderId"), "Your pickup window is changed. Go back to the app to see it.");
    }

    /** The venue's part of the data file's "commerce" section, or null after a 404. */
    private static JsonObject venue(Call call, Store store) throws IOException {
        JsonObject commerce = store.data.has("commerce") ? store.data.getAsJsonObject("commerce") : new JsonObject();
        JsonElement venue = commerce.get(call.path("venueId"));
        if (venue == null || !venue.isJsonObject()) {
            call.error(404, "no commerce for venue " + call.path("venueId"));
            return null;
        }
        return venue.getAsJsonObject();
    }

    private static void section(Call call, Store store, String name) throws IOException {
        JsonObject venue = venue(call, store);
        if (venue == null) return;
        JsonElement value = venue.get(name);
        if (value == null) {
            call.error(404, "no " + name);
        } else {
            call.send(200, value);
        }
    }

    private static JsonObject menuOf(JsonObject venue, String menuId) {
        JsonObject menus = venue.has("menus") ? venue.getAsJsonObject("menus") : new JsonObject();
        JsonElement menu = menus.get(menuId);
        return menu == null ? null : menu.getAsJsonObject();
    }

    private static void menu(Call call, Store store) throws IOException {
        JsonObject venue = venue(call, store);
        if (venue == null) return;
        JsonObject menu = menuOf(venue, call.path("menuId"));
        if (menu == null || !call.path("placeId").equals(Store.string(menu, "placeId"))) {
            call.error(404, "no menu " + call.path("menuId") + " at " + call.path("placeId"));
            return;
        }
        call.send(200, menu);
    }

    private static void publishableKey(Call call) throws IOException {
        JsonObject key = new JsonObject();
        key.addProperty("key", "pk_standin_" + call.path("venueId"));
        key.addProperty("testMode", true);
        call.send(200, key);
    }

    private static String owner(Call call, Store store) {
        String uuid = Store.string(store.account(call), "uuid");
        return uuid == null ? "guest" : uuid;
    }

    /** The owner's order of the path, or null after a 404. */
    private static JsonObject order(Call call, Store store) throws IOException {
        JsonObject order = store.table(ORDERS).get(call.path("orderId"));
        if (order == null || !owner(call, store).equals(Store.string(order, "_owner"))
                || !call.path("venueId").equals(Store.string(order, "_venueId"))) {
            call.error(404, "no order " + call.path("orderId"));
            return null;
        }
        return answer(order);
    }

    /** The order as the app reads it: without the stand-in's own fields. */
    private static JsonObject answer(JsonObject order) {
        JsonObject copy = order.deepCopy();
        copy.remove("_owner");
        copy.remove("_venueId");
        copy.remove("_menuId");
        copy.remove("_paidWith");
        copy.remove("_lockerHoldMinutes");
        if (order.has("_lockerHoldMinutes")) copy.add("pickupZoneDetails", locker(order));
        return copy;
    }

    /**
     * The locker of a locker pickup: loaded once the order is prepared (with its combination and QR
     * code), expired once its hold time is over.
     */
    private static JsonObject locker(JsonObject order) {
        long hold = order.get("_lockerHoldMinutes").getAsLong();
        Instant ready = Instant.parse(Store.string(order, "estimatedPrepTime"));
        Instant now = Instant.now();
        String status = now.isBefore(ready) ? "RELEASED" : now.isAfter(ready.plusSeconds(hold * 60)) ? "EXPIRED" : "LOADED";
        JsonObject locker = new JsonObject();
        locker.addProperty("type", "LOCKER_PICKUP");
        locker.addProperty("status", status);
        if (!"RELEASED".equals(status)) {
            String number = Store.string(order, "externalOrderId");
            locker.addProperty("code", number.substring(Math.max(0, number.length() - 3)));
            locker.addProperty("qrCode", "LOCKER-" + number);
            locker.addProperty("hold", hold);
        }
        return locker;
    }

    /** Creates the order (orderId null) or replaces the owner's order with what the app sends. */
    private static void saveOrder(Call call, Store store, String orderId) throws IOException {
        JsonObject venue = venue(call, store);
        if (venue == null) return;
        JsonObject request = call.json().getAsJsonObject();
        String placeId = Store.string(request, "placeId");
        JsonObject previous = null;
        if (orderId != null) {
            previous = store.table(ORDERS).get(orderId);
            if (previous == null || !owner(call, store).equals(Store.string(previous, "_owner"))) {
                call.error(404, "no order " + orderId);
                return;
            }
            if (!"READY".equals(Store.string(previous, "orderStatus"))) {
                call.error(422, "order " + orderId + " can no longer change");
                return;
            }
        }
        JsonObject menu = menuAt(venue, placeId);
        if (menu == null) {
            call.error(422, "no menu at place " + placeId);
            return;
        }
        JsonObject order = price(venue, menu, request);
        if (order == null) {
            call.error(422, "unknown product");
            return;
        }
        String id = orderId != null ? orderId : UUID.randomUUID().toString();
        String now = Instant.now().toString();
        order.addProperty("orderId", id);
        order.addProperty("orderStatus", "READY");
        order.addProperty("placeId", placeId);
        order.addProperty("placeName", placeName(store, call.path("venueId"), placeId));
        order.add("source", request.get("source"));
        order.add("specialInstructions", request.get("specialInstructions"));
        order.add("zone", request.get("zone"));
        order.addProperty("created", previous != null ? Store.string(previous, "created") : now);
        order.addProperty("lastUpdated", now);
        order.addProperty("_owner", owner(call, store));
        order.addProperty("_venueId", call.path("venueId"));
        order.addProperty("_menuId", Store.string(menu, "id"));
        store.table(ORDERS).put(id, order);
        call.send(orderId == null ? 201 : 200, answer(order));
    }

    /** The menu of the venue offered at this place (the first one). */
    private static JsonObject menuAt(JsonObject venue, String placeId) {
        JsonObject menus = venue.has("menus") ? venue.getAsJsonObject("menus") : new JsonObject();
        for (Map.Entry<String, JsonElement> menu : menus.entrySet()) {
            if (placeId != null && placeId.equals(Store.string(menu.getValue().getAsJsonObject(), "placeId"))) {
                return menu.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private static String placeName(Store store, String venueId, String placeId) {
        for (JsonElement poi : Store.array(store.venue(venueId), "pois")) {
            if (placeId != null && placeId.equals(Store.string(poi.getAsJsonObject(), "id"))) {
                return Store.string(poi.getAsJsonObject(), "label");
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray items, String id) {
        return find(items, "id", id);
    }

    /** The item whose field of this name holds the id (a bundle group's products name it productId). */
    private static JsonObject find(JsonArray items, String key, String id) {
        for (JsonElement item : items) {
            if (id != null && id.equals(Store.string(item.getAsJsonObject(), key))) return item.getAsJsonObject();
        }
        return null;
    }

    private static double number(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static String money(double amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /**
     * The priced order: each product line (its menu price, or its bundle price when it is part of
     * a bundle, plus its modifiers' prices, times its quantity), each bundle's own price, the
     * discounts (a percentage of the order or of the chosen lines), then tax on what is left.
     * Null when a product or bundle is not on the menu.
     */
    private static JsonObject price(JsonObject venue, JsonObject menu, JsonObject request) {
        JsonArray menuProducts = Store.array(menu, "products");
        JsonArray menuBundles = Store.array(menu, "bundles");
        JsonArray requestBundles = Store.array(request, "bundles");
        JsonObject order = new JsonObject();
        JsonArray products = new JsonArray();
        JsonObject linePrices = new JsonObject();
        double subtotal = 0;
        for (JsonElement element : Store.array(request, "products")) {
            JsonObject line = element.getAsJsonObject();
            String lineItemId = Store.string(line, "lineItemId");
            JsonObject bundle = null;
            JsonObject bundleProduct = null;
            for (JsonElement requested : requestBundles) {
                for (JsonElement item : Store.array(requested.getAsJsonObject(), "lineItems")) {
                    if (item.getAsString().equals(lineItemId)) {
                        bundle = find(menuBundles, Store.string(requested.getAsJsonObject(), "bundleId"));
                    }
                }
            }
            if (bundle != null) {
                for (JsonElement group : Store.array(bundle, "productGroups")) {
                    JsonObject candidate = find(Store.array(group.getAsJsonObject(), "products"), "productId", Store.string(line, "productId"));
                    if (candidate != null) bundleProduct = candidate;
                }
            }
            JsonObject product = bundleProduct != null ? bundleProduct : find(menuProducts, Store.string(line, "productId"));
            if (product == null) return null;
            double unit = bundleProduct != null ? number(bundleProduct, "upsellPrice") : number(product, "price");
            JsonArray modifiers = new JsonArray();
            for (JsonElement chosen : Store.array(line, "modifiers")) {
                String modifierId = Store.string(chosen.getAsJsonObject(), "modifierId");
                for (JsonElement group : Store.array(product, "modifierGroups")) {
                    JsonObject modifier = find(Store.array(group.getAsJsonObject(), "modifiers"), modifierId);
                    if (modifier != null) {
                        double modifierPrice = number(modifier, "price");
                        unit += modifierPrice;
                        JsonObject answered = new JsonObject();
                        answered.addProperty("modifierId", modifierId);
                        answered.add("displayName", modifier.get("displayName"));
                        answered.addProperty("price", modifierPrice);
                        answered.addProperty("displayPrice", money(modifierPrice));
                        modifiers.add(answered);
                    }
                }
            }
            int quantity = line.has("quantity") ? line.get("quantity").getAsInt() : 1;
            double lineTotal = round(unit * quantity);
            subtotal += lineTotal;
            linePrices.addProperty(lineItemId, lineTotal);
            JsonObject answered = new JsonObject();
            answered.addProperty("lineItemId", lineItemId);
            answered.add("productId", line.get("productId"));
            answered.addProperty("quantity", quantity);
            answered.add("displayName", product.get("displayName"));
            answered.addProperty("price", round(unit));
            answered.addProperty("displayPrice", money(unit));
            answered.add("modifiers", modifiers);
            answered.add("specialInstructions", line.has("specialInstructions") ? line.get("specialInstructions") : JsonNull.INSTANCE);
            answered.add("images", product.has("images") ? product.get("images") : new JsonArray());
            products.add(answered);
        }
        JsonArray bundles = new JsonArray();
        for (JsonElement element : requestBundles) {
            JsonObject requested = element.getAsJsonObject();
            JsonObject bundle = find(menuBundles, Store.string(requested, "bundleId"));
            if (bundle == null) return null;
            double bundlePrice = number(bundle, "price");
            subtotal += bundlePrice;
            JsonObject answered = new JsonObject();
            answered.add("bundleId", requested.get("bundleId"));
            answered.add("bundleLineItemId", requested.get("bundleLineItemId"));
            answered.addProperty("price", bundlePrice);
            answered.addProperty("displayPrice", money(bundlePrice));
            answered.add("displayName", bundle.get("displayName"));
            answered.addProperty("quantity", 1);
            answered.add("images", new JsonArray());
            answered.add("lineItems", requested.has("lineItems") ? requested.get("lineItems") : new JsonArray());
            bundles.add(answered);
        }
        subtotal = round(subtotal);
        JsonArray discounts = new JsonArray();
        double discountTotal = 0;
        for (JsonElement element : Store.array(request, "discounts")) {
            JsonObject requested = element.getAsJsonObject();
            JsonObject type = find(Store.array(menu, "discounts"), Store.string(requested, "id"));
            if (type == null) continue;
            double base = 0;
            JsonArray lineItems = Store.array(requested, "lineItems");
            if ("LINE_ITEM".equals(Store.string(type, "applicationType"))) {
                for (JsonElement item : lineItems) base += number(linePrices, item.getAsString());
            } else {
                base = subtotal;
            }
            double amount = round(Math.min(base, subtotal - discountTotal) * number(type, "percent") / 100);
            discountTotal += amount;
            JsonObject answered = new JsonObject();
            answered.add("id", requested.get("id"));
            answered.add("lineItemId", requested.get("lineItemId"));
            answered.add("type", type.get("id"));
            answered.add("displayName", type.get("displayName"));
            answered.addProperty("subtotal", amount);
            answered.addProperty("displaySubtotal", money(amount));
            answered.add("lineItems", lineItems);
            discounts.add(answered);
        }
        double taxable = round(subtotal - discountTotal);
        double tax = round(taxable * number(venue, "taxRate"));
        double total = round(taxable + tax);
        order.addProperty("currency", Store.string(venue, "currency"));
        order.addProperty("orderSubtotal", taxable);
        order.addProperty("displayOrderSubtotal", money(taxable));
        order.addProperty("orderTax", tax);
        order.addProperty("displayOrderTax", money(tax));
        order.addProperty("orderTotal", total);
        order.addProperty("displayOrderTotal", money(total));
        order.add("products", products);
        order.add("bundles", bundles);
        order.add("discounts", discounts);
        return order;
    }

    private static void cancel(Call call, Store store) throws IOException {
        if (order(call, store) == null) return;
        JsonObject order = store.table(ORDERS).get(call.path("orderId"));
        order.addProperty("orderStatus", "CANCELLED");
        order.addProperty("lastUpdated", Instant.now().toString());
        JsonObject answer = new JsonObject();
        answer.add("orderId", order.get("orderId"));
        answer.add("orderStatus", order.get("orderStatus"));
        call.send(200, answer);
    }

    /**
     * The discounts that a season pass's quick code gives for this order; an unknown code is a
     * problem of the answer.
     */
    private static void discounts(Call call, Store store) throws IOException {
        JsonObject venue = venue(call, store);
        if (venue == null) return;
        JsonObject order = order(call, store);
        if (order == null) return;
        String barcode = call.query("barcode");
        JsonObject codes = venue.has("discountCodes") ? venue.getAsJsonObject("discountCodes") : new JsonObject();
        JsonObject menu = menuOf(venue, Store.string(store.table(ORDERS).get(call.path("orderId")), "_menuId"));
        JsonArray discounts = new JsonArray();
        JsonArray problems = new JsonArray();
        if (barcode == null || !codes.has(barcode)) {
            JsonObject error = new JsonObject();
            error.addProperty("type", "PASS");
            error.addProperty("displayName", barcode);
            error.addProperty("errorCode", "INVALID");
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject problem = new JsonObject();
            problem.addProperty("discountCode", barcode);
            problem.add("errors", errors);
            problems.add(problem);
        } else {
            for (JsonElement id : codes.getAsJsonArray(barcode)) {
                JsonObject type = find(Store.array(menu, "discounts"), id.getAsString());
                if (type == null) continue;
                JsonArray options = new JsonArray();
                if (Boolean.TRUE.equals(type.has("requiresLineItemSelection") && type.get("requiresLineItemSelection").getAsBoolean())) {
                    for (JsonElement product : Store.array(order, "products")) {
                        JsonObject line = product.getAsJsonObject();
                        JsonObject menuOption = new JsonObject();
                        menuOption.addProperty("type", "PRODUCT");
                        menuOption.add("id", line.get("productId"));
                        JsonObject option = new JsonObject();
                        option.add("lineItemId", line.get("lineItemId"));
                        option.add("displayName", line.get("displayName"));
                        option.add("menuOption", menuOption);
                        options.add(option);
                    }
                }
                JsonObject discount = new JsonObject();
                discount.add("id", type.get("id"));
                discount.add("type", type.get("id"));
                discount.add("displayName", type.get("displayName"));
                discount.addProperty("percent", number(type, "percent") / 100);
                discount.add("applicationType", type.get("applicationType"));
                discount.add("lineItemOptions", options);
                discounts.add(discount);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("discounts", discounts);
        answer.add("problems", problems);
        call.send(200, answer);
    }

    /**
     * Submits and checks in a zero-total order; anything to pay stays unpaid (402). The payment
     * page never pays: only a test may mark an order paid, by setting its "_paidWith" to the
     * payment's auth id, which the submission then carries as its token.
     */
    private static void submit(Call call, Store store) throws IOException {
        JsonObject venue = venue(call, store);
        if (venue == null || order(call, store) == null) return;
        JsonObject order = store.table(ORDERS).get(call.path("orderId"));
        if (!"READY".equals(Store.string(order, "orderStatus"))) {
            call.error(422, "order " + call.path("orderId") + " is not open");
            return;
        }
        JsonObject request = call.json().getAsJsonObject();
        String token = Store.string(request, "paymentToken");
        if (number(order, "orderTotal") > 0 && (token == null || !token.equals(Store.string(order, "_paidWith")))) {
            call.error(402, "payment not completed");
            return;
        }
        Instant now = Instant.now();
        JsonObject windows = venue.has("pickupWindowMinutes") ? venue.getAsJsonObject("pickupWindowMinutes") : new JsonObject();
        JsonElement minutes = windows.get(Store.string(order, "placeId"));
        if (minutes != null) {
            // The place gives pickup windows: the order waits for its check-in in the first one.
            Instant end = now.plusSeconds(minutes.getAsLong() * 60);
            ZoneId zone = ZoneId.of(Store.string(store.venue(call.path("venueId")), "timeZone"));
            JsonObject window = new JsonObject();
            window.addProperty("startTime", TIME.format(now.atZone(zone)));
            window.addProperty("endTime", TIME.format(end.atZone(zone)));
            order.add("pickupWindow", window);
            order.addProperty("expireTime", end.toString());
        }
        order.addProperty("orderStatus", minutes != null ? "SUBMITTED" : "RELEASED");
        order.add("customerEmail", request.get("customerEmail"));
        order.add("customerName", request.get("customerName"));
        if (request.has("zone") && !request.get("zone").isJsonNull()) order.add("zone", request.get("zone"));
        order.addProperty("externalOrderId", String.valueOf(ORDER_NUMBERS.incrementAndGet()));
        order.addProperty("posOrderId", order.get("externalOrderId").getAsString());
        order.addProperty("checkinTime", now.toString());
        if (minutes == null) order.addProperty("estimatedPrepTime", now.plusMillis(PREP_MILLIS).toString());
        order.addProperty("lastUpdated", now.toString());
        JsonObject answer = answer(order);
        answer.remove("bundles");
        answer.remove("discounts");
        answer.remove("created");
        answer.remove("lastUpdated");
        answer.remove("checkinTime");
        answer.remove("placeId");
        answer.remove("placeName");
        answer.addProperty("token", Store.string(request, "paymentToken"));
        call.send(200, answer);
    }

    /** Checks in a submitted order; at a locker pickup place ("lockerPickup" by place id) it goes to a locker. */
    private static void checkin(Call call, Store store) throws IOException {
        JsonObject venue = venue(call, store);
        if (venue == null || order(call, store) == null) return;
        JsonObject order = store.table(ORDERS).get(call.path("orderId"));
        if (!"SUBMITTED".equals(Store.string(order, "orderStatus"))) {
            call.error(422, "order " + call.path("orderId") + " is not waiting for check-in");
            return;
        }
        Instant now = Instant.now();
        order.addProperty("orderStatus", "RELEASED");
        order.addProperty("checkinTime", now.toString());
        JsonObject lockers = venue.has("lockerPickup") ? venue.getAsJsonObject("lockerPickup") : new JsonObject();
        JsonObject locker = lockers.has(Store.string(order, "placeId")) ? lockers.getAsJsonObject(Store.string(order, "placeId")) : null;
        long prepMillis = locker != null ? locker.get("prepMinutes").getAsLong() * 60 * 1000 : PREP_MILLIS;
        if (locker != null) order.add("_lockerHoldMinutes", locker.get("holdMinutes"));
        order.addProperty("estimatedPrepTime", now.plusMillis(prepMillis).toString());
        order.addProperty("lastUpdated", now.toString());
        call.send(200, answer(order));
    }

    /**
     * The owner's orders at this venue, by status unless ALL (the cart's open order too: the cart
     * finds its order there).
     */
    private static void history(Call call, Store store) throws IOException {
        String owner = owner(call, store);
        String status = call.query("status");
        JsonArray result = new JsonArray();
        for (JsonObject order : store.table(ORDERS).values()) {
            String orderStatus = Store.string(order, "orderStatus");
            if (!owner.equals(Store.string(order, "_owner")) || !call.path("venueId").equals(Store.string(order, "_venueId"))) {
                continue;
            }
            if (status == null || "ALL".equals(status) || status.equals(orderStatus)) result.add(answer(order));
        }
        call.send(200, result);
    }
}
