/*
 * Keeps one user's profile, map position and per-group stats state, and turns raw GPS fixes into
 * ski-object locations and stats increments. setLocalUserLocation filters each fix for jumps of
 * over 500 feet, stores it in userLocation, then calls calculateLocation followed by
 * updateLiftWaitData. calculateLocation maps the position through curResort.getMapLocation. For
 * the local user only, it also tracks altitude direction, builds an incremental stats record for
 * SLSkiSeasonMgr.incrementStats, reports to SLServerComm and posts EventBus events. lastResult
 * links each call to the previous one, and newGroupStarted clears that chain; the getters read
 * group totals back from SLSkiSeasonMgr.
 */
package com.dranoren.slandroidplatform.datamgr;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dranoren.slandroidplatform.R;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLMessageEvents;
import com.dranoren.slandroidplatform.math.SLCollision;
import com.dranoren.slandroidplatform.modelForDB.SkiGroup;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidplatform.skiinfo.SLLiftInfo;
import com.dranoren.slandroidplatform.skiinfo.SLMapResult;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class SLUser {
    /**
     * The constructor reads and then increments this counter, so users get local ids 1, 2, 3 and
     * so on in creation order.
     */
    private static int localIdCounter = 1;

    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public SLGuid guid = new SLGuid();
    public SLLocation userLocation = new SLLocation();
    public String hitServerStr = "Unknown";
    /**
     * isActiveUser treats 0, 11, 12 and 13 as inactive and every other value as active, so the
     * default of 1 counts as active.
     */
    public int status = 1;
    /**
     * Filled by retrieveUserImage, either from a bundled drawable for bots or through
     * SLContactImageMgr for other users.
     */
    public Bitmap image = null;
    public SLGuid profilePhotoRefGuid = new SLGuid();
    /**
     * Set to true for bots and when a file image exists for the guid; set to false when the
     * contact-image fallback is used.
     */
    public boolean hasProfilePhoto = false;

    public boolean isBot = false;

    /**
     * Both are written only by tick. countdown cycles through a 1.0 period, matching
     * getCountdownConst.
     */
    private float dt, countdown;

    /**
     * These hold a fix that landed more than 500 feet from the stored position. It is applied only
     * if the next fix lands within 500 feet of it.
     */
    private double pendingLatitude;
    private double pendingLongitude;
    private double pendingAltitude;
    private double pendingGpsAcc;
    private double pendingConfidence;

    /**
     * aveMiles and aveSeconds add up distance and time for the whole group to give the average
     * speed. runMiles and runSeconds are zeroed whenever the ski object changes.
     */
    private double aveMiles = 0;
    private double aveSeconds = 0;
    private double runMiles = 0;
    private double runSeconds = 0;
    /**
     * The hike branch only credits vertical when both this and the new altitude are above -100, so
     * the initial -9999 blocks the first reading.
     */
    private double lastAltitude = -9999;
    /**
     * Latest accepted speed in miles per hour. It is set to 0 on lifts, in buildings and whenever
     * no stats are computed.
     */
    private double curSpeed = 0;
    /**
     * -999 marks these as unset. altitudeRef is the altitude from which the next credited drop is
     * measured; High and Low are updated as readings move while the direction is tracked.
     */
    private float altitudeHigh = -999, altitudeLow = -999, altitudeRef = -999;
    /**
     * Direction state used to decide when a drop in altitude counts as skiing vertical.
     */
    enum AltitudeMovement{
        eAltitudeMovementUnknown,
        eAltitudeMovementUp,
        eAltitudeMovementDown
    }
    private AltitudeMovement altitudeMovement = AltitudeMovement.eAltitudeMovementUnknown;
    /**
     * Counts consecutive readings that move against the current direction past the previous
     * reading. A direction flip needs at least 3 of these plus a move of more than 50.
     */
    private int altitudeStreak = 0;

    /**
     * One nearby lift and the time the user first came within range of it, used to measure lift
     * wait time.
     */
    private static class LiftWaitEntry{
        public String liftGuid = null;
        public Date waitStart = null;
    }
    /**
     * Map result from the previous calculateLocation call. It is used to detect object changes and
     * to measure distance and elapsed time between fixes.
     */
    public SLMapResult lastResult = null;
    /**
     * Holds LiftWaitEntry items. It is rebuilt on every updateLiftWaitData call while lifts are
     * nearby.
     */
    private ArrayList pendingLifts = new ArrayList();
    /**
     * Lift whose wait was last reported. It is skipped when entries are rebuilt, so the same wait
     * is not sent twice; it is cleared once no lift is in range.
     */
    private String lastLiftGuid = null;
    private boolean locationJumpPending = false;
    private Date pendingTime = new Date();

    /**
     * Unique per instance in this process, assigned from localIdCounter.
     */
    private final int localId;

    public SLUser() {
        localId = localIdCounter++;
        // Starts the photo reference at the out-of-resort guid until a real one is assigned.
        profilePhotoRefGuid.guid = SLGuid.getOutofResortGuid();
    }

    /**
     * Measures how long the user waits near a lift. Lifts within 150 of the position get an entry
     * stamped with the fix time. When the user's current object is one of those lifts and is at
     * least 10 percent along, the elapsed seconds are sent with doLiftDataAdd. It depends on
     * userLocation already being updated by calculateLocation in the same fix, and does nothing
     * without a current resort and group.
     */
    private void updateLiftWaitData(){
        if(SLResortList.getInstance().curResort == null) return;
        if(SLDataMgr.getInstance().getCurGroup() == null) return;

        ArrayList arr = SLResortList.getInstance().curResort.getLiftsWithinDistance(userLocation.latitude, userLocation.longitude, 150);
        // With no lift in range and a current object other than dataType 1 (treated as a lift
        // point in calculateLocation), all waiting state is dropped. On a dataType 1 object the
        // entries are kept, so a ride that has moved out of range can still be reported.
        if(arr.size() == 0 && userLocation.dataType != 1) {
            pendingLifts.clear();
            lastLiftGuid = null;
            return;
        }
        if(arr.size() > 0) {
            boolean found = false;
            ArrayList newPendingArray = new ArrayList();
            for (int i = 0; i < arr.size(); i++) {
                SLLiftInfo lift = (SLLiftInfo) arr.get(i);
                Date waitStart = null;
                // Carries over an existing start time, so the wait counts from first coming into
                // range rather than from this fix.
                for (int j = 0; j < pendingLifts.size(); j++) {
                    LiftWaitEntry liftWaitEntry = (LiftWaitEntry) pendingLifts.get(j);
                    if (liftWaitEntry.liftGuid.equalsIgnoreCase(lift.guid.guid)) {
                        waitStart = liftWaitEntry.waitStart;
                    }
                }
                // This check comes after the lookup but before the entry is added, so the lift
                // just reported gets no new entry until lastLiftGuid is cleared.
                if (lastLiftGuid != null && lift.guid.isEqual(lastLiftGuid)) continue;

                LiftWaitEntry liftWaitEntry = new LiftWaitEntry();
                liftWaitEntry.liftGuid = lift.guid.guid;
                // found records whether the user's current object is one of the lifts in range.
                if (userLocation.objectGuid.equalsIgnoreCase(liftWaitEntry.liftGuid)) {
                    found = true;
                }
                if (waitStart != null) {
                    liftWaitEntry.waitStart = waitStart;
                } else {
                    liftWaitEntry.waitStart = userLocation.modifiedDate;
                }
                newPendingArray.add(liftWaitEntry);
            }
            // When the current lift is no longer in range, its old entry is kept so the ride in
            // progress still ends with a report.
            if (!found) {
                for (int j = 0; j < pendingLifts.size(); j++) {
                    LiftWaitEntry liftWaitEntry = (LiftWaitEntry) pendingLifts.get(j);
                    if(userLocation.objectGuid.equalsIgnoreCase(liftWaitEntry.liftGuid)){
                        newPendingArray.add(liftWaitEntry);
                    }
                }
            }
            pendingLifts = newPendingArray;
        }
        boolean sentEntry = false;
        for (int j = 0; j < pendingLifts.size(); j++) {
            LiftWaitEntry liftWaitEntry = (LiftWaitEntry) pendingLifts.get(j);
            if(userLocation.objectGuid.equalsIgnoreCase(liftWaitEntry.liftGuid)){
                // The wait ends once the user is at least 10 percent along the lift. For example,
                // a wait start 450000 ms before this fix's modifiedDate sends 450 seconds.
                if(userLocation.percentage >= 10) {
                    long waitSeconds = (userLocation.modifiedDate.getTime() - liftWaitEntry.waitStart.getTime())/1000;
                    SLServerComm.getInstance().liftWaitDataAdd.doLiftDataAdd(liftWaitEntry.liftGuid, (int)waitSeconds);
                    lastLiftGuid = liftWaitEntry.liftGuid;
                    sentEntry = true;
                }
            }
        }
        // Clearing after a report starts the next wait fresh; lastLiftGuid stops the reported lift
        // from coming straight back.
        if(sentEntry == true) {
            pendingLifts.clear();
        }
    }

    /**
     * Resolves userLocation to a ski object and percentage and stores it. For the local user in an
     * active group, it also updates the altitude tracker, adds incremental stats, sends the
     * location to the server and posts events. It ends by saving this result as lastResult for the
     * next call.
     */
    public void calculateLocation() {
        if(SLResortList.getInstance().curResort == null) {
            return;
        }
        // If info has a dataType not handled below, these defaults are what gets stored.
        int resultGuidClosestPointPercentage = 0;
        int resultDataType = 6;
        String resultGuidStr = "";
        // The previous result is passed in alongside the current location.
        SLMapResult result = SLResortList.getInstance().curResort.getMapLocation(userLocation, lastResult);

        if (result.inResort == false) {
            resultGuidStr = SLGuid.getOutofResortGuid();
            resultGuidClosestPointPercentage = 0;
            resultDataType = 6;
        }
        else {
            if (result.info == null) {
                resultGuidStr = SLGuid.getInResortGuid();
                resultGuidClosestPointPercentage = 0;
                resultDataType = 5;
            }
            else {
                // Types 3, 8, 9 and 4 are reported as a whole object at 100 percent.
                if (result.info.dataType == 3) {
                    resultGuidStr = result.info.guid.guid;
                    resultGuidClosestPointPercentage = 100;
                    resultDataType = 3;
                }
                else if (result.info.dataType == 8) {
                    resultGuidStr = result.info.guid.guid;
                    resultGuidClosestPointPercentage = 100;
                    resultDataType = 8;
                }
                else if (result.info.dataType == 9) {
                    resultGuidStr = result.info.guid.guid;
                    resultGuidClosestPointPercentage = 100;
                    resultDataType = 9;
                } else if (result.info.dataType == 4) {
                    resultGuidStr = result.info.guid.guid;
                    resultGuidClosestPointPercentage = 100;
                    resultDataType = 4;
                }
                else if (result.info.dataType == 2) {
                    resultGuidStr = result.info.guid.guid;
                    // Rounds the fraction to the nearest ten percent: 0.437 times 10 is 4.37,
                    // which rounds to 4, then times 10 gives 40.
                    resultGuidClosestPointPercentage = (int)((float)Math.round(result.percentage * 10) * 10);
                    resultDataType = 2;
                }
                else if (result.info.dataType == 7) {
                    resultGuidStr = result.info.guid.guid;
                    resultGuidClosestPointPercentage = (int)((float)Math.round(result.percentage * 10) * 10);
                    resultDataType = 7;
                }
                else if (result.info.dataType == 1) {
                    resultGuidStr = result.info.guid.guid;
                    resultGuidClosestPointPercentage = (int)((float)Math.round(result.percentage * 10) * 10);
                    resultDataType = 1;
                }
                else if (result.info.dataType == 10) {
                    resultGuidStr = result.info.guid.guid;
                    // Type 10 rounds to the nearest two percent instead: 0.437 times 50 is 21.85,
                    // which rounds to 22, then times 2 gives 44.
                    resultGuidClosestPointPercentage = (int)((float)Math.round(result.percentage * 50) * 2);
                    resultDataType = 10;
                }
            }
        }
        setLocationInfoWithGPS(resultGuidStr, resultDataType, resultGuidClosestPointPercentage, userLocation.latitude, userLocation.longitude);

        // Only the local user gets stats, server sends and events; other users only have their
        // location info and lastResult updated.
        if (SLDataMgr.getInstance().userLocal == this) {
            SLGroup group = SLDataMgr.getInstance().getCurGroup();
            // With no group, or an inactive one, the result is still saved so the next tick
            // compares against it.
            if(group == null) {
                userLocation.needToSendToServer = false;
                lastResult = result;
                return;
            }
            if(group.getActive() == false) {
                userLocation.needToSendToServer = false;
                lastResult = result;
                return;
            }

            // An object change is the first result, or a move between no object and an object; a
            // guid change is checked further down.
            boolean changedSkiObject = false;
            if (lastResult == null) {
                changedSkiObject = true;
            }
            else{
                if (lastResult != null && lastResult.info != null && result.info == null) {
                    changedSkiObject = true;
                }
                else if (lastResult != null && lastResult.info == null && result.info != null) {
                    changedSkiObject = true;
                }
            }
            boolean inSkiObject = false;
            // inSkiObject excludes results whose guid is either of the special in-resort or
            // out-of-resort guids.
            if(result.info != null && SLGuid.getOutofResortGuid().equalsIgnoreCase(result.info.guid.guid) == false &&
                    SLGuid.getInResortGuid().equalsIgnoreCase(result.info.guid.guid) == false){
                inSkiObject = true;
            }
            // currentAltitude is this tick's absolute altitude, and verticalFeetToAdd holds
            // the drop credited this tick. Both use the unit of userLocation.altitude; no
            // conversion is done.
            float currentAltitude = (float)userLocation.altitude;
            float verticalFeetToAdd = 0;
            // Outside a ski object the tracker resets, so each new object starts from a fresh
            // baseline.
            if(inSkiObject == false){
                altitudeMovement = AltitudeMovement.eAltitudeMovementUnknown;
                altitudeHigh = -999;
                altitudeLow = -999;
                altitudeRef = -999;
                altitudeStreak = 0;
            } else{
                // The first reading seeds High, Low and Ref. A direction is picked once altitude
                // moves more than 50 from the seed. For example, seed 1000 then reading 940
                // switches to Down, credits 60 and sets Ref to 940. Altitudes at or below zero
                // keep re-seeding because altitudeHigh never becomes positive.
                if(altitudeMovement == AltitudeMovement.eAltitudeMovementUnknown){
                    if(altitudeHigh > 0){
                        if(currentAltitude - altitudeHigh > 50){
                            altitudeHigh = currentAltitude;
                            altitudeMovement = AltitudeMovement.eAltitudeMovementUp;
                            altitudeStreak = 0;
                        } else if(altitudeLow - currentAltitude > 50){
                            altitudeMovement = AltitudeMovement.eAltitudeMovementDown;
                            altitudeStreak = 0;
                            altitudeLow = currentAltitude;
                            verticalFeetToAdd = (altitudeRef - altitudeLow);
                            altitudeRef = currentAltitude;
                        }
                    } else{
                        altitudeHigh = currentAltitude;
                        altitudeLow = currentAltitude;
                        altitudeRef = currentAltitude;
                        altitudeStreak = 0;
                    }
                } else{
                    // New highs raise altitudeHigh, and a fall of more than 100 resets it.
                    // Switching to Down needs a fall of more than 50 with a streak of at least 3,
                    // and credits the whole fall. For example, high 2000 and reading 1940 credit
                    // 60. Falls of 0.1 or less are ignored.
                    if(altitudeMovement == AltitudeMovement.eAltitudeMovementUp) {
                        if (currentAltitude > altitudeHigh) {
                            altitudeHigh = currentAltitude;
                        } else {
                            float distToHigh = altitudeHigh - currentAltitude;
                            if (distToHigh > 100) {
                                // lost track of altitude probably.
                                altitudeHigh = currentAltitude;
                            } else if (distToHigh > 0.1f) {
                                if(distToHigh > 50 && altitudeStreak >= 3){
                                    altitudeMovement = AltitudeMovement.eAltitudeMovementDown;
                                    altitudeStreak = 0;
                                    altitudeLow = currentAltitude;
                                    altitudeRef = currentAltitude;
                                    verticalFeetToAdd = distToHigh;
                                } else {
                                    if(currentAltitude < altitudeLow)
                                        altitudeStreak++;
                                    else {
                                        altitudeStreak = 0;
                                    }
                                }
                                altitudeLow = currentAltitude;
                            }
                        }
                    } else if(altitudeMovement == AltitudeMovement.eAltitudeMovementDown){
                        // Each new low credits the drop from Ref and moves Ref down. For example,
                        // Ref 1500 and reading 1480 credit 20. A single drop of more than 100 is
                        // treated as lost tracking: the baselines reset and nothing is credited.
                        if(currentAltitude < altitudeLow){
                            float distToLow = currentAltitude - altitudeLow;
                            if (distToLow < -100) {
                                // lost track of altitude probably.
                                altitudeLow = currentAltitude;
                                altitudeRef = currentAltitude;
                                verticalFeetToAdd = 0;
                            }
                            else {
                                altitudeLow = currentAltitude;
                                if(altitudeRef > altitudeLow){
                                    verticalFeetToAdd = (altitudeRef - altitudeLow);
                                    altitudeRef = currentAltitude;
                                } else{
                                    verticalFeetToAdd = 0;
                                }
                            }
                        } else {
                            // While descending, rises never credit vertical. A rise of more than
                            // 50 with a streak of at least 3 switches to Up; here altitudeHigh
                            // holds the previous reading, so the streak counts consecutive rises.
                            float distToLow = currentAltitude - altitudeLow;
                            if(distToLow > 100){
                                // lost track of altitude probably.
                                altitudeLow = currentAltitude;
                            } else if (distToLow > 0.1f) {
                                if(distToLow > 50 && altitudeStreak >= 3){
                                    altitudeHigh = currentAltitude;
                                    altitudeMovement = AltitudeMovement.eAltitudeMovementUp;
                                    altitudeStreak = 0;
                                    altitudeRef = currentAltitude;
                                } else {
                                    if(currentAltitude > altitudeHigh)
                                        altitudeStreak++;
                                    else {
                                        altitudeStreak = 0;
                                    }
                                }
                                altitudeHigh = currentAltitude;
                            }
                        }
                    }
                }
            }
            SkiGroup skiGroup = SLSkiSeasonMgr.getInstance().findGroupInDB(group);
            // Stats are only computed when both the previous and current results are inside an
            // object.
            if (lastResult != null && lastResult.info != null && result.info != null) {
                if(lastResult.info.guid.isEqualGuid(result.info.guid) == false){
                    changedSkiObject = true;
                }
                //Incremental Stats (linear miles, total time, & vertical feet).
                // Note: All values sent here are INCREMENTAL, this means they ADD to the current time.
                //  For example, If the current time is 10 and the incremental value sent is 3, then the new value stored is 13.
                SLSkiSeasonMgr.SLSkiSeasonStatsIncrement stats = new SLSkiSeasonMgr.SLSkiSeasonStatsIncrement();
                stats.created = new Date();
                stats.curLatitude = (float)userLocation.latitude;
                stats.curLongitude = (float)userLocation.longitude;
                stats.confidence = (float)userLocation.confidence;
                // The record keeps the lower of the previous and current confidence.
                if(userLocation.previousConfidence < userLocation.confidence){
                    stats.confidence = (float)userLocation.previousConfidence;
                }
                // Straight-line miles between the previous and current result positions.
                double distanceDelta = SLCollision.getDistanceFromLatLonInMiles(lastResult.userLatitude, lastResult.userLongitude, result.userLatitude, result.userLongitude);
                boolean validResortMovement = true;
                // A step of over 0.03 miles (about 158 feet) in one tick is rejected unless the
                // bot manager is driving location.
                if(distanceDelta > 0.03 && SLBotMgr.getInstance().isUserLocationActive() == false){
                    validResortMovement = false;
                }

                // Milliseconds between this fix and the previous result's timestamp. A zero or
                // negative gap invalidates the movement.
                double time = userLocation.modifiedDate.getTime() - lastResult.timestamp.getTime();
                double timeSeconds = time/1000;
                if(time > 0){
                    // For example, 0.01 miles in 3 seconds gives 0.01 / (3 / 3600) = 12 mph.
                    // Speeds of 80 or more are rejected.
                    double curSpeedMPH = distanceDelta/(timeSeconds/3600.0);
                    if(curSpeedMPH < 80.0 && validResortMovement == true){
                        curSpeed = (float)curSpeedMPH;
                    } else{
                        validResortMovement = false;
                    }
                } else{
                    validResortMovement = false;
                }
                // This uses changedSkiObject after the guid comparison above, so a new object
                // starts a new run average.
                if(changedSkiObject) {
                    runMiles = 0;
                    runSeconds = 0;
                }
                boolean onRunLastTick = lastResult.info.dataType == 2 ||
                        lastResult.info.dataType == 3 ||
                        lastResult.info.dataType == 9 ||
                        lastResult.info.dataType == 8 ||
                        lastResult.info.dataType == 7;
                boolean onRunCurrentTick = result.info.dataType == 2 ||
                        result.info.dataType == 3 ||
                        result.info.dataType == 8 ||
                        result.info.dataType == 9 ||
                        result.info.dataType == 7;
                boolean isHike = lastResult.info.dataType == 10;
                boolean isLiftPoint = lastResult.info.dataType == 1;
                boolean isLiftPointCurrentTick = result.info.dataType == 1;
                boolean isBuilding = lastResult.info.dataType == 4;
                // On a run, vertical comes from the tracker: it is credited with speed when Down,
                // credited without speed when Unknown, and not credited at all when Up.
                // Math.random() is in [0, 1) and % 10 leaves it unchanged, so bots get a random
                // value below 1.
                if(onRunLastTick == true && validResortMovement == true) {
                    // speed is only tracked for bots or while moving down
                    boolean trackSpeed = false;
                    if(SLBotMgr.getInstance().isUserLocationActive()) {
                        stats.verticalFeetToAdd = (float)(Math.random() % 10);
                        trackSpeed = true;
                    } else{
                        if(altitudeMovement == AltitudeMovement.eAltitudeMovementDown) {
                            stats.verticalFeetToAdd = verticalFeetToAdd;
                            trackSpeed = true;
                        } else if(altitudeMovement != AltitudeMovement.eAltitudeMovementUp){
                            stats.verticalFeetToAdd = verticalFeetToAdd;
                        }
                    }
                    if(timeSeconds > 0 && trackSpeed == true) {
                        // Only speeds between 3 and 80 mph, with the user still on a run, feed the
                        // averages; curSpeed is still reported either way.
                        if (onRunCurrentTick == true && (curSpeed > 3.0) && (curSpeed < 80)) {
                            aveMiles += distanceDelta;
                            aveSeconds += timeSeconds;
                            runMiles += distanceDelta;
                            runSeconds += timeSeconds;
                        }
                        stats.curSpeedMPH = (float)curSpeed;
                    }
                    // The run average stays 0 until at least half a second has been accumulated.
                    if(runSeconds < 0.5) {
                        stats.runAveSpeedMPH = 0;
                    } else {
                        double runAve = runMiles / (runSeconds / 3600.0);
                        stats.runAveSpeedMPH = (float) runAve;
                    }
                    stats.linearMilesToAdd = (float)distanceDelta;

                    // Gaps of an hour or more add no duration, so a long pause does not inflate
                    // total time.
                    if (timeSeconds < 3600.0f && timeSeconds > 0) {
                        stats.durationHoursToAdd = (float) (timeSeconds / 3600.0f);
                    }
                } else if(isHike && validResortMovement == true){
                    double altitudeDistToAdd = 0;
                    if((lastAltitude > -100) && userLocation.altitude > -100){
                        altitudeDistToAdd = Math.abs(lastAltitude - userLocation.altitude);
                        if(altitudeDistToAdd < 20.0){
                            stats.verticalFeetToAdd = (float)altitudeDistToAdd;
                        }
                    }
                    if(SLBotMgr.getInstance().isUserLocationActive()) {
                        stats.verticalFeetToAdd = (float)(Math.random() % 10);
                    }
                    if(timeSeconds > 0){
                        double curSpeedMPH = distanceDelta/(timeSeconds/3600.0);
                        if(curSpeedMPH > 0.1 && curSpeedMPH < 20.0) {
                            aveMiles += distanceDelta;
                            aveSeconds += timeSeconds;
                            runMiles += distanceDelta;
                            runSeconds += timeSeconds;
                        }
                    }
                    stats.curSpeedMPH = (float)curSpeed;
                    if(runSeconds < 0.5) {
                        stats.runAveSpeedMPH = 0;
                    } else {
                        double runAve = runMiles / (runSeconds / 3600.0);
                        stats.runAveSpeedMPH = (float) runAve;
                    }
                    stats.linearMilesToAdd = (float)distanceDelta;
                    if (timeSeconds < 3600.0f && timeSeconds > 0) {
                        stats.durationHoursToAdd = (float) (timeSeconds / 3600.0f);
                    }
                } else if(isLiftPoint && validResortMovement == true){
                    if (timeSeconds < 3600.0f && timeSeconds > 0){
                        stats.durationHoursToAdd = (float)(timeSeconds/3600.0f);
                    }
                    curSpeed = 0;
                    if((isLiftPointCurrentTick == false || (resultGuidClosestPointPercentage < 10 || resultGuidClosestPointPercentage > 90)) &&
                            altitudeMovement == AltitudeMovement.eAltitudeMovementDown && lastResult.info.twoWay == false){
                        stats.linearMilesToAdd = (float)distanceDelta;
                        stats.verticalFeetToAdd = verticalFeetToAdd;
                    }

                } else if(isBuilding){
                    if(validResortMovement == true) {
                        curSpeed = 0;
                    }
                }
                // Records the current object and its percentage on every increment, whichever
                // branch ran.
                stats.curSkiObjectGuid = result.info.guid.guid;
                stats.curSkiObjectPercent = userLocation.percentage;

                // Group-wide average speed, 0 until more than half a second has been accumulated.
                if(aveSeconds > 0.5){
                    double aveMPH = aveMiles / (aveSeconds/3600.0);
                    stats.aveSpeedMPH = (float)aveMPH;
                } else{
                    stats.aveSpeedMPH = 0;
                }
                stats.curAltitude = (float) userLocation.altitude;
                // The reported maximum is the larger of the stored maximum and the current
                // altitude.
                stats.maxAltitudeInFeet = (float)skiGroup.maxAltitude();
                if(stats.maxAltitudeInFeet < userLocation.altitude){
                    stats.maxAltitudeInFeet = (float)userLocation.altitude;
                }
                SLSkiSeasonMgr.getInstance().incrementStats(skiGroup, stats);
            } else{
                curSpeed = 0;
            }
            // Saved after stats so the next hike tick measures from this altitude.
            lastAltitude = userLocation.altitude;

            // Sends the resolved location together with the group's running totals.
            if (userLocation.needToSendToServer) {
                float linearMiles = (float) SLSkiSeasonMgr.getInstance().getTotalLinearMiles(skiGroup);
                float totalMaxSpeed = (float) SLSkiSeasonMgr.getInstance().getTotalMaxSpeedMPH(skiGroup);
                float totalAveSpeed = (float) SLSkiSeasonMgr.getInstance().getTotalAveSpeedMPH(skiGroup);
                float totalDuration = (float) SLSkiSeasonMgr.getInstance().getTotalDurationHours(skiGroup);
                float totalVert = (float) SLSkiSeasonMgr.getInstance().getTotalVerticalFeet(skiGroup);
                SLServerComm.getInstance().locationAdd.doLocationAdd(resultGuidStr, resultGuidClosestPointPercentage,
                        userLocation.latitude, userLocation.longitude,
                        linearMiles, totalMaxSpeed, totalAveSpeed, totalDuration, totalVert);
            }
            // Listeners get an object-change event only on change, and an info-update event on
            // every local tick.
            if(changedSkiObject){
                EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_USER_OBJECT_CHANGE(resultGuidStr));
            }
            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_USER_INFO_UPDATE());
        }
        // The send flag is cleared for every user; newGroupStarted sets it again.
        userLocation.needToSendToServer = false;
        lastResult = result;
    }

    /**
     * Sends the stored object, percentage and group totals once more through doFinalLocationAdd.
     * This happens only for the local user, and only when a group and its database record exist.
     */
    public void finalSendLocationToServer() {
        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if(group == null) return;

        if (SLDataMgr.getInstance().userLocal == this) {
            SkiGroup skiGroup = SLSkiSeasonMgr.getInstance().findGroupInDB(SLDataMgr.getInstance().getCurGroup());
            if(skiGroup == null) return;

            float linearMiles = (float)SLSkiSeasonMgr.getInstance().getTotalLinearMiles(skiGroup);
            float totalMaxSpeed = (float)SLSkiSeasonMgr.getInstance().getTotalMaxSpeedMPH(skiGroup);
            float totalAveSpeed = (float)SLSkiSeasonMgr.getInstance().getTotalAveSpeedMPH(skiGroup);
            float totalDuration = (float)SLSkiSeasonMgr.getInstance().getTotalDurationHours(skiGroup);
            float totalVert = (float)SLSkiSeasonMgr.getInstance().getTotalVerticalFeet(skiGroup);
            SLServerComm.getInstance().locationAdd.doFinalLocationAdd(userLocation.objectGuid, userLocation.percentage,
                    userLocation.latitude, userLocation.longitude,
                    linearMiles, totalMaxSpeed, totalAveSpeed, totalDuration, totalVert);
        }
    }

    /**
     * Each group-based getter returns 0 without a current group; otherwise it reads the total from
     * the group's database record.
     */
    public float getAveVelocityMPH(){
        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if(group == null) return 0;

        SkiGroup skiGroup = SLSkiSeasonMgr.getInstance().findGroupInDB(group);
        return (float)SLSkiSeasonMgr.getInstance().getTotalAveSpeedMPH(skiGroup);
    }

    public float getCountdown(){
        return countdown;
    }



    /**
     * The period that tick wraps countdown into.
     */
    public float getCountdownConst(){
        return 1.0f;
    }

    /**
     * Returns the speed from the last stats tick, or 0 when there is no current group.
     */
    public float getCurVelocityMPH(){
        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if(group == null) return 0;

        return (float)curSpeed;
    }

    public float getDistanceMiles(){
        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if(group == null) return 0;

        SkiGroup skiGroup = SLSkiSeasonMgr.getInstance().findGroupInDB(group);
        return (float)SLSkiSeasonMgr.getInstance().getTotalLinearMiles(skiGroup);
    }

    public float getDt() {
        return dt;
    }

    public float getDurationHours(){
        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if(group == null) return 0;

        SkiGroup skiGroup = SLSkiSeasonMgr.getInstance().findGroupInDB(group);
        return (float)SLSkiSeasonMgr.getInstance().getTotalDurationHours(skiGroup);
    }

    public int getLocalId() {
        return localId;
    }

    public float getMaxVelocityMPH(){
        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if(group == null) return 0;

        SkiGroup skiGroup = SLSkiSeasonMgr.getInstance().findGroupInDB(group);
        return (float)SLSkiSeasonMgr.getInstance().getTotalMaxSpeedMPH(skiGroup);
    }

    /**
     * Uses a 0.1-second floor, while the stats record uses 0.5, so the two can differ for very
     * short runs.
     */
    public float getRunAveVelocityMPH(){
        if(runSeconds < 0.1f) return 0;
        double runAveSpeed = runMiles / (runSeconds / 3600.0);
        return (float) runAveSpeed;
    }

    public float getVerticalFeet(){
        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if(group == null) return 0;

        SkiGroup skiGroup = SLSkiSeasonMgr.getInstance().findGroupInDB(group);
        return (float)SLSkiSeasonMgr.getInstance().getTotalVerticalFeet(skiGroup);
    }

    /**
     * Returns false only for status codes 0, 11, 12 and 13.
     */
    public boolean isActiveUser(){
        boolean result = true;
        if(status == 0 ||
                status == 12 ||
                status == 11 ||
                status == 13){
            result = false;
        }

        return result;
    }

    /**
     * True only when the last result is inside the resort but not on any object.
     */
    public boolean isStatusInResort(){
        if (SLResortList.getInstance().curResort == null) return false;
        if (SLDataMgr.getInstance().getCurGroup() == null) return false;
        if(lastResult == null) return false;

        boolean result = false;
        if (lastResult.inResort == true && lastResult.info == null) {
            result = true;
        }
        return result;
    }

    /**
     * No resort or no result counts as out of resort, but no group returns false.
     */
    public boolean isStatusOutOfResort(){
        if (SLResortList.getInstance().curResort == null) return true;
        if (SLDataMgr.getInstance().getCurGroup() == null) return false;
        if(lastResult == null) return true;

        boolean result = false;
        if (lastResult.inResort == false) {
            result = true;
        }
        return result;
    }

    /**
     * Resets all per-group tracking and forces the next location to be sent. With a valid fix it
     * recomputes at once; otherwise it stores the out-of-resort guid with type 6 and then
     * overrides dataType to 0.
     */
    public void newGroupStarted(){
        // -10000 is below the -100 floor, so the first hike tick of a group adds no vertical.
        lastAltitude = -10000;
        aveMiles = 0;
        aveSeconds = 0;
        runMiles = 0;
        runSeconds = 0;
        lastResult = null;
        curSpeed = 0;
        altitudeHigh = -999.0f;
        altitudeLow = -999.0f;
        altitudeRef = -999;
        altitudeMovement = AltitudeMovement.eAltitudeMovementUnknown;
        altitudeStreak = 0;
        locationJumpPending = false;
        userLocation.needToSendToServer = true;
        if(userLocation.valid == true) {
            calculateLocation();
        }
        else{
            userLocation.updateLocationData(SLGuid.getOutofResortGuid(), 6, 0, 0.0, 0.0);
            userLocation.dataType = 0;
        }
    }

    /**
     * Bots get a bundled drawable chosen by first name, with anna as the default. Other users get
     * a stored file image by guid, falling back to a contact image from email and name, or a
     * placeholder when there is no guid. A picture-changed event is posted whenever an image
     * results.
     */
    public void retrieveUserImage() {
        if (isBot) {
            int picId = R.drawable.anna;
            if (firstName.equalsIgnoreCase("Anna")){
                picId = R.drawable.anna;
            } else if (firstName.equalsIgnoreCase("Chris")){
                picId = R.drawable.chris;
            } else if (firstName.equalsIgnoreCase("Emily")){
                picId = R.drawable.emily;
            } else if (firstName.equalsIgnoreCase("Heather")){
                picId = R.drawable.heather;
            } else if (firstName.equalsIgnoreCase("Jacob")){
                picId = R.drawable.jacob;
            } else if (firstName.equalsIgnoreCase("Jessica")){
                picId = R.drawable.jessica;
            } else if (firstName.equalsIgnoreCase("Maria")){
                picId = R.drawable.maria;
            } else if (firstName.equalsIgnoreCase("Mark")){
                picId = R.drawable.mark;
            } else if (firstName.equalsIgnoreCase("Max")){
                picId = R.drawable.max;
            } else if (firstName.equalsIgnoreCase("Rachel")){
                picId = R.drawable.rachel;
            } else if (firstName.equalsIgnoreCase("Taylor")){
                picId = R.drawable.taylor;
            }
            Drawable iconDrawable = ContextCompat.getDrawable(SLAndroidPlatform.getApplication(), picId);
            // The cast needs the drawable resource to be a bitmap drawable.
            image = ((BitmapDrawable)iconDrawable).getBitmap();

            // The bundled image is passed through roundCorneredImage before use.
            image = SLContactImageMgr.roundCorneredImage(image);
            hasProfilePhoto = true;
        } else {
            if (guid.guid != null && guid.guid.isEmpty() == false) {
                Bitmap fileImage = SLContactImageMgr.getInstance().retrieveFileImage(guid.guid);
                if(fileImage != null) {
                    image = fileImage;
                    hasProfilePhoto = true;
                } else{
                    image = SLContactImageMgr.getInstance().retrieveContactImage(null, email, firstName, lastName);
                    hasProfilePhoto = false;
                }
            } else {
                image = SLContactImageMgr.getInstance().retrieveContactImage(null, "", "?", "");
                hasProfilePhoto = false;
            }
        }
        if(image != null) {
            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_USER_PICTURE_CHANGED(guid.guid));
        }
    }

    /**
     * Rejects single-fix jumps. A fix more than 500 feet from the stored position becomes pending
     * and returns. If the next fix is within 500 feet of the pending one, the pending fix is
     * applied first, then the new fix. If the next fix is far from the pending point but near the
     * stored one, the pending point is dropped. The filter is skipped while the bot manager drives
     * location.
     */
    public void setLocalUserLocation(double latitude, double longitude, double altitude, double gpsAcc, double confidence){
        if (SLBotMgr.getInstance().isUserLocationActive() == false){
            // The first fix only sets confidence here and then falls through, so
            // previousConfidence ends up equal to confidence.
            if(userLocation.valid == false){ // just started up. No previous data.
                userLocation.confidence = confidence;
            } else if(locationJumpPending == true){ // we have pending location jump state.
                if(SLCollision.getDistanceFromLatLonInFeet(latitude, longitude, pendingLatitude, pendingLongitude) > 500){
                    if(SLCollision.getDistanceFromLatLonInFeet(latitude, longitude, userLocation.latitude, userLocation.longitude) > 500.0) {
                        locationJumpPending = true;
                        pendingLatitude = latitude;
                        pendingLongitude = longitude;
                        pendingAltitude = altitude;
                        pendingConfidence = confidence;
                        pendingGpsAcc = gpsAcc;
                        pendingTime = new Date();
                        return; // far from both the pending and the current point: keep it as the new pending point.
                    }
                } else{
                    // The confirmed jump is applied with its own capture time, then processing
                    // falls through so the newer fix is applied too.
                    userLocation.latitude = pendingLatitude;
                    userLocation.longitude = pendingLongitude;
                    userLocation.altitude = pendingAltitude;
                    userLocation.gpsAcc = pendingGpsAcc;
                    userLocation.previousConfidence = userLocation.confidence;
                    userLocation.confidence = pendingConfidence;
                    userLocation.valid = true;
                    userLocation.modifiedDate = pendingTime;
                    calculateLocation();
                    updateLiftWaitData();
                }
            } else{ // normal state
                if(SLCollision.getDistanceFromLatLonInFeet(latitude, longitude, userLocation.latitude, userLocation.longitude) > 500.0f){
                    locationJumpPending = true;
                    pendingLatitude = latitude;
                    pendingLongitude = longitude;
                    pendingAltitude = altitude;
                    pendingConfidence = confidence;
                    pendingGpsAcc = gpsAcc;
                    pendingTime = new Date();
                    // don't overwrite previous gps here until next gps tick is checked.
                    return;
                }
            }
        }
        // Reached for accepted fixes. It clears any pending jump, stores the fix stamped with the
        // current time, then runs calculateLocation before updateLiftWaitData, which reads its
        // results.
        locationJumpPending = false;
        userLocation.latitude = latitude;
        userLocation.longitude = longitude;
        userLocation.altitude = altitude;
        userLocation.gpsAcc = gpsAcc;
        userLocation.previousConfidence = userLocation.confidence;
        userLocation.confidence = confidence;
        userLocation.valid = true;
        userLocation.modifiedDate = new Date();
        calculateLocation();
        updateLiftWaitData();
    }

    /**
     * Passes the object, type, percentage and position into userLocation in one call.
     */
    public void setLocationInfoWithGPS(String objectGuid, int dataType, int percentage, double latitude, double longitude){
        userLocation.updateLocationData(objectGuid, dataType, percentage, latitude, longitude);
    }

    /**
     * Does nothing until a valid fix exists. countdown wraps into the 0 to 1 range: 0.1 minus a dt
     * of 0.25 gives -0.15, which becomes 0.85, and values above 1 are clamped to 1.
     */
    public void tick(float dt){
        if(userLocation.valid == false) return;

        userLocation.updateDrawInterpolation(dt);

        this.dt = dt;
        countdown -= dt;
        if(countdown < 0){
            countdown += 1.0f;
        }
        else if(countdown > 1.0f){
            countdown = 1.0f;
        }
    }
}
