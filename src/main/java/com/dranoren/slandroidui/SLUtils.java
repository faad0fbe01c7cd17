package com.dranoren.slandroidui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dranoren.slandroidplatform.SLAppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers shared by the group and leaderboard screens.
 */
public class SLUtils {

    /**
     * Posted when the user picks a recent invite: its contacts are to be invited again.
     */
    public static class ACTION_CONTACTS_FROM_INVITE {
        public final List<SLAppPrefs.SLRecentContact> contacts;

        @SuppressWarnings("unchecked")
        public ACTION_CONTACTS_FROM_INVITE(List contacts) {
            this.contacts = contacts != null ? contacts : new ArrayList<SLAppPrefs.SLRecentContact>();
        }
    }

    /**
     * True when the device has a SIM ready to send text messages.
     */
    public static boolean isSimReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static void okDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
