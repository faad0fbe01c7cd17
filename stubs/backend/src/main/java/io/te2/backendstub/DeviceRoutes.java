package io.te2.backendstub;

import com.google.gson.JsonObject;
import java.io.IOException;

/**
 * Part of the backend stand-in: device registration (RetrofitDeviceApi).
 * <ul>
 * <li>PUT rest/device: DeviceInformation (appUserId, pushDeviceToken, appId, app, label, platform,
 * userId, timestamp, version), kept by appUserId; answers 204.</li>
 * </ul>
 */
final class DeviceRoutes {
    private DeviceRoutes() {}

    static void register(Router router, Store store) {
        router.add("PUT", "/rest/device", call -> putDevice(call, store));
    }

    private static void putDevice(Call call, Store store) throws IOException {
        JsonObject device = call.json().getAsJsonObject();
        String appUserId = Store.string(device, "appUserId");
        if (appUserId == null || appUserId.isEmpty()) {
            call.error(400, "appUserId is required");
            return;
        }
        store.table(Store.DEVICES).merge(appUserId, device, (old, sent) -> {
            sent.entrySet().forEach(entry -> old.add(entry.getKey(), entry.getValue()));
            return old;
        });
        call.send(204);
    }
}
