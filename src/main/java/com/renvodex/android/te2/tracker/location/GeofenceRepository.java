package com.renvodex.android.te2.tracker.location;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renvodex.te2.core.model.GeofenceInfo;

import java.util.List;

/**
 * Holds the geofence state of the tracker: the venue's own geofence, the transitions the system
 * reports (GeofenceIntentService) and the outcome of each geofence registration (GeofenceTracker).
 */
public class GeofenceRepository {

    private static GeofenceRepository sInstance;

    private final MutableLiveData<GeofenceTransitionEvent> geofenceTransitionLiveData = new MutableLiveData<>();
    /**
     * The tracker sets the venue's geofence off the main thread and reads it back at once to start
     * the geofence tracker: its value is kept as it is set, and observers get it on the main thread.
     */
    private final MutableLiveData<GeofenceInfo> venueGeofenceInfoLiveData = new MutableLiveData<GeofenceInfo>() {
        private volatile GeofenceInfo venueGeofenceInfo;

        @Override
        public void postValue(GeofenceInfo value) {
            venueGeofenceInfo = value;
            super.postValue(value);
        }

        @Override
        public GeofenceInfo getValue() {
            return venueGeofenceInfo;
        }
    };
    private final MutableLiveData<String> geofenceErrorLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> geofenceTransactionFailedLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<GeofenceInfo>> geofenceTransactionSuccessLiveData = new MutableLiveData<>();

    private GeofenceRepository() {
    }

    public static synchronized GeofenceRepository getInstance() {
        if (sInstance == null) {
            sInstance = new GeofenceRepository();
        }
        return sInstance;
    }

    public LiveData<GeofenceTransitionEvent> getGeofenceTransitionLiveData() {
        return geofenceTransitionLiveData;
    }

    public LiveData<GeofenceInfo> getVenueGeofenceInfoLiveData() {
        return venueGeofenceInfoLiveData;
    }

    public LiveData<String> getGeofenceErrorLiveData() {
        return geofenceErrorLiveData;
    }

    public LiveData<String> getGeofenceTransactionFailedLiveData() {
        return geofenceTransactionFailedLiveData;
    }

    public LiveData<List<GeofenceInfo>> getGeofenceTransactionSuccessLiveData() {
        return geofenceTransactionSuccessLiveData;
    }

    public void setVenueGeofenceInfo(GeofenceInfo geofenceInfo) {
        venueGeofenceInfoLiveData.postValue(geofenceInfo);
    }

    public void postGeofenceTransition(GeofenceTransitionEvent event) {
        geofenceTransitionLiveData.postValue(event);
    }

    public void postGeofenceError(String error) {
        geofenceErrorLiveData.postValue(error);
    }

    public void postOnGeofencesTransactionSucccess(List<GeofenceInfo> registeredGeofences) {
        geofenceTransactionSuccessLiveData.postValue(registeredGeofences);
    }

    public void postOnGeofencesTransactionFailed(String error) {
        geofenceTransactionFailedLiveData.postValue(error);
    }
}
