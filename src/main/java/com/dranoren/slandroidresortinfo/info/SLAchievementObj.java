/*
 * Tracks progress on an achievement made of several steps. App events (location changes, entered
 * codes, changed and completed objects) go through the matching doSteps method to the
 * SLAchievementStep entries whose stepProcess fits that event, and completeType decides whether
 * only the first unfinished step or any unfinished step may react. A step answer of 2 can finish
 * the achievement through complete(), which shows an Android notification, records it with
 * SLNotificationMgr and posts an EventBus trigger, while an answer of 3 resets all progress.
 * checkIfTimedOut resets progress that has left its timePeriod window or its daily window. Steps
 * are built from JSON by processJsonSteps, and progress is saved with saveState and restored with
 * loadState, which has to run after the steps exist because it matches them by guid.
 */
package com.dranoren.slandroidresortinfo.info;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLLocationMgr;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.skiinfo.SLDataInfo;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoMessageEvents;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//------------------------------------------------------------------------
//------------------------------------------------------------------------
public class SLAchievementObj extends SLAchievementMedalBaseObj {
    /**
     * Zero means every step must be completed. A positive value, read from an
     * "override_num_to_complete" entry in processJsonSteps, is instead the number of completed
     * steps that finishes the achievement, and numSteps reports it as the total. Example: five
     * steps with an override of 3 finish once any three of them have stepStatus 1.
     */
    private int mOverrideNumStepsToComplete = 0;

    /**
     * Set together with siteFinderResortGuid, from a step entry that carries both
     * "site_finder_guid" and "site_finder_resort"; hasSiteFinderInfo requires both to be
     * non-empty.
     */
    public String siteFinderObjectGuid = "";
    public String siteFinderResortGuid = "";

    /**
     * Replaced as a whole by processJsonSteps. Every doSteps method walks it in list order, and
     * that is the order the in-order complete types enforce.
     */
    public ArrayList<SLAchievementStep> stepArray = new ArrayList<>();

    /**
     * checkIfTimedOut reads this to test startedTimestamp against the current day, week, month or
     * ski season.
     */
    public int timePeriod = 1;  // 1-daily, 2-weekly, 3-monthly, 4 -seasonly
    /**
     * The doSteps methods treat 0, 2 and 4 as in-order and 1, 3 and 5 as any-order. Types 2 to 5
     * also allow at most one step per resort day, and only 2 and 3 are reset by checkIfTimedOut
     * after a full missed day.
     */
    public int completeType = 0; // 0-in order, 1-any order, 2-same day in order, 3-same day any, 4-periodic in order, 5-periodic any

    /**
     * Restarted when an event arrives while no step is completed, and on every reset;
     * checkIfTimedOut measures the timePeriod window from this value.
     */
    public Date startedTimestamp = new Date();

    /**
     * Only compared against 3, in complete(), where type 3 gets a notification with no launch
     * parameter.
     */
    public int achievementType = 2;

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public SLAchievementObj() {
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public void doStepsLocationChanged(SLDataInfo data, String payloadString) {
        // Feeds a location update to the steps whose stepProcess is 0. A completed achievement
        // ignores every further event until reset or loadState clears the flag.
        if (completed) {
            return;
        }

        // Stamping the start only while nothing is completed makes the first event of a fresh
        // attempt the start of its timePeriod window. The stamp happens even when the event then
        // completes no step.
        if (areAnyStepsCompleted() == false) {
            this.startedTimestamp = new Date();
        }

        if ((this.completeType == 0) || (this.completeType == 2) || (this.completeType ==4 )) {
            // This is the in-order steps. It must be completed in order, so only the first
            // step that is not yet completed is processed.
            // If a step was already completed today, then we leave.
            if ((this.completeType ==2 ) || (this.completeType ==4 )) {
                // completedSameDay is true when the latest completed step finished on today's
                // resort date, so types 2 and 4 advance by at most one step per resort day.
                if (completedSameDay() == true) {
                    return;
                }
            }

            // Completed steps are skipped, so the loop reaches the first unfinished step. The
            // break at the bottom then stops after that one step, even when its stepProcess is not
            // 0, so a location event can never skip ahead to a later location step.
            for(SLAchievementStep step : stepArray) {
                if (step.stepStatus == 1) {
                    continue;
                }

                if (step.stepProcess == 0) {
                    // Only two answers matter here: 2 triggers the all-steps check, and 3 triggers
                    // a full reset. Any other value leaves the achievement unchanged.
                    int statusCode = step.doStepLocationChanged(data, payloadString);
                    if (statusCode == 3) {
                        // After the reset, the same location data is run again against the reset
                        // achievement, so the update that ended the attempt can count toward a new
                        // one.
                        reset();
                        SLLog.info("Reset achievement from locationChanged response: " + guid + ": " + title);

                        doStepsLocationChanged(data, payloadString);
                        break;
                    } else if (statusCode == 2) {
                        // With an override count set, this can complete the achievement before
                        // every step is done; without one, every step needs stepStatus 1.
                        if (areAllStepsCompleted() == true) {
                            complete();
                        }
                    }
                }
                break;
            }
        }
        else
        if ((this.completeType == 1) || (this.completeType == 3) || (this.completeType ==5 )) {
            if ((this.completeType ==3 ) || (this.completeType ==5 )) {
                if (completedSameDay() == true) {
                    return;
                }
            }

            // Unlike the in-order loop, every unfinished location step is offered the update in
            // list order until one answers 2 or 3. Steps with other stepProcess values are passed
            // over, so at most one step advances per update.
            for(SLAchievementStep step : stepArray) {
                if (step.stepStatus == 1) {
                    continue;
                }

                if (step.stepProcess == 0) {
                    int statusCode = step.doStepLocationChanged(data, payloadString);
                    if (statusCode == 3) {
                        reset();
                        SLLog.info("Reset achievement from locationChanged response: " + guid + ": " + title);

                        doStepsLocationChanged(data, payloadString);
                        break;
                    } else if (statusCode == 2) {
                        if (areAllStepsCompleted() == true) {
                            complete();
                        }
                        // Stopping after one completion keeps a single update from satisfying
                        // several steps at once.
                        break;
                    }
                }
            }
        }
        else {
            // Any completeType outside 0 to 5 is logged and the event is dropped.
            SLLog.error("Unknown achievement complete type: " + guid + ": " + completeType);
            return;
        }
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public void doStepsCode(String codeString) {
        // Same flow as doStepsLocationChanged, but for an entered code string and only for steps
        // whose stepProcess is 3.
        if (completed) {
            return;
        }

        if (areAnyStepsCompleted() == false) {
            this.startedTimestamp = new Date();
        }

        if ((this.completeType == 0) || (this.completeType == 2) || (this.completeType ==4 )) {
            // This is the in-order steps. It must be completed in order, so only the first
            // step that is not yet completed is processed.
            // If a step was already completed today, then we leave.
            if ((this.completeType ==2 ) || (this.completeType ==4 )) {
                if (completedSameDay() == true) {
                    return;
                }
            }

            // In order: only the first unfinished step is considered, and it reacts only if it is
            // a code step.
            for(SLAchievementStep step : stepArray) {
                if (step.stepStatus == 1) {
                    continue;
                }

                if (step.stepProcess == 3) {
                    int statusCode = step.doStepCode(codeString);
                    if (statusCode == 3) {
                        reset();
                        SLLog.info("Reset achievement from code response: " + guid + ": " + title);

                        // Replays the same code against the reset achievement.
                        doStepsCode(codeString);
                        break;
                    } else if (statusCode == 2) {
                        if (areAllStepsCompleted() == true) {
                            complete();
                        }
                    }
                }
                break;
            }
        }
        else
        if ((this.completeType == 1) || (this.completeType == 3) || (this.completeType ==5 )) {
            if ((this.completeType ==3 ) || (this.completeType ==5 )) {
                if (completedSameDay() == true) {
                    return;
                }
            }

            // This is the any order steps.
            for(SLAchievementStep step : stepArray) {
                if (step.stepStatus == 1) {
                    continue;
                }

                // Each unfinished code step is tried in turn until one answers 2 or 3.
                if (step.stepProcess == 3) {
                    int statusCode = step.doStepCode(codeString);
                    if (statusCode == 3) {
                        reset();
                        SLLog.info("Reset achievement from code response: " + guid + ": " + title);

                        doStepsCode(codeString);
                        break;
                    } else if (statusCode == 2) {
                        if (areAllStepsCompleted() == true) {
                            complete();
                        }
                        break;
                    }
                }
            }
        }
        else {
            SLLog.error("Unknown achievement complete type: " + guid + ": " + completeType);
            return;
        }
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public void doStepsChangedObj(SLDataInfo data, String payloadString) {
        // Same flow again for a changed object. It reaches only steps whose stepProcess is 2, and
        // those steps also receive completed-object events through doStepsCompletedObj.
        if (completed) {
            return;
        }

        if (areAnyStepsCompleted() == false) {
            this.startedTimestamp = new Date();
        }

        if ((this.completeType == 0) || (this.completeType == 2) || (this.completeType ==4 )) {
            // This is the in-order steps. It must be completed in order, so only the first
            // step that is not yet completed is processed.
            // If a step was already completed today, then we leave.
            if ((this.completeType ==2 ) || (this.completeType ==4 )) {
                if (completedSameDay() == true) {
                    return;
                }
            }

            for(SLAchievementStep step : stepArray) {
                if (step.stepStatus == 1) {
                    continue;
                }

                if (step.stepProcess == 2) {
                    int statusCode = step.doStepChangedObj(data, payloadString);
                    if (statusCode == 3) {
                        reset();
                        SLLog.info("Reset achievement from changedObj response: " + guid + ": " + title);

                        // Replays the changed-object data after the reset.
                        doStepsChangedObj(data, payloadString);
                        break;
                    } else if (statusCode == 2) {
                        if (areAllStepsCompleted() == true) {
                            complete();
                        }
                    }
                }
                break;
            }
        }
        else
        if ((this.completeType == 1) || (this.completeType == 3) || (this.completeType ==5 )) {
            if ((this.completeType ==3 ) || (this.completeType ==5 )) {
                if (completedSameDay() == true) {
                    return;
                }
            }

            for(SLAchievementStep step : stepArray) {
                if (step.stepStatus == 1) {
                    continue;
                }

                if (step.stepProcess == 2) {
                    int statusCode = step.doStepChangedObj(data, payloadString);
                    if (statusCode == 3) {
                        reset();
                        SLLog.info("Reset achievement from changedObj response: " + guid + ": " + title);

                        doStepsChangedObj(data, payloadString);
                        break;
                    } else if (statusCode == 2) {
                        if (areAllStepsCompleted() == true) {
                            complete();
                        }
                        break;
                    }
                }
            }
        }
        else {
            SLLog.error("Unknown achievement complete type: " + guid + ": " + completeType);
            return;
        }
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public void doStepsCompletedObj(SLDataInfo data, String payloadString) {
        // Completed-object events reach steps whose stepProcess is 1 or 2, so a process-2 step can
        // be advanced by either a changed object or a completed object.
        if (completed) {
            return;
        }

        if (areAnyStepsCompleted() == false) {
            this.startedTimestamp = new Date();
        }

        if ((this.completeType == 0) || (this.completeType == 2) || (this.completeType ==4 )) {
            // This is the in-order steps. It must be completed in order, so only the first
            // step that is not yet completed is processed.
            // If a step was already completed today, then we leave.
            if ((this.completeType ==2 ) || (this.completeType ==4 )) {
                if (completedSameDay() == true) {
                    return;
                }
            }

            for(SLAchievementStep step : stepArray) {
                if (step.stepStatus == 1) {
                    continue;
                }

                // The first unfinished step must be process 1 or 2. Otherwise the trailing break
                // ends the event without touching later steps.
                if ((step.stepProcess == 1) ||
                        (step.stepProcess == 2)) {
                    int statusCode = step.doStepCompletedObj(data, payloadString);
                    if (statusCode == 3) {
                        reset();
                        SLLog.info("Reset achievement from completedObj response: " + guid + ": " + title);

                        doStepsCompletedObj(data, payloadString);
                        break;
                    } else if (statusCode == 2) {
                        if (areAllStepsCompleted() == true) {
                            complete();
                        }
                        break;
                    }
                }
                break;
            }
        }
        else
        if ((this.completeType == 1) || (this.completeType == 3) || (this.completeType ==5 )) {
            if ((this.completeType ==3 ) || (this.completeType ==5 )) {
                if (completedSameDay() == true) {
                    return;
                }
            }

            for(SLAchievementStep step : stepArray) {
                if (step.stepStatus == 1) {
                    continue;
                }

                if ((step.stepProcess == 1) ||
                        (step.stepProcess == 2)) {
                    int statusCode = step.doStepCompletedObj(data, payloadString);
                    if (statusCode == 3) {
                        reset();
                        SLLog.info("Reset achievement from completedObj response: " + guid + ": " + title);

                        doStepsCompletedObj(data, payloadString);
                        break;
                    } else if (statusCode == 2) {
                        if (areAllStepsCompleted() == true) {
                            complete();
                        }
                        break;
                    }
                }
            }
        }
        else {
            SLLog.error("Unknown achievement complete type: " + guid + ": " + completeType);
            return;
        }
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public boolean checkIfTimedOut() {
        // Returns true only when it has just reset the achievement. A completed achievement, or an
        // attempt with no completed step, has nothing to time out, so both return false without
        // resetting.
        if (completed) {
            return false;
        }

        if (areAnyStepsCompleted() == false) {
            return false;
        }

        // The steps that are currently running have passed out of the valid time frame. So
        // the steps get reset for this current time frame.
        if (this.timePeriod == 1) {
            // The day, week and month checks hand the server string of startedTimestamp to
            // SLTimeUtil, which decides whether it falls inside the current period.
            if (SLTimeUtil.dateInCurrentDay(SLTimeUtil.dateToServerString(this.startedTimestamp)) == false) {
                reset();
                InfoLogUtil.logInfo(new StringBuilder("Reset achievement from day time period: ").append(guid).append(": "), title);
                return true;
            }
        }
        else
        if (this.timePeriod == 2) {
            if (SLTimeUtil.dateInCurrentWeek(SLTimeUtil.dateToServerString(this.startedTimestamp)) == false) {
                reset();
                InfoLogUtil.logInfo(new StringBuilder("Reset achievement from week time period: ").append(guid).append(": "), title);
                return true;
            }
        }
        else
        if (this.timePeriod == 3) {
            if (SLTimeUtil.dateInCurrentMonth(SLTimeUtil.dateToServerString(this.startedTimestamp)) == false) {
                reset();
                InfoLogUtil.logInfo(new StringBuilder("Reset achievement from month time period: ").append(guid).append(": "), title);
                return true;
            }
        }
        else
        if (this.timePeriod == 4) {
            // The season check converts now, the season start and the season end to dashed
            // resort-time strings and compares them by plain string ordering. A current date
            // before the start or after the end resets the attempt.
            SLSkiSeasonDisplay.SLSkiSeasonFilter skiSeasonFilter = SLSkiSeasonDisplay.SLSkiSeasonFilter.currentSeasonInstance();
            String seasonDate = skiSeasonFilter.start;
            seasonDate = SLTimeUtil.serverStringToResortTimeDashes(seasonDate,SLAppInfo.getInstance().appTimezone);
            String endSeasonDate = skiSeasonFilter.end;
            endSeasonDate = SLTimeUtil.serverStringToResortTimeDashes(endSeasonDate, SLAppInfo.getInstance().appTimezone);
            String currentDate = SLTimeUtil.serverStringToResortTimeDashes(SLTimeUtil.currentTimeAsServer(),SLAppInfo.getInstance().appTimezone);

            if (currentDate.compareTo(seasonDate) < 0) {
                reset();
                InfoLogUtil.logInfo(new StringBuilder("Reset achievement from season time period: ").append(guid).append(": "), title);
                return true;
            } else {
                if (currentDate.compareTo(endSeasonDate) > 0) {
                    reset();
                    InfoLogUtil.logInfo(new StringBuilder("Reset achievement from season time period: ").append(guid).append(": "), title);
                    return true;
                }
            }
        }

        // Once the period checks pass, same-day types 2 and 3 are also reset after a whole resort
        // day passes with no new step. Types 4 and 5 rely on the timePeriod window alone.
        if ((this.completeType == 2) ||
                (this.completeType == 3)) {
            // Finds the latest completedTimestamp among completed steps. At this point at least
            // one step has stepStatus 1, because areAnyStepsCompleted returned true for an
            // achievement that is not completed.
            Date lastCompleted = null;
            for(SLAchievementStep step : stepArray) {
                if (step.stepStatus == 1) {
                    if (lastCompleted == null) {
                        lastCompleted = step.completedTimestamp;
                    } else if (lastCompleted.getTime() < step.completedTimestamp.getTime()) {
                        lastCompleted = step.completedTimestamp;
                    }
                }
            }

            if (lastCompleted != null) {
                // Convert the date of the last completed step to resort time.
                String lastCompletedDate = SLTimeUtil.dateToServerString(lastCompleted);
                lastCompletedDate = SLTimeUtil.serverStringToResortTimeDashes(lastCompletedDate, SLAppInfo.getInstance().appTimezone);

                // Create a resort time for the end of the day of the last step we have completed.
                String endDateString = lastCompletedDate + " 23:59:59";
                // Parsed back to a Date with the app timezone so it can be compared in
                // milliseconds with the device clock.
                Date endDateToday = SLTimeUtil.resortStringToDate(endDateString, SLAppInfo.getInstance().appTimezone);

                Date currentDate = new Date();
                double deltaSeconds = (currentDate.getTime() - endDateToday.getTime()) / 1000.0;
                deltaSeconds = (long) deltaSeconds;
                // The cast to long drops any fractional second. Example: the last step was done
                // Monday 10:00 resort time, so the end of day is Monday 23:59:59. At Tuesday
                // 23:59:59 the delta is exactly 86400 and nothing happens; from Wednesday 00:00:00
                // the delta is 86401 and the attempt resets. So the next step has to be done no
                // later than the following day.
                if ((long) deltaSeconds > (60 * 60 * 24)) { // It's been 1 full day.
                    reset();
                    InfoLogUtil.logInfo(new StringBuilder("Reset achievement from daily time period: ").append(guid).append(": "), title);
                    return true;
                }
            }
        }
        return false;
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    private void reset() {
        // Clears completion, restarts the attempt clock, sets completedTimestamp to the epoch and
        // resets every step. The doSteps callers then replay their event, and checkIfTimedOut
        // returns true.
        this.completed = false;
        this.startedTimestamp = new Date();
        this.completedTimestamp = new Date(0);
        for(SLAchievementStep step : stepArray) {
            step.reset();
        }
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    private boolean completedSameDay() {
        // Picks the most recent completedTimestamp among steps with stepStatus 1; with no
        // completed step the method returns false.
        Date lastCompleted = null;
        for(SLAchievementStep step : stepArray) {
            if (step.stepStatus == 1) {
                if (lastCompleted == null) {
                    lastCompleted = step.completedTimestamp;
                } else if (lastCompleted.getTime() < step.completedTimestamp.getTime()) {
                    lastCompleted = step.completedTimestamp;
                }
            }
        }
        if (lastCompleted != null) {
            // Convert the date of the last completed step to resort time.
            String lastCompletedDate = SLTimeUtil.dateToServerString(lastCompleted);
            lastCompletedDate = SLTimeUtil.serverStringToResortTimeDashes(lastCompletedDate, SLAppInfo.getInstance().appTimezone);

            // Convert our 'now' date to resort time.
            String currentDate = SLTimeUtil.currentTimeAsServer();
            currentDate = SLTimeUtil.serverStringToResortTimeDashes(currentDate, SLAppInfo.getInstance().appTimezone);

            // Both strings are converted with the app timezone, so equality means the same resort
            // calendar date.
            if (lastCompletedDate.equalsIgnoreCase(currentDate)) {
                return true;
            }
        }
        return false;
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    private boolean areAnyStepsCompleted() {
        // A completed achievement counts as having progress even if its steps were never marked,
        // which is also what lets saveState persist it.
        if (completed) {
            return true;
        }

        for(SLAchievementStep step : stepArray) {
            if (step.stepStatus == 1) {
                return true;
            }
        }
        return false;
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    private boolean areAllStepsCompleted() {
        if (completed) {
            return true;
        }

        // With an override, extra completions still pass the check: 4 completed steps against an
        // override of 3 return true.
        if (mOverrideNumStepsToComplete > 0) {
            int allStepsCompleted = 0;
            for(SLAchievementStep step : stepArray) {
                if (step.stepStatus == 1) {
                    allStepsCompleted++;
                }
            }

            if (allStepsCompleted >= mOverrideNumStepsToComplete) {
                return true;
            } else {
                return false;
            }
        }

        // Without an override, every step needs stepStatus 1; an empty stepArray passes because
        // the loop never finds a failing step.
        for(SLAchievementStep step : stepArray) {
            if (step.stepStatus != 1) {
                return false;
            }
        }
        return true;
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    private void complete() {
        // Runs at most once per attempt. A second call while completed only logs an error, so no
        // duplicate notification or event is sent.
        if (completed) {
            String errorString = "Trying to double complete an achievement: " + this.guid + ": " + this.title;
            SLLog.error(errorString);
            return;
        }

        // The flag and timestamp are set first because the completion date shown below is
        // formatted from completedTimestamp.
        this.completed = true;
        this.completedTimestamp = new Date();

        String notificationString = getNotificationMsgText();
        // An empty notification text skips both the system notification and the SLNotificationMgr
        // entry, but the EventBus trigger and the log below still run.
        if (!notificationString.isEmpty()) {
            String dateCompleted = SLTimeUtil.dateToResortTimeDaysPretty(this.completedTimestamp, SLAppInfo.getInstance().appTimezone);
            // Both the body and the title go through SLAchievementMgr substitution, with value 0
            // and the pretty resort-time completion date.
            notificationString = SLAchievementMgr.getInstance().replaceAchievementStringWithValue(this, notificationString, 0, dateCompleted);
            String titleString = getTitleText();;
            titleString = SLAchievementMgr.getInstance().replaceAchievementStringWithValue(this, titleString, 0, dateCompleted);

            Intent trailRunIntent = new Intent(SLAndroidPlatform.getApplication().getApplicationContext(), SLLocationMgr.getTrackingNotificationActionClass());
            trailRunIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Achievements with a real-world award open the awards stats route, type 3 gets no
            // launch parameter, and all others open the achievement stats route.
            if (hasRealWorldAward() == true) {
                trailRunIntent.putExtra("INTENT_EXTRA_NOTIFICATION_LAUNCH_PARAMS", "/stats/achievement_awards");
            } else if (this.achievementType == 3) {
                // No launch target for this achievement type, only the notification is shown.
            } else {
                trailRunIntent.putExtra("INTENT_EXTRA_NOTIFICATION_LAUNCH_PARAMS", "/stats/achievement");
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means each new achievement notification
            // updates the extras of the same PendingIntent instead of creating a separate one.
            PendingIntent trailRunPendingIntent = PendingIntent.getActivity(SLAndroidPlatform.getApplication().getApplicationContext(), 0, trailRunIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(SLAndroidPlatform.getApplication(), "sl_achievement_channel_id")
                    .setContentText(notificationString)
                    .setSmallIcon(SLLocationMgr.getTrackingNotificationIcon())
                    .setContentTitle(titleString.toUpperCase())
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(trailRunPendingIntent);

            // The notification id is the current time in whole seconds modulo Integer.MAX_VALUE.
            // Two achievements completed within the same second therefore share an id, and the
            // later notification replaces the earlier one.
            int notifiUniqueId = ((int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE));
            NotificationManager notificationManager = SLAndroidPlatform.getApplication().getSystemService(NotificationManager.class);
            // The channel is created on every completion; creating a channel id that already
            // exists does not add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel("sl_achievement_channel_id", SLAppInfo.getInstance().appName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(notifiUniqueId, builder.build());

            String nowText = SLTimeUtil.currentTimeAsServer();
            // Also records the notification in SLNotificationMgr with type 3 and the current
            // server time.
            SLNotificationMgr.SLNotificationMgrObj notificationObj = new SLNotificationMgr.SLNotificationMgrObj(3, titleString, notificationString,
                    "", "", nowText);
            SLNotificationMgr.getInstance().addDeviceNotification(notificationObj);
        }

        // Posted for every completion, with or without a notification, and carries the achievement
        // guid.
        EventBus.getDefault().post(new SLAndroidResortInfoMessageEvents.SL_EVENT_ACHIEVEMENT_TRIGGER(this.guid));

        StringBuilder logString = new StringBuilder("Completed Achievement: ").append(this.guid).append(": ");
        InfoLogUtil.logInfo(logString, this.title);
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public void completeByPatch(Date inDate) {

        // Each step whose stepStatus is not 2 is patched as completed at inDate, and then the
        // achievement is completed. complete() stamps the current time and shows the notification,
        // so completedTimestamp is overwritten with inDate afterwards. If the achievement was
        // already completed, complete() only logs its error, and the date is still replaced.
        for(SLAchievementStep step : stepArray) {
            if (step.stepStatus != 2) {
                step.completeByPatch(inDate);
            }
        }

        complete();
        this.completed = true;
        this.completedTimestamp = inDate;

        StringBuilder logString = new StringBuilder("Patch Completed Achievement: ").append(this.guid).append(": ");
        InfoLogUtil.logInfo(logString, this.title);
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public void completeStepByPatch(String inStepGuid, Date inDate) {
        // Patches every step whose guid matches case-insensitively and whose stepStatus is not 2.
        // The achievement is completed only if the rule in areAllStepsCompleted is now met, so an
        // override count applies here too.
        for(SLAchievementStep step : stepArray) {
            if (step.guid.equalsIgnoreCase(inStepGuid)) {
                if (step.stepStatus != 2) {
                    step.completeByPatch(inDate);
                }
            }
        }

        if (areAllStepsCompleted() == true) {
            complete();
        }

        String logString = "Patch Completed Achievement Step: " + this.guid + ": " + this.title + ": " + inStepGuid;
        SLLog.info(logString);
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public boolean hasStepDescriptions() {
        // True as soon as any step has a non-null, non-empty description; an empty stepArray gives
        // false.
        for(SLAchievementStep step : stepArray) {
            String stepDescriptionText = step.getStepDescriptionText();
            if ((stepDescriptionText != null) && (!stepDescriptionText.isEmpty())) {
                return true;
            }
        }
        return false;
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public boolean hasSiteFinderInfo() {
        // Both guids are needed, since a site-finder target is identified only by the pair.
        if ((siteFinderObjectGuid == null) || (siteFinderObjectGuid.isEmpty())) {
            return false;
        }
        if ((siteFinderResortGuid == null) || (siteFinderResortGuid.isEmpty())) {
            return false;
        }
        return true;
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public int numSteps() {
        // When set, the override replaces the list length as the total, matching the completion
        // rule in areAllStepsCompleted.
        if (mOverrideNumStepsToComplete > 0) {
            return mOverrideNumStepsToComplete;
        } else {
            return stepArray.size();
        }
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public int numCompletedSteps() {
        // A completed achievement reports the full total even if its steps were not all marked, so
        // once done the count equals numSteps.
        if (completed) {
            if (mOverrideNumStepsToComplete > 0) {
                return mOverrideNumStepsToComplete;
            } else {
                return stepArray.size();
            }
        }
        int allStepsCompleted = 0;
        for (SLAchievementStep step : stepArray) {
            if (step.stepStatus == 1) {
                allStepsCompleted++;
            }
        }
        // The count is capped at the override so progress never reads higher than numSteps: 4
        // completed steps with an override of 3 report 3.
        if ((mOverrideNumStepsToComplete > 0) && (allStepsCompleted > mOverrideNumStepsToComplete)) {
            return mOverrideNumStepsToComplete;
        } else {
            return allStepsCompleted;
        }
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public boolean inProgress() {
        // Started but not finished: the achievement is not completed and at least one step has
        // stepStatus 1.
        if (completed) {
            return false;
        }

        for(SLAchievementStep step : stepArray) {
            if (step.stepStatus == 1) {
                return true;
            }
        }
        return false;
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public JSONObject saveState() {
        // Returns null for an achievement with no progress, so only started or completed
        // achievements produce state; a JSONException also yields null.
        if (areAnyStepsCompleted() == false) {
            return null;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("guid", this.guid);
            if (this.completed == true) {
                data.put("completed", 1);
            } else {
                data.put("completed", 0);
            }

            // Both timestamps are written as server strings; after reset() the completed one is
            // the epoch.
            String startedTimestampString = SLTimeUtil.dateToServerString(this.startedTimestamp);
            String completedTimestampString = SLTimeUtil.dateToServerString(this.completedTimestamp);
            data.put("started_timestamp", startedTimestampString);
            data.put("completed_timestamp", completedTimestampString);

            JSONArray stepArrayItem = new JSONArray();
            // Every step is written, finished or not, keyed by guid so loadState can match it
            // back. Each step supplies its own value through saveStepValue.
            for(SLAchievementStep step : stepArray) {
                JSONObject stepItem = new JSONObject();
                stepItem.put("guid", step.guid);
                stepItem.put("step_status", step.stepStatus);
                stepItem.put("step_value", step.saveStepValue());
                String completedTimestampString2 = SLTimeUtil.dateToServerString(step.completedTimestamp);
                stepItem.put("completed_timestamp", completedTimestampString2);

                stepArrayItem.put(stepItem);
            }

            data.put("steps", stepArrayItem);

        } catch (JSONException e) {
            e.printStackTrace();
            SLLog.error("Unable to save achievement state: " + this.title);
            return null;
        }

        return data;
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public void loadState(JSONObject data) {
        // Reads the format that saveState writes, with defaults for missing keys, so an absent
        // "completed" means not completed. The top-level guid is not checked, so the caller has to
        // pass state that belongs to this achievement.
        int completedInt = data.optInt("completed", 0);
        String startedTimeString = data.optString("started_timestamp", "");
        String completedTimeString = data.optString("completed_timestamp", "");

        this.completed = (completedInt > 0);
        this.startedTimestamp = SLTimeUtil.serverStringToDate(startedTimeString);
        this.completedTimestamp = SLTimeUtil.serverStringToDate(completedTimeString);

        JSONArray jsonSteps = data.optJSONArray("steps");
        // Without a steps array, only the achievement-level flag and timestamps change, and the
        // steps keep their current state.
        if (jsonSteps == null) {
            return;
        }

        for (int ii = 0; ii < jsonSteps.length(); ii++) {
            JSONObject jsonStep = jsonSteps.optJSONObject(ii);
            if (jsonStep == null) {
                continue;
            }

            String stepGuid = jsonStep.optString("guid", "");

            // Steps are matched by guid in the current stepArray, so processJsonSteps must already
            // have built them. Saved steps with no match are skipped, and steps missing from the
            // saved array keep their state.
            SLAchievementStep step = getStep(stepGuid);
            if (step != null) {
                int stepStatus = jsonStep.optInt("step_status", 0);
                int stepValue = jsonStep.optInt("step_value", 0);
                String achievementStateCompletedTimestampString = jsonStep.optString("completed_timestamp", "");

                Date completedTimestamp = SLTimeUtil.serverStringToDate(achievementStateCompletedTimestampString);
                step.load(stepStatus, stepValue, completedTimestamp);
            }
        }
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    private SLAchievementStep getStep(String stepGuid) {
        // Case-insensitive match; the first step with the guid wins, and null means no step has
        // it.
        for(SLAchievementStep step : stepArray) {
            if (step.guid.equalsIgnoreCase(stepGuid)) {
                return step;
            }
        }
        return null;
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    public boolean processJsonSteps(JSONArray jsonSteps) {
        // The site-finder fields and the override are cleared before parsing, so a definition that
        // no longer carries them drops them. They stay cleared, or only partly set, when parsing
        // fails below.
        siteFinderObjectGuid = "";
        siteFinderResortGuid = "";
        mOverrideNumStepsToComplete = 0;

        // Steps are collected in a separate list and only swapped into stepArray after every entry
        // has parsed, so a failed parse keeps the previous steps.
        ArrayList<SLAchievementStep> processStepArray = new ArrayList<>(jsonSteps.length());

        for (int ii = 0; ii < jsonSteps.length(); ii++) {
            JSONObject jsonStep = jsonSteps.optJSONObject(ii);
            if (jsonStep == null) {
                SLLog.error("Achievement step dictionary is empty: " + title);
                return false;
            }

            // An entry with a positive override_num_to_complete is a setting, not a step; if
            // several appear, the last one wins.
            int overrideNumStepsToComplete = jsonStep.optInt("override_num_to_complete", 0);
            if (overrideNumStepsToComplete > 0) {
                mOverrideNumStepsToComplete = overrideNumStepsToComplete;
                continue;
            }

            // An entry with a site_finder_guid is also not a step. It sets both site-finder fields
            // only when a resort guid is present too; otherwise it logs an error and is skipped.
            String siteFinderObjectGuidStr = jsonStep.optString("site_finder_guid", "");
            if ((siteFinderObjectGuidStr != null) && (!siteFinderObjectGuidStr.isEmpty())) {
                String siteFinderResortGuidStr = jsonStep.optString("site_finder_resort", "");
                if ((siteFinderResortGuidStr != null) && (!siteFinderResortGuidStr.isEmpty())) {
                    siteFinderObjectGuid = siteFinderObjectGuidStr;
                    siteFinderResortGuid = siteFinderResortGuidStr;
                } else {
                    SLLog.error("Invalid Site Finder resort guid: Achievement: " + title);
                }
                continue;
            }

            String stepType = jsonStep.optString("type", "");
            // Any other entry becomes a step through the factory, chosen by its type; a null
            // result aborts the whole parse with false.
            SLAchievementStep step = SLAchievementStepFactory.getInstance().createStep(stepType, jsonStep);
            if (step == null) {
                return false;
            }

            processStepArray.add(step);
        }

        // The old step objects and their progress are no longer used after this, so saved state
        // has to be applied again with loadState.
        stepArray = processStepArray;
        return true;
    }
}
//------------------------------------------------------------------------
//------------------------------------------------------------------------
