package com.dranoren.slandroidalterrawl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.io.wearlynxtracking.DranoRenModule;

import io.te2.backendstub.Backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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

    /**
     * Starts the ski module as the app does (Bear Mountain / Snow Summit app, the given venue) and
     * signs the user in afresh, as the app's sign-in does.
     */
    public static void signIn(String venue, String first, String last, String externalId) throws Exception {
        start();
        DranoRenModule.INSTANCE.init(ApplicationProvider.<Application>getApplicationContext(), DranoRenModule.BEAR_MOUNTAIN_SNOW_SUMMIT_APP_GUID);
        DranoRenModule.INSTANCE.setCurrentResort(venue);
        DranoRenModule.INSTANCE.unregisterUserOnLogOut();
        DranoRenModule.INSTANCE.registerUser(first, last, first.toLowerCase() + "@example.com", externalId);
        waitFor(() -> SLAndroidPlatform.getInstance().isUserLoggedIn());
    }

    /** The texts that a list shows in the views of the given id, laid out on a tall screen. */
    public static List<String> texts(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null)
                texts.add(text.getText().toString());
        }
        return texts;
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
