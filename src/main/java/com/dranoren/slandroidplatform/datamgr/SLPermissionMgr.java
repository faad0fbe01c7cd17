/*
 * Lazily created singleton that answers read-only questions about device state: whether the app is
 * under battery optimization, whether a power saver is on, and whether location is unusable. Each
 * method reads fresh state from system services or settings on every call, and the class keeps no
 * state of its own.
 */
package com.dranoren.slandroidplatform.datamgr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.dranoren.slandroidplatform.SLAndroidPlatform;

/**
 * A class to check permission, location and power saving state
 * <p>
 */
public class SLPermissionMgr {


    public static SLPermissionMgr getInstance() {
        if (instance == null) {
            instance = new SLPermissionMgr();
        }

        return instance;
    }


    /**
     * True when the app is not exempt from battery optimizations; false if PowerManager is
     * unavailable.
     */
    public boolean isBatteryOptimization() {
        PowerManager pm = (PowerManager) SLAndroidPlatform.getApplication().getApplicationContext().getSystemService(Context.POWER_SERVICE);

        if (pm != null) {
            return !pm.isIgnoringBatteryOptimizations(SLAndroidPlatform.getApplication().getPackageName());
        } else {
            return false;
        }
    }

    public boolean isHardwarePowerSaver() {
        String psmSwitchName = "psm_switch";
        String powerSaver = "user_powersaver_enable";

        // Settings.System.getString returns null when a key is absent, which counts as off.
        String psmSwitchStr = Settings.System.getString(SLAndroidPlatform.getApplication().getApplicationContext().getContentResolver(), psmSwitchName);
        String powerSaverStr = Settings.System.getString(SLAndroidPlatform.getApplication().getApplicationContext().getContentResolver(), powerSaver);

        boolean psmEnabled = false;
        boolean userPowerSaverEnabled = false;

        if ((psmSwitchStr != null) && (!psmSwitchStr.isEmpty()) && (TextUtils.equals(psmSwitchStr, "1"))) {
            psmEnabled = true;
        }

        if ((powerSaverStr != null) && (!powerSaverStr.isEmpty()) && (TextUtils.equals(powerSaverStr, "1"))) {
            userPowerSaverEnabled = true;
        }

        // Either setting equal to "1" means on; any other value, such as "0", counts as off.
        return (psmEnabled || userPowerSaverEnabled);
    }


    /**
     * Reports the platform battery saver state; false if PowerManager is unavailable.
     */
    public boolean isSoftwarePowerSaver() {
        PowerManager pwMgr = (PowerManager) SLAndroidPlatform.getApplication().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (pwMgr != null) {
            return pwMgr.isPowerSaveMode();
        } else {
            return false;
        }
    }

    /**
     * True when location services are off, fine location permission is missing, or the GPS
     * provider is disabled; false only when all three checks pass.
     */
    public boolean isLocationDenied() {
        LocationManager locationManager = (LocationManager) SLAndroidPlatform.getApplication().getSystemService(Context.LOCATION_SERVICE);

        // Must have location services turned on
        boolean isLocationServicesEnabled = locationManager.isLocationEnabled();
        if (!isLocationServicesEnabled) {
            return true;
        }

        // Must have permission to use location
        if (ActivityCompat.checkSelfPermission(SLAndroidPlatform.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The GPS provider is checked only once permission is granted.
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGpsEnabled) {
                return true;
            }
        } else {                // No permission so we can't be granted
            return true;
        }

        return false;
    }



    private SLPermissionMgr() {
    }

    static private SLPermissionMgr instance = null;
}
