/*
 * Tracks one achievement medal's target and completion state, and signals the first time season
 * statistics reach the target. checkIfComplete picks season-wide or per-resort stats, extracts the
 * value for medalCategory, and compares it with getCompletionTarget. On success it sets the
 * inherited completed flag and timestamp, optionally posts a system notification and a
 * notification-history entry, and posts an EventBus event. Both targets start at 0, so
 * setCompletionTarget must run before checking. loadState and saveState move the completed flag
 * and timestamp to and from JSON, and completeByPatch marks completion without stats, notification
 * or event.
 */
package com.dranoren.slandroidresortinfo.info;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLGuid;
import com.dranoren.slandroidplatform.datamgr.SLLocationMgr;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonStatsCurrent;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.datamgr.SLUnitUtil;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoMessageEvents;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SLMedalObj extends SLAchievementMedalBaseObj {
    public final int        medalCategory;      // Category of medal. Used for fetching data for completion tracking and text replacements. 1=Days; 2=VerticalFt; 3=Lifts; 4=Trails; 5=Beginner; 6=Medium; 7=Advanced; 8=Resorts; 9=DistanceMiles;
    public final int        medalType;          // Medal type

    private int             completionTarget;   // Target value to complete medal (ski days, ft, lifts, etc).
    private int             completionTargetMetric;   // Metric value to complete medal (ski days, ft, lifts, etc).

    //************************************************************************
    // SLMedalObj()
    //
    // Purpose: to create an Achievement medal
    //************************************************************************
    public SLMedalObj(int category, int type) {
        super();
        completionTarget = 0;
        completionTargetMetric = 0;
        medalCategory = category;
        medalType = type;
    }

    /**
     * Returns true at once if the medal is already complete, so the notification and event fire
     * once per object while completed stays set. Returns false without checking stats when the
     * medal belongs to a resort other than the one in seasonStatsCurrent. bQuiet suppresses only
     * the system notification and the history entry; the event and the log still happen.
     */
    public boolean checkIfComplete(SLSkiSeasonStatsCurrent seasonStatsCurrent, boolean bQuiet) {
        int categoryValue = 0;
        int notiticationValue = 0;
        if( completed) return true;
        SLSkiSeasonStatsCurrent.SLSkiSeasonStatsTimePeriod appropriateStats = null;
        // A null, empty or out-of-resort guid means the medal counts across all resorts. The guid
        // comparison ignores case.
        if( resortGuid == null || resortGuid.isEmpty() || SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid)) {
            appropriateStats = seasonStatsCurrent.seasonStatsAll;
        } else {
            // Nope So If Specified Check Resort Guid Or Fail
            if (seasonStatsCurrent.resortGuid.equalsIgnoreCase(resortGuid)) {
                appropriateStats = seasonStatsCurrent.seasonStatsResort;
            } else {
                return false;
            }
        }

        // Get Our Value For Category
        if( medalCategory == 1) {
            // Days
            categoryValue = appropriateStats.numDays;
            notiticationValue = categoryValue;

        } else if( medalCategory == 8) {
            // Resorts
            categoryValue = appropriateStats.numResorts;
            notiticationValue = categoryValue;

        } else if( medalCategory == 2) {
            // Vertical Ft
            categoryValue = (int) SLUnitUtil.verticalFeetToValue((float) appropriateStats.verticalDistanceFeet);
            // The target comparison uses the unit-converted value, to match the unit switch in
            // getCompletionTarget, while the notification text gets the raw feet truncated to an
            // int.
            notiticationValue = (int)appropriateStats.verticalDistanceFeet;

        } else if( medalCategory == 3) {
            // Lifts
            categoryValue = appropriateStats.numLifts;
            notiticationValue = categoryValue;

        } else if( medalCategory == 4) {
            // Trails
            categoryValue = appropriateStats.numTrails;
            notiticationValue = categoryValue;

        } else if( medalCategory == 5) {
            // Beginner
            categoryValue = appropriateStats.numBeginner;
            notiticationValue = categoryValue;

        } else if( medalCategory == 6) {
            // Medium
            categoryValue = appropriateStats.numIntermediate;
            notiticationValue = categoryValue;


        } else if( medalCategory == 7) {
            // Advanced
            categoryValue = appropriateStats.numAdvanced + appropriateStats.numExpert;
            // The advanced value counts both advanced and expert runs.
            notiticationValue = categoryValue;


        } else if( medalCategory == 9) {
            // Distance Miles
            categoryValue = (int) SLUnitUtil.distanceMilesToValue((float) appropriateStats.linearDistanceMiles);
            // Same split as the vertical category: converted miles for the comparison, raw miles
            // for the text.
            notiticationValue = (int)appropriateStats.linearDistanceMiles;
        }

        // See If We Met target
        if( categoryValue >= getCompletionTarget()) {
            // A category outside 1–9 leaves categoryValue at 0, so it completes only when the
            // target is 0 or less. Example: category 1 with target 10 and numDays 12 gives 12 >=
            // 10, so the medal completes.
            completed = true;
            completedTimestamp = new Date();

            if( !bQuiet) {
                // Generate Notification
                String notificationMsgText = getNotificationMsgText();
                // Empty message text skips the notification and the history entry, but the medal
                // still completes.
                if( !notificationMsgText.isEmpty()) {
                    String resortDateStr = SLTimeUtil.dateToResortTimeDaysPretty(completedTimestamp, SLAppInfo.getInstance().appTimezone);
                    String notificationDescStr = SLAchievementMgr.getInstance().replaceMedalStringWithValue(this, notificationMsgText, notiticationValue, resortDateStr);
                    String titleStr = getTitleText();
                    titleStr = SLAchievementMgr.getInstance().replaceMedalStringWithValue(this, titleStr, notiticationValue, resortDateStr);


                    // Local Notification
                    Intent notificationIntent = new Intent(SLAndroidPlatform.getApplication().getApplicationContext(), SLLocationMgr.getTrackingNotificationActionClass());
                    // NEW_TASK is needed to start an activity from a non-activity context, and
                    // CLEAR_TASK together with it replaces any existing task stack. The extra
                    // carries a deep-link path chosen by hasRealWorldAward.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (hasRealWorldAward()) {
                        // Put our deep link data into the notification
                        notificationIntent.putExtra("INTENT_EXTRA_NOTIFICATION_LAUNCH_PARAMS", "/stats/achievement_awards");
                    } else {
                        // Put our deep link data into the notification
                        notificationIntent.putExtra("INTENT_EXTRA_NOTIFICATION_LAUNCH_PARAMS", "/stats/achievement");
                    }
                    PendingIntent contentIntent = PendingIntent.getActivity(SLAndroidPlatform.getApplication().getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(SLAndroidPlatform.getApplication(), "sl_medal_channel_id");
                    builder.setContentText(notificationDescStr)
                            .setSmallIcon(SLLocationMgr.getTrackingNotificationIcon())
                            .setContentTitle(titleStr.toUpperCase())
                            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setContentIntent(contentIntent);

                    long runTime = new Date().getTime() / 1000;
                    // Seconds since the epoch, reduced modulo Integer.MAX_VALUE so the cast to int
                    // cannot go negative; any value below 2,147,483,647 passes through unchanged.
                    int notificationId = (int) (runTime % Integer.MAX_VALUE);

                    NotificationManager mNotificationManager = (NotificationManager) SLAndroidPlatform.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Creating a channel whose id already exists does not make a duplicate, so
                    // repeating this on every completion does no harm. The id must match the one
                    // given to the builder.
                    NotificationChannel channel = new NotificationChannel("sl_medal_channel_id", SLAppInfo.getInstance().appName, NotificationManager.IMPORTANCE_DEFAULT);
                    mNotificationManager.createNotificationChannel(channel);
                    Notification notification = builder.build();
                    mNotificationManager.notify(notificationId, notification);

                    // Add to our device history
                    String liveNotificationTimestampStr = SLTimeUtil.currentTimeAsServer();
                    // Records the same title and text in the app's own notification list, with a
                    // server-format timestamp.
                    SLNotificationMgr.SLNotificationMgrObj newNotification = new SLNotificationMgr.SLNotificationMgrObj(3,
                            titleStr,
                            notificationDescStr,
                            "",
                            "",
                            liveNotificationTimestampStr);
                    SLNotificationMgr.getInstance().addDeviceNotification(newNotification);
                }
            }

            // Post the medal trigger event
            EventBus.getDefault().post(new SLAndroidResortInfoMessageEvents.SL_EVENT_MEDAL_TRIGGER(guid));

            InfoLogUtil.logInfo(new StringBuilder("Completed Medal: ").append(guid).append(": "), title);
        }
        return completed;
    }

    /**
     * Sets the flag and the given timestamp directly, with no stats check, notification or
     * EventBus event.
     */
    public void completeByPatch( Date completedAt) {
        completed = true;
        completedTimestamp = completedAt;
        InfoLogUtil.logInfo(new StringBuilder("Patch Completed Medal: ").append(guid).append(": "), title);
    }

    /**
     * Both targets start at 0 in the constructor, so a medal whose targets are never set completes
     * on its first check.
     */
    public void setCompletionTarget(int target, int targetMetric) {
        completionTarget = target;
        completionTargetMetric = targetMetric;
    }

    /**
     * The metric target applies to categories 2 and 9 when the imperial preference is 0. Every
     * other case uses completionTarget.
     */
    public int getCompletionTarget() {
        if ((medalCategory == 2 || medalCategory == 9) && SLAppPrefs.getInstance().getImperialUnits() == 0) {
            return completionTargetMetric;
        }
        return completionTarget;
    }

    //************************************************************************
    // loadState()
    //
    // Purpose: to load earned state
    //************************************************************************
    public void loadState(JSONObject medalJSON) {
        // Missing keys default to 0 and an empty string, so absent data reads as not completed.
        // The timestamp is always replaced by whatever serverStringToDate returns.
        int        completeVal = medalJSON.optInt("completed", 0);
        String     completeTimestamp = medalJSON.optString("completed_timestamp", "");

        completed = (completeVal > 0);
        completedTimestamp = SLTimeUtil.serverStringToDate(completeTimestamp);

    }

    /**
     * Returns null for an incomplete medal, so callers must skip null. A completed medal yields
     * its guid, completed set to 1 and the server-format timestamp. On JSONException, the partly
     * filled object is returned.
     */
    public JSONObject saveState() {
        // If not completed dont bother saving
        if (!completed ) {
            return null;
        }

        JSONObject medalJSON = new JSONObject();
        try {
            medalJSON.put("guid", guid);
            if (completed == true) {
                medalJSON.put("completed", 1);
            } else {
                medalJSON.put("completed", 0);
            }
            medalJSON.put("completed_timestamp", SLTimeUtil.dateToServerString(completedTimestamp));
        } catch (JSONException e) {
            return medalJSON;
        }
        return medalJSON;
    }

}
