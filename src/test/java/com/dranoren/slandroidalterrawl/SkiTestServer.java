package com.dranoren.slandroidalterrawl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.te2.backendstub.Backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * The backend stand-in for the ski tests, started once: the ski module keeps its server URLs for
 * the life of the process, as the app does.
 */
public final class SkiTestServer {
    private static Backend backend;

    private SkiTestServer() {}

    /** Starts the stand-in if needed, points the ski settings at it and gives its base URL. */
    public static synchronized String start() throws IOException {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("ski.server.url", backend.baseUrl() + "ski");
            System.setProperty("ski.cdn.url", backend.baseUrl() + "skicdn");
        }
        return backend.baseUrl();
    }

    /** A POST of a JSON body to the ski API, as another phone would send it. */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + "ski/api/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds or about five seconds pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
