package io.te2.backendstub;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers (TE2 REST API, identity/sign-in, theme schedules, multi-venue
 * places), which can't be had here. A plain HTTP server on 127.0.0.1 at a port chosen when it
 * starts: it keeps what the app sends in memory and answers reads from that and from its data file
 * (backend-data.json). Sign-in and payment are services that are not rebuilt: plain stand-ins.
 *
 * <p>Point the app's settings at {@link #baseUrl()}: baseUrl = base + "rest/", identityBaseUrl =
 * base + "identity/", multiVenueUrl = base + "places". Each area's calls are in its own *Routes
 * class, registered below.
 */
public final class Backend implements AutoCloseable {
    private final HttpServer server;
    final Store store;

    private Backend(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static Backend start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Store store = new Store(Store.loadData());
        Router router = new Router();
        AuthRoutes.register(router, store);
        DeviceRoutes.register(router, store);
        PoiRoutes.register(router, store);
        AppRoutes.register(router, store);
        TakeoverRoutes.register(router, store);
        MultiVenueRoutes.register(router, store);
        VenueRoutes.register(router, store);
        TrackerRoutes.register(router, store);
        HomeRoutes.register(router, store);
        SkiRoutes.register(router, store);
        UserRoutes.register(router, store);
        CommerceRoutes.register(router, store);
        QueueingRoutes.register(router, store);
        TicketsRoutes.register(router, store);
        QueueingPurchaseRoutes.register(router, store);
        QueueingGuestRoutes.register(router, store); // part maps: the guest's entitlements, session and reservations
        MapRoutes.register(router, store);
        MessagesRoutes.register(router, store); // part venue-info: messages
        EventsRoutes.register(router, store); // part venue-info: events
        SeasonPassRoutes.register(router, store); // part tickets: season passes
        server.createContext("/", router);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return new Backend(server, store);
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** What the app has sent, for tests: the named table's records by key (a copy). */
    public java.util.Map<String, com.google.gson.JsonObject> records(String table) {
        return java.util.Map.copyOf(store.table(table));
    }

    @Override
    public void close() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start();
        System.out.println(backend.baseUrl());
    }
}
