/*
 * Keeps the latest device location as LiveData, along with plain latitude, longitude and accuracy
 * fields, all fed by the PositionTracker it creates. It is a process singleton: init builds it
 * once from the application and tracker config, later init calls are ignored, and getInstance
 * throws until init has run. Updates begin only once permissionsMayHaveChanged finds fine location
 * granted. Map mode is passed straight through to the tracker.
 */
package com.renvodex.android.te2.tracker.location;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renvodex.android.te2.tracker.TrackerConfig;

/**
 * The user's last known position, fed by the PositionTracker that it owns. init() must be called
 * (TrackerModule) before getInstance().
 */
public class LocationRepository {

    private static LocationRepository sInstance;

    private final Application application;
    private final PositionTracker positionTracker;
    private final MutableLiveData<Location> locationLiveData = new MutableLiveData<>();
    private final MutableLiveData<Float> compassBearingDegreesLiveData = new MutableLiveData<>();
    private double lastLat;
    private double lastLong;
    private float lastAccuracy;

    private LocationRepository(Application application, TrackerConfig trackerConfig) {
        this.application = application;
        // The lambda returns Unit.INSTANCE because the Kotlin constructor takes a (Location) ->
        // Unit function.
        positionTracker = new PositionTracker(application, trackerConfig, location -> {
            onLocationChanged(location);
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Synchronized so that two concurrent first calls can't build two instances. A later call with
     * another config leaves the first instance in place.
     */
    public static synchronized void init(Application application, TrackerConfig trackerConfig) {
        if (sInstance == null) {
            sInstance = new LocationRepository(application, trackerConfig);
        }
    }

    /**
     * Throws IllegalStateException rather than returning null when init hasn't run.
     */
    public static LocationRepository getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("LocationRepository.init must be called first");
        }
        return sInstance;
    }

    /**
     * Fixes arrive on the main looper, where PositionTracker registers its callback. The
     * last-value fields change at once, while postValue defers the LiveData update to a later
     * main-thread task.
     */
    private void onLocationChanged(Location location) {
        lastLat = location.getLatitude();
        lastLong = location.getLongitude();
        lastAccuracy = location.getAccuracy();
        locationLiveData.postValue(location);
        // Bearing is posted only when the fix has one, so the bearing LiveData keeps its previous
        // value for fixes without it.
        if (location.hasBearing()) {
            compassBearingDegreesLiveData.postValue(location.getBearing());
        }
    }

    public LiveData<Location> getLocationLiveData() {
        return locationLiveData;
    }

    public LiveData<Float> getCompassBearingDegreesLiveData() {
        return compassBearingDegreesLiveData;
    }

    public PositionTracker getPositionTracker() {
        return positionTracker;
    }

    /**
     * Before the first fix, these getters return the field defaults, 0.0 and 0.
     */
    public double getLastLat() {
        return lastLat;
    }

    public double getLastLong() {
        return lastLong;
    }

    public float getLastAccuracy() {
        return lastAccuracy;
    }

    /**
     * Starts the position updates once fine location is granted.
     */
    public void permissionsMayHaveChanged() {
        // Without fine location nothing happens, so calling again after a grant starts updates.
        // Repeat calls are harmless because start returns early once started.
        if (application.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            positionTracker.start();
        }
    }

    public void setMapModeEnabled(boolean enabled) {
        positionTracker.setMapModeEnabled(enabled);
    }
}
