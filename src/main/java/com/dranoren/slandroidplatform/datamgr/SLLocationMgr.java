/*
 * Tracks the device location and publishes it to the rest of the app in one of four modes: off,
 * foreground-only, always (backed by a foreground service with an ongoing notification) and custom
 * (caller-chosen priority, interval and distance). Fixes arrive through the fused client callback
 * or the LocationManager listener, and both paths end in handleLocation. handleLocation filters
 * and blends each fix in acceptLocation, pushes it into SLDataMgr and posts EventBus events for
 * the current mode. The manager singleton and the service share the static service reference,
 * which onCreate sets and onDestroy clears, so the foreground start can only happen once the
 * service exists. Each turn-on method posts SL_EVENT_LOCATION_MODE_UPDATE and, when a fix is
 * already held, re-publishes it.
 */
package com.dranoren.slandroidplatform.datamgr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.dranoren.slandroidplatform.R;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.SLMessageEvents;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Manages location detection and processing.
 * <p>
 * Provides different level of location services<ul>
 * <li>
 * <p>Always On -- keeps tracking through a foreground service</p>
 * <p>This will show an android notification in the android notification bar.</p>
 * </li>
 * <li>
 * <p>ForegroundOnly -- only gps locations when the app is in the foreground</p>
 * </li>
 * <li>
 * <p>Custom -- Can set the priority, update interval and minimum distance of location updates.</p>
 * </li>
 * </ul>
 *
 */
public class SLLocationMgr {
    /**
     * Started, unbound service that holds the tracking notification in the foreground while the
     * manager is in always mode.
     */
    public static class SLLocationService extends Service {

        private void createNotificationChannel(Context context) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the channel already exists the method returns unchanged, so the name and
            // description are fixed at first creation and later appName changes do not rename it.
            NotificationChannel slChannel = notificationManager.getNotificationChannel(SL_NOTIFICATION_CHANNEL_ID);
            if (slChannel != null) {
                return;
            }

            String description = "Tracking your ski day";

            String appName =  SLAppInfo.getInstance().appName;
            // An empty app name falls back to a generic label so the channel still has a visible
            // name in system settings.
            if (appName.length() <= 0) {
                appName = "Location Tracking";
            }
            // Create the NotificationChannel
            int importance = NotificationManager.IMPORTANCE_LOW;
            // Low importance keeps the ongoing notification silent; lights and vibration are also
            // turned off below.
            NotificationChannel mChannel = new NotificationChannel(SL_NOTIFICATION_CHANNEL_ID, appName, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);

            notificationManager.createNotificationChannel(mChannel);
        }

        public SLLocationService() {
            super();
        }

        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }

        public void onCreate() {
            super.onCreate();

            // Publishes this instance to the manager; startLocationService checks this field to
            // decide whether it can move the service to the foreground.
            service = this;

            createNotificationChannel(this);

            // instance is null when the system recreates the service in a fresh process before
            // anything has called getInstance; in that case nothing is started here.
            if (instance != null && instance.locationMode == LOC_ALWAYS) {
                instance.startLocationService();
            }
        }

        public void onDestroy() {
            super.onDestroy();
            // With the reference cleared, the next enteringForeground or startLocationService
            // starts a new service.
            service = null;
        }

        public void onRebind(Intent startSender) {
            super.onRebind(startSender);
        }

        public int onStartCommand(Intent startSender, int flags, int startId) {
            SLLog.debug("LocationMgr: Started foreground location service successfully");

            // START_STICKY asks the system to recreate the service after it kills it; onCreate
            // then re-enters the foreground only if the manager is already in always mode.
            return START_STICKY;
        }

        public IBinder onBind(Intent intent) {
            return null;
        }

        public boolean onUnbind(Intent startSender) {
            return true;
        }

        @SuppressLint("WrongConstant")
        public void startForegroundService() {
            // One fixed notification id, so repeated starts update the same notification rather
            // than posting another.
            int NOTIFICATION = 20061972;        //A unique app id for the foreground service

            // From Android 10 the location foreground type is declared. On a SecurityException the
            // service stays out of the foreground and location drops back to foreground-only mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    // Declaring the location service type is what lets this foreground service
                    // keep receiving location while the app is not visible.
                    startForeground(NOTIFICATION, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } catch (java.lang.SecurityException e) {
                    SLLog.error("LocationMgr: Unable to start SLLocationService foreground service");
                    // The fallback goes through the manager so the mode, the location request and
                    // the mode event all match a service that is not in the foreground.
                    SLLocationMgr.getInstance().turnLocationForegroundOnlyOn();
                }
            }
            else {
                startForeground(NOTIFICATION, buildNotification());
            }
        }

        public void stopForegroundService() {
            // STOP_FOREGROUND_REMOVE also removes the notification; the service keeps running and
            // only leaves the foreground.
            stopForeground(STOP_FOREGROUND_REMOVE);
        }

        private Notification buildNotification() {
            String msgText = "Tracking your day";
            // Adds the current resort name when one is selected, giving "Tracking your day at "
            // followed by that name.
            if (SLResortList.getInstance().curResort != null) {
                msgText += " at " + SLResortList.getInstance().curResort.name;
            }

            String appName = SLAppInfo.getInstance().appName;
            // The title falls back first to the resort name, then to the generic label when no
            // resort is selected.
            if (appName.length() <= 0) {
                appName = "Location Tracking";
                if (SLResortList.getInstance().curResort != null) {
                    appName = SLResortList.getInstance().curResort.name;
                }
            }

            Intent notificationIntent = null;

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), SL_NOTIFICATION_CHANNEL_ID);
            // Ongoing keeps the notification from being swiped away while tracking; the small icon
            // comes from the static field set through setTrackingNotificationIcon.
            builder.setContentText(msgText).setContentTitle(appName).setOngoing(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(trackingNotificationIcon).setTicker(msgText).setWhen(System.currentTimeMillis());

            // Without an action class the notification has no tap action.
            if (trackingNotificationActionClass != null) {
                notificationIntent = new Intent(this, trackingNotificationActionClass);
                // FLAG_IMMUTABLE meets the Android 12 requirement that a PendingIntent declare its
                // mutability; FLAG_UPDATE_CURRENT refreshes an existing pending intent with
                // request code 0 instead of keeping its old extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                builder.setContentIntent(pendingIntent);
            }

            return builder.build();
        }

        private static final String SL_NOTIFICATION_CHANNEL_ID = "slplatform_loc_channel";
    }

    /**
     * Listener for the LocationManager path, which is used when useFusedProvider is false; each
     * fix goes to the same handleLocation as the fused callback.
     */
    public static class SLLocationListener implements LocationListener {
        public void onLocationChanged(Location location) {
            SLLocationMgr.getInstance().handleLocation(location);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }
    }

    public static int getTrackingNotificationIcon() {
        return trackingNotificationIcon;
    }

    public static Class<?> getTrackingNotificationActionClass() {
        return trackingNotificationActionClass;
    }

    /**
     * Set the static IntentClass for when some user action is triggered on the tracking notification (i.e.
     * clicking the tracking notification)
     *
     * @param cls the activity class to open
     */
    public static void setTrackingNotificationActionClass(Class<?> cls) {
        // Read each time buildNotification runs, so a change affects only notifications built
        // afterwards.
        trackingNotificationActionClass = cls;
    }

    /**
     * @param icon the drawable resource used as the tracking notification's small icon
     */
    public static void setTrackingNotificationIcon(int icon) {
        trackingNotificationIcon = icon;
    }

    private SLLocationMgr() {
        // Sets up the location client only once and the manager is there for the lifetime of the app
        locationManager = (LocationManager) SLAndroidPlatform.getApplication().getSystemService(Context.LOCATION_SERVICE);
        locationListener = new SLLocationListener();
        SLLog.debug("Location: Doing fused");
        fusedClient = LocationServices.getFusedLocationProviderClient(SLAndroidPlatform.getApplication());
        // Default request for always and foreground-only modes: high accuracy, 1000 ms interval
        // and no distance filter.
        locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 1000).build();
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (locationResult == null) {
                    return;
                }

                // Goes through onLocationChanged, which keeps only the most recent location of a
                // batched result.
                onLocationChanged(locationResult);
            }
        };

        // Starting the service here means it usually exists by the time always mode is chosen, so
        // startLocationService can promote it at once. startService throws IllegalStateException
        // when the app is not allowed to start services from the background.
        if (service == null) {
            try {
                SLLog.debug("LocationMgr: Attempting to start service");
                SLAndroidPlatform.getApplication().getApplicationContext().startService(new Intent(SLAndroidPlatform.getApplication().getApplicationContext(), SLLocationService.class));
            } catch (java.lang.IllegalStateException e) {
                SLLog.error("LocationMgr: Unable to create SLLocationService");
            }
        }
    }

    /**
     * Repeated calls return early. Foreground-only mode drops its request here so it gets no fixes
     * in the background; always and custom keep running.
     */
    public void enteringBackground() {        // Indicates the app is now in the background
        if (inBackground) {
            return;
        }

        inBackground = true;
        if (locationMode == LOC_FOREGROUND_ONLY) {
            stopLocationUpdates();
        }
    }

    public void enteringForeground() {
        if (!inBackground) {
            return;
        }

        inBackground = false;
        if (locationMode == LOC_FOREGROUND_ONLY) {
            // Having a current group upgrades foreground-only to always, so tracking continues
            // once the app goes back to the background.
            if (SLDataMgr.getInstance().getCurGroup() != null) {
                turnLocationAlwaysOn();
            } else {
                requestLocationUpdates();
            }
        }

        // Recreates the service if the system destroyed it while the app was in the background; at
        // this point the app is in the foreground, where starting it is allowed.
        if (service == null) {
            try {
                SLAndroidPlatform.getApplication().getApplicationContext().startService(new Intent(SLAndroidPlatform.getApplication().getApplicationContext(), SLLocationService.class));
            } catch (java.lang.IllegalStateException e) {
                SLLog.error("LocationMgr: Unable to create SLLocationService");
            }
        }
    }

    public boolean getHaveLocation() {
        return haveLocation;
    }

    /**
     * Only the last location of the result is used; earlier fixes in a batch are dropped.
     */
    public void onLocationChanged(LocationResult locationResult) {
        Location loc = locationResult.getLastLocation();
        if (loc != null) {
            handleLocation(loc);
        }
    }

    /**
     * Overrides the reported position with fixed coordinates at full weight 1.0, keeping altitude
     * and accuracy from the last real fix. Real fixes still update lat and lon in acceptLocation,
     * but handleLocation stops pushing them to SLDataMgr while the override is set.
     */
    public void startExplicitLocation(double _lat, double _lon) {
        explicitLocationSet = true;
        explicitLat = _lat;
        explicitLon = _lon;
        SLDataMgr.getInstance().setUserLocation(explicitLat, explicitLon, altitude, accuracy, 1.0);

        // In off mode the data is stored but no events are posted; the mode-specific event always
        // goes out before the general one.
        if (locationMode != LOC_OFF) {
            if (locationMode == LOC_FOREGROUND_ONLY) {
                EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_FOREGROUNDONLY_UPDATE());
            } else if (locationMode == LOC_ALWAYS) {
                EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_ALWAYS_UPDATE());
            } else if (locationMode == LOC_CUSTOM) {
                EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_CUSTOM_UPDATE());
            }

            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_UPDATE());
        }
    }

    /**
     * Restores the last blended real fix and its weight, so listeners see that position again
     * without waiting for a new fix.
     */
    public void stopExplicitLocation() {
        explicitLocationSet = false;
        SLDataMgr.getInstance().setUserLocation(lat, lon, altitude, accuracy, locationWeight);

        if (locationMode != LOC_OFF) {
            if (locationMode == LOC_FOREGROUND_ONLY) {
                EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_FOREGROUNDONLY_UPDATE());
            } else if (locationMode == LOC_ALWAYS) {
                EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_ALWAYS_UPDATE());
            } else if (locationMode == LOC_CUSTOM) {
                EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_CUSTOM_UPDATE());
            }

            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_UPDATE());
        }
    }

    public void turnLocationAlwaysOn() {       // Turns on location always
        if (locationMode == LOC_ALWAYS) {      // Already on
            return;
        }

        // A custom request has its own parameters, so it is removed first and the default request
        // replaces it; from off or foreground-only the default request is just registered.
        if (locationMode == LOC_CUSTOM) {
            stopLocationUpdates();
        }

        requestLocationUpdates();
        // The mode is set before startLocationService so that, if the foreground start fails and
        // falls back, turnLocationForegroundOnlyOn sees always mode and takes its always branch.
        locationMode = LOC_ALWAYS;

        startLocationService();

        // Needed because startLocationService may already have switched the mode to
        // foreground-only.
        if (locationMode == LOC_ALWAYS) {
            SLLog.info("Location mode: ALWAYS");
        }

        EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_MODE_UPDATE());

        // When a fix is already held it is republished, so listeners of the new mode get a
        // position right away instead of waiting for the next movement; explicit coordinates win
        // over the blended fix.
        if (haveLocation) {
            if (explicitLocationSet) {
                SLDataMgr.getInstance().setUserLocation(explicitLat, explicitLon, altitude, accuracy, 1.0);
            } else {
                SLDataMgr.getInstance().setUserLocation(lat, lon, altitude, accuracy, locationWeight);
            }

            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_ALWAYS_UPDATE());
            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_UPDATE());
        }
    }

    /**
     * Returns early when custom is already on, so new priority, distance or interval values only
     * take effect after switching to another mode first. Without fine location permission no
     * request is made, yet the mode still becomes custom.
     */
    public void turnLocationCustomOn(boolean doingRace, int priority, float minDistance, int intervalMs) {         // Requests updates only if the user has the correct permissions
        if (locationMode == LOC_CUSTOM) {
            return;
        }

        if (doingRace) {
            customLocationFlag = false;
        } else {
            customLocationFlag = true;
        }

        if (ContextCompat.checkSelfPermission(SLAndroidPlatform.getApplication().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationMode != LOC_OFF) {
                // Removes whatever request the previous mode registered before the custom one is
                // added.
                stopLocationUpdates();
            }

            if (useFusedProvider) {
                // Example: PRIORITY_HIGH_ACCURACY, intervalMs 5000 and minDistance 10 give updates
                // about every 5 s, suppressed unless the device moved at least 10 m.
                LocationRequest.Builder builder = new LocationRequest.Builder(priority, intervalMs);
                builder.setMinUpdateDistanceMeters(minDistance);
                LocationRequest request = builder.build();
                fusedClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
            } else {
                requestLocationUpdates();
            }
        }

        locationMode = LOC_CUSTOM;

        SLLog.info("Location mode: CUSTOM");

        EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_MODE_UPDATE());

        if (haveLocation) {
            if (explicitLocationSet) {
                SLDataMgr.getInstance().setUserLocation(explicitLat, explicitLon, altitude, accuracy, 1.0);
            } else {
                SLDataMgr.getInstance().setUserLocation(lat, lon, altitude, accuracy, locationWeight);
            }

            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_CUSTOM_UPDATE());
            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_UPDATE());
        }
    }

    /**
     * Also the fallback target when either foreground start fails. Coming from always, the
     * notification is removed and the default request is registered again below.
     */
    public void turnLocationForegroundOnlyOn() {  // Turns on location only when the app is running
        if (locationMode == LOC_FOREGROUND_ONLY) {
            return;
        }

        if (locationMode == LOC_CUSTOM) {
            stopLocationUpdates();
        } else if (locationMode == LOC_ALWAYS) {
            stopForegroundLocation();
        }

        requestLocationUpdates();
        locationMode = LOC_FOREGROUND_ONLY;

        SLLog.info("Location mode: FOREGROUND");

        EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_MODE_UPDATE());

        if (haveLocation) {
            if (explicitLocationSet) {
                SLDataMgr.getInstance().setUserLocation(explicitLat, explicitLon, altitude, accuracy, 1.0);
            } else {
                SLDataMgr.getInstance().setUserLocation(lat, lon, altitude, accuracy, locationWeight);
            }

            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_FOREGROUNDONLY_UPDATE());
            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_UPDATE());
        }
    }

    /**
     * The stored fix, haveLocation and any explicit override are kept, so turning a mode back on
     * republishes the last position at once.
     */
    public void turnLocationOff() {
        if (locationMode == LOC_OFF) {
            return;
        }

        stopLocationUpdates();
        // Only always mode holds the service in the foreground.
        if (locationMode == LOC_ALWAYS) {
            stopForegroundLocation();
        }

        locationMode = LOC_OFF;

        SLLog.info("Location mode: OFF");

        EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_MODE_UPDATE());
    }

    /**
     * Handles every fix from either provider; does nothing while SLBotMgr supplies the user
     * location.
     */
    private void handleLocation(final Location loc) {
        if (SLBotMgr.getInstance().isUserLocationActive()) {
            return;
        }

        // Movement filter: a fix within 0.00001 degrees (about a metre) of the stored, blended
        // position on both axes is neither blended nor published. The 99999999 starting values
        // make the first fix always pass.
        double locDiff = Math.abs(lat - loc.getLatitude());
        double lonDiff = Math.abs(lon - loc.getLongitude());
        if ((locDiff > 0.00001) || (lonDiff > 0.00001)) {
            // A rejected fix returns before haveLocation is set, so it cannot trigger the first
            // group query.
            if (!acceptLocation(loc)) {
                SLLog.error("INVALID LOCATION");
                return;
            }

            if (explicitLocationSet) {
                SLLog.debug("EXPLICIT: Loc: " + (float) explicitLat + ", " + (float) explicitLon + ", " + (float) altitude + " : 1.0");
            } else {
                SLLog.debug("Loc: " + (float) lat + ", " + (float) lon + ", " + (float) altitude + " : " + (float) accuracy);
            }

            // With an override active the blended fix is only kept internally, and the explicit
            // coordinates stay in SLDataMgr.
            if (!explicitLocationSet) {
                SLDataMgr.getInstance().setUserLocation(lat, lon, altitude, accuracy, locationWeight);
            }

            if (locationMode == LOC_ALWAYS) {
                EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_ALWAYS_UPDATE());
            } else if (locationMode == LOC_CUSTOM) {
                EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_CUSTOM_UPDATE());
            } else {
                EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_FOREGROUNDONLY_UPDATE());
            }

            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCATION_UPDATE());
        }

        // Reached by accepted fixes and by unmoved ones. The first accepted fix triggers an
        // immediate group query; later fixes go through the throttle below.
        if (!haveLocation) {
            haveLocation = true;
            SLServerComm.getInstance().groupQuery.doGroupQuery();
        } else if (SLDataMgr.getInstance().getCurGroup() != null) {
            if (!SLAndroidPlatform.getInstance().isRunWithoutServer()) {
                Date now = new Date();

                // Example: last query at 0 ms and now at 299999 ms gives 299 s after integer
                // division, so no query; at 300000 ms it gives 300 and, if the group has users, a
                // query is sent.
                long timeSinceQueryMS = now.getTime() - SLServerComm.getInstance().groupQuery.lastGroupQueryDate.getTime();
                long timeSinceQuerySec = timeSinceQueryMS / 1000L;
                if ((timeSinceQuerySec >= TIME_BETWEEN_SERVER_QUERIES) && (SLDataMgr.getInstance().getCurGroup().numUsers() > 0)) {
                    SLServerComm.getInstance().groupQuery.doGroupQuery();
                }
            }

            // Recomputed on every fix while a group exists, whether or not a query was sent.
            SLDataMgr.getInstance().getCurGroup().computeActiveState();
        }
    }

    /**
     * Rejects negative accuracy, and above 250 m only in always mode. Otherwise it sets
     * locationWeight and blends the fix into lat, lon, accuracy and altitude, returning true.
     */
    private boolean acceptLocation(final Location loc) {
        if (loc.getAccuracy() < 0.0) {
            return false;
        }

        if (loc.getAccuracy() > 250.0) {
            if (locationMode == LOC_ALWAYS) {
                return false;
            }
        }

        // Weight by new accuracy: under 11 m 1.0, under 31 0.7, under 66 0.5, under 166 0.3, else
        // 0.1. When the stored accuracy (before this fix) is outside the same band, the value
        // drops to 0.8, 0.6, 0.4 or 0.2; e.g. stored 40 and new 8 give 0.8.
        if (loc.getAccuracy() < 11.0) {
            if (accuracy < 11.0) {
                locationWeight = 1.0;
            } else {
                locationWeight = 0.8;
            }
        } else if (loc.getAccuracy() < 31.0) {
            if (accuracy < 31.0) {
                locationWeight = 0.7;
            } else {
                locationWeight = 0.6;
            }
        } else if (loc.getAccuracy() < 66.0) {
            if (accuracy < 66.0) {
                locationWeight = 0.5;
            } else {
                locationWeight = 0.4;
            }
        } else if (loc.getAccuracy() < 166.0) {
            if (accuracy < 166.0) {
                locationWeight = 0.3;
            } else {
                locationWeight = 0.2;
            }
        } else {
            locationWeight = 0.1;
        }

        // Equal or better accuracy, within 0.01 m, replaces the stored fix outright;
        // foreground-only mode always replaces it.
        if ((accuracy - loc.getAccuracy()) > -0.01) {
            lat = loc.getLatitude();
            lon = loc.getLongitude();
            accuracy = loc.getAccuracy();
        } else if (locationMode == LOC_FOREGROUND_ONLY) {
            lat = loc.getLatitude();
            lon = loc.getLongitude();
            accuracy = loc.getAccuracy();
        } else {
            // A worse fix in always or custom mode is averaged in, with the stored fix weighted
            // more as the new one gets worse. Example: stored accuracy 10, new 30 gives myWeight
            // 2, so the new position counts 1/3, and accuracy becomes (10*2+30)/3, about 16.7.
            double myWeight = (loc.getAccuracy() - accuracy) / accuracy;
            lat = (lat * myWeight + loc.getLatitude()) / (1.0 + myWeight);
            lon = (lon * myWeight + loc.getLongitude()) / (1.0 + myWeight);
            accuracy = (accuracy * myWeight + loc.getAccuracy()) / (1.0 + myWeight);
        }

        // Altitude is kept in feet (3.28084 ft per metre). A value below -100 means no altitude
        // yet, so the reading is taken directly; later readings are smoothed 20% new, 80% old.
        if (loc.hasAltitude()) {
            if (altitude < -100.0) {
                altitude = loc.getAltitude() * 3.28084;
            } else {
                altitude = 0.2 * (loc.getAltitude() * 3.28084) + 0.8 * altitude;
            }
        } else {
            // -1000 is below -100, so after a fix without altitude the next reading restarts the
            // smoothing.
            altitude = -1000.0;
        }

        return true;
    }

    private void requestLocationUpdates() {
        // Without fine location permission nothing is registered and no error is raised, while
        // callers still change the mode.
        if (ActivityCompat.checkSelfPermission(SLAndroidPlatform.getApplication().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (useFusedProvider) {
                fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            } else {
                boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (isGpsEnabled) {
                    // The LocationManager path uses GPS only, every 1000 ms with no distance
                    // filter. It feeds the last known GPS location in at once so a position is
                    // available before the first update.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);

                    Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (loc != null) {
                        handleLocation(loc);
                    }
                }
            }
        }
    }

    private void startLocationService() {
        // startService is asynchronous and service is only set in onCreate. When the service did
        // not already exist, the foreground start below is skipped and onCreate performs it.
        if (service == null) {
            try {
                SLAndroidPlatform.getApplication().getApplicationContext().startService(new Intent(SLAndroidPlatform.getApplication().getApplicationContext(), SLLocationService.class));
            } catch (java.lang.IllegalStateException e){
                SLLog.error("LocationMgr: Unable to create SLLocationService");
            }
        }

        if (service != null) {
            // ForegroundServiceStartNotAllowedException exists from Android 12 on, so it is caught
            // only there; a disallowed start falls back to foreground-only mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    service.startForegroundService();
                } catch (ForegroundServiceStartNotAllowedException e) {
                    SLLog.error("LocationMgr: Unable to start SLLocationService foregroundService");
                    turnLocationForegroundOnlyOn();
                }
            } else {
                service.startForegroundService();
            }
        } else {
            SLLog.error("LocationMgr: Service is NULL");
        }
    }

    private void stopForegroundLocation() {
        if (service != null) {
            service.stopForegroundService();
        }
    }

    /**
     * Removes the callback or listener of the active provider; with permission revoked, the
     * removal is skipped.
     */
    private void stopLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(SLAndroidPlatform.getApplication().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (useFusedProvider) {
                fusedClient.removeLocationUpdates(locationCallback);
            } else {
                locationManager.removeUpdates(locationListener);
            }
        }
    }

    private static SLLocationMgr instance = null;

    /**
     * Created on first call; construction also tries to start the location service.
     */
    public static SLLocationMgr getInstance() {
        if (instance == null) {
            instance = new SLLocationMgr();
        }

        return instance;
    }

    private static final int TIME_BETWEEN_SERVER_QUERIES = 300;     // Seconds between group queries to the server

    private static int trackingNotificationIcon = R.drawable.sl_ic_gps_black;  // trackingNotificationIcon is the android smallIcon to use for notifications.

    private static Class trackingNotificationActionClass = null;  // trackingNotificationActionClass is the Intent class to call when the user clicks on a notification.

    /**
     * Override coordinates, read only while explicitLocationSet is true.
     */
    private boolean explicitLocationSet = false;
    private double explicitLat = 0.0;
    private double explicitLon = 0.0;

    /**
     * Static so the service can register itself in onCreate whether or not the manager singleton
     * exists yet.
     */
    private static SLLocationService service;

    private final boolean useFusedProvider = true;
    private final FusedLocationProviderClient fusedClient;
    private final LocationRequest locationRequest;
    private final LocationCallback locationCallback;

    private final LocationManager locationManager;
    private final SLLocationListener locationListener;

    private boolean haveLocation = false;
    private boolean inBackground = false;

    /**
     * Far outside valid latitude and longitude ranges, so the first fix always passes the movement
     * check.
     */
    private double lat = 99999999.0;
    private double lon = 99999999.0;
    /**
     * Below -100, meaning no altitude has been read yet.
     */
    private double altitude = -10000.0;
    /**
     * Large enough that the first fix always counts as at least as accurate and replaces the
     * stored one.
     */
    private double accuracy = 999999.0;
    /**
     * Weight passed to SLDataMgr with the blended fix; 0.0 until a fix is accepted.
     */
    private double locationWeight = 0.0;

    /**
     * Holds one of the LOC_ constants below.
     */
    private int locationMode = LOC_OFF;

    private boolean customLocationFlag = false;
    private static final int LOC_ALWAYS = 1;
    private static final int LOC_FOREGROUND_ONLY = 2;
    private static final int LOC_OFF = 3;
    private static final int LOC_CUSTOM = 4;
}
