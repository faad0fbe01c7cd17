package io.te2.backendstub;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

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
    /** The password of {@link #keyStore()}. */
    public static final String KEY_STORE_PASSWORD = "backend-stand-in";
    private final HttpServer server;
    private final Router router;
    private HttpsServer secureServer;
    private Path keyStore;
    final Store store;

    private Backend(HttpServer server, Router router, Store store) {
        this.server = server;
        this.router = router;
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
        return new Backend(server, router, store);
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * "https://127.0.0.1:&lt;port&gt;/": the same routes over TLS, for clients that take https alone
     * (AppAuth's discovery and token requests). Started on first use, with a self-signed certificate
     * for 127.0.0.1 that {@link #keyStore()} holds (clients trust it from there).
     */
    public synchronized String secureBaseUrl() throws Exception {
        if (secureServer == null) {
            keyStore = Files.createTempDirectory("backend-tls").resolve("backend.p12");
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", keyStore.toString(), "-storepass", KEY_STORE_PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                keys.load(in, KEY_STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_STORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            secureServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
            secureServer.createContext("/", router);
            secureServer.setExecutor(server.getExecutor());
            secureServer.start();
        }
        return "https://127.0.0.1:" + secureServer.getAddress().getPort() + "/";
    }

    /** The PKCS12 key store of {@link #secureBaseUrl()}'s certificate (null before its first use). */
    public Path keyStore() {
        return keyStore;
    }

    /** What the app has sent, for tests: the named table's records by key (a copy). */
    public java.util.Map<String, com.google.gson.JsonObject> records(String table) {
        return java.util.Map.copyOf(store.table(table));
    }

    @Override
    public void close() {
        server.stop(0);
        if (secureServer != null) secureServer.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start();
        System.out.println(backend.baseUrl());
    }
}
