/*
 * Maintains ski statistics in three SQLite tables: one group row with running totals,
 * completed-object rows linked by GUID_GROUP, and person rows for the same group. During tracking,
 * newGroupStarted resets the in-memory tracking state and creates the session stats.
 * incrementStats is then called for each update: it decides when the object being traversed is
 * recorded, adds the increment to the group row and the open record, and passes the data to the
 * session stats and the replay manager. syncUnsavedGroupsToServer sends groups whose
 * SAVED_TO_SERVER is 0, and the success callback sets it to 1; restoreStats rebuilds rows from
 * server JSON. All access goes through the lazily created singleton returned by getInstance.
 */
package com.dranoren.slandroidplatform.datamgr;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.SLMessageEvents;
import com.dranoren.slandroidplatform.db.DatabaseWrapper;
import com.dranoren.slandroidplatform.db.DbOpenHelper;
import com.dranoren.slandroidplatform.modelForDB.SkiCompleted;
import com.dranoren.slandroidplatform.modelForDB.SkiGroup;
import com.dranoren.slandroidplatform.modelForDB.SkiPerson;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidplatform.servercomm.SLSkiCompletedGroupAdd;
import com.dranoren.slandroidplatform.skiinfo.SLDataInfo;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that owns the database wrapper and the state of the object currently being tracked. It
 * is also the delegate that receives the result of each group upload started in
 * syncUnsavedGroupsToServer.
 */
public class SLSkiSeasonMgr implements SLSkiCompletedGroupAdd.SLSkiCompletedGroupAddDelegate {

    /**
     * What one location update adds to the stats. The ...ToAdd values are increments; the others
     * are the values at this update.
     */
    public static class SLSkiSeasonStatsIncrement {
        public Date created;
        public float curLatitude;
        public float curLongitude;
        public float curAltitude;
        public float confidence;
        /**
         * Empty when the update is not on any resort object; incrementStats then ends any open
         * record and starts none.
         */
        public String curSkiObjectGuid = "";
        /**
         * Position along the current object as a percentage. incrementStats compares it with the
         * value captured when tracking began to decide when the object counts as done.
         */
        public int curSkiObjectPercent;
        public float curSpeedMPH;
        /**
         * Replaces the group's stored average speed rather than being averaged in.
         */
        public float aveSpeedMPH;
        /**
         * Becomes the average speed of the record for the object being tracked.
         */
        public float runAveSpeedMPH;
        /**
         * Added both to the group total and to the open record's duration.
         */
        public float durationHoursToAdd;
        public float linearMilesToAdd;
        /**
         * incrementStats may set this to 0 for some object types. That changes the caller's
         * instance before the group, record, session stats and replay see the value.
         */
        public float verticalFeetToAdd;
        /**
         * Copied to the group row as is, like maxSlope and aveSlope, without comparing it to the
         * stored value.
         */
        public float maxAltitudeInFeet;
        public float maxSlope;
        public float aveSlope;
    }

    /**
     * Created on the first getInstance call, which also deletes orphaned groups once.
     */
    private static SLSkiSeasonMgr sInstance = null;

    /**
     * Built from the application context; every query and write in this class goes through it.
     */
    private final DatabaseWrapper databaseWrapper;

    /**
     * Row id returned by the insert of the current record and used by later updates. It is -1
     * until a record is inserted, and newGroupStarted resets it.
     */
    private long savedRowId = -1;
    /**
     * Record for the object being tracked, rebuilt in memory on every update; null when no object
     * is being tracked.
     */
    private SkiCompleted currentCompleted = null;
    /**
     * GUID of the object whose record was last inserted. incrementStats will not start tracking
     * that object again until another object's record is inserted or newGroupStarted clears this
     * field.
     */
    private String currentObjectGuid = "";
    /**
     * True once the current record has been inserted. From then on, each update writes the record
     * to the row at savedRowId instead of keeping it only in memory.
     */
    private boolean objectSaved = false;
    /**
     * Percent value captured when tracking of the current object began.
     */
    private int startPercent = 0;

    /**
     * Session totals created by newGroupStarted. incrementStats uses this without a null check, so
     * newGroupStarted must run first.
     */
    private SLSkiSeasonStatsCurrent currentStats = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private SLSkiSeasonMgr() {
        databaseWrapper = new DatabaseWrapper(new DbOpenHelper(SLAndroidPlatform.getApplication()));
    }
    /**
     * Removes group rows that no completed row refers to, except the current group, which is kept
     * even while it has no completed rows.
     */
    private void deleteOrphanedGroups()
    {
        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        // The subquery gathers every GUID_GROUP in use. For example, with completed rows only for
        // group A, groups B and C are returned.
        String query = "SELECT * FROM TABLE_SKI_GROUP_MODEL WHERE GUID NOT IN (SELECT distinct GUID_GROUP FROM TABLE_SKI_COMPLETED_MODEL )";
        Cursor c = db.rawQuery(query, null);

        while(c.moveToNext())
        {
            SkiGroup group = SkiGroup.create(c);

            // Skipping the current group keeps the row that incrementStats and findGroupInDB work
            // with.
            if(SLDataMgr.getInstance().getCurGroup() != null &&
                    SLDataMgr.getInstance().getCurGroup().guid.isEqual(group.guid()))
                continue;

            removeGroupFromDB(group);
            SLLog.info("SLSkiSeasonMgr: Deleting group: " + group.guid());
        }
        c.close();
    }

    /**
     * Returns every group row whose SAVED_TO_SERVER column is 0, with no check against the current
     * group or against completed rows.
     */
    private List getUnsavedGroupsFromDB() {

        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        String query = "SELECT * FROM TABLE_SKI_GROUP_MODEL WHERE SAVED_TO_SERVER == 0";
        Cursor c = db.rawQuery(query, null);

        List returnList = new ArrayList<SkiGroup>();

        while(c.moveToNext())
        {
            returnList.add(SkiGroup.create(c));
        }

        c.close();
        return returnList;
    }

    /**
     * Selects the groups to upload: unsaved, not the active current group, and with at least one
     * completed row.
     */
    private List getGroupsToSync() {
        List groups = getUnsavedGroupsFromDB();
        List list = new ArrayList<SkiGroup>();

        Iterator iter = groups.iterator();
        while (iter.hasNext()) {
            SkiGroup group = (SkiGroup) iter.next();
            if (group.savedToServer() == 0) {
                // The active current group is held back because incrementStats keeps rewriting its
                // row; once it is no longer active, it qualifies.
                if (SLDataMgr.getInstance().getCurGroup() != null &&
                        SLDataMgr.getInstance().getCurGroup().getActive() &&
                        SLDataMgr.getInstance().getCurGroup().guid.isEqual(group.guid())) {
                    // the active current group is not synced yet
                } else {
                    // Groups with no completed rows are not uploaded; this check runs one query
                    // per group.
                    if (SLSkiSeasonMgr.getInstance().getCompletedInSkiGroup(group).size() > 0) {
                        list.add(group);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Lazily creates the singleton; the orphan cleanup runs only on the call that creates it.
     */
    public static SLSkiSeasonMgr getInstance() {
        if( sInstance == null) {
            sInstance = new SLSkiSeasonMgr();
            sInstance.deleteOrphanedGroups();
        }
        return sInstance;
    }

    /**
     * Inserts a completed record with random stats for the given object of the current resort into
     * the current group, then adds those stats to the group row. It logs and returns if there is
     * no current group, no current resort or no such object.
     */
    public void addDemoObject(String guidStr)
    {
        SLGroup currentGroup = SLDataMgr.getInstance().getCurGroup();
        SLResortData resort =  SLResortList.getInstance().curResort;
        if(currentGroup == null || resort == null)
        {
            SLLog.error("No active group for addDemoObject");
            return;
        }

        SLDataInfo object = resort.getObjectByGuid(guidStr);
        if(object == null)
        {
            SLLog.error("Invalid object guid or addDemoObject: " + guidStr);
            return;
        }

        // findGroupInDB inserts a zeroed group row if none exists, so the update below has a row
        // to change.
        SkiGroup storedGroup = findGroupInDB(currentGroup);
        String groupGuid = storedGroup.guid();


        // Distance in the range 0.3 to 1.3.
        double dist = Math.random() * 1.0 + 0.3;
        // A duration of 2 to 8 minutes divided by 60, giving 0.033 to 0.133 hours.
        double duration = (Math.random() * 6.0 + 2.0) / 60.0;
        double aveSpeed = 0.0;
        double maxSpeed = 0.0;
        double verticalFeet = 0.0;

        // Only these types get vertical feet, max speed and average speed; for other types those
        // stay 0. For example, a distance of 0.9 and a duration of 0.1 give an average speed of 9.
        if( object.dataType == 2 ||
                object.dataType == 7 ||
                object.dataType == 3 ||
                object.dataType == 10) {
            verticalFeet = Math.random() * 600.0 + 200.0;
            maxSpeed = Math.random() * 20.0 + 20.0;
            aveSpeed = dist / duration;
        }

        String now_timestamp = SLTimeUtil.currentTimeAsServer();
        String uuid = UUID.randomUUID().toString();

        SkiCompleted completed = SkiCompleted.create(object.guid.guid,
                groupGuid,
                now_timestamp,
                uuid,
                object.name,
                object.dataType,
                object.dataDifficulty,
                aveSpeed,
                duration,
                dist,
                verticalFeet,
                maxSpeed,
                0,
                0);

        SQLiteDatabase db = databaseWrapper.getWritableDatabase();
        db.insert("TABLE_SKI_COMPLETED_MODEL", null, completed.marshal());

        // Keeps the larger of the stored and new max speed; for example, stored 35 and new 28
        // keeps 35.
        double newMaxSpeed = storedGroup.maxSpeed() < maxSpeed ? maxSpeed : storedGroup.maxSpeed();

        // Duration, distance and vertical are added to the stored totals. The group's average
        // speed becomes this object's value, and max altitude, slopes and the saved flag are
        // written as 0, so the group is uploaded again.
        SkiGroup group = SkiGroup.create(groupGuid,
                resort.guid,
                storedGroup.createdDate(),
                aveSpeed,
                storedGroup.duration() + duration,
                storedGroup.linearDistance() + dist,
                storedGroup.vertDistance() + verticalFeet,
                0,
                newMaxSpeed,
                0,
                0,
                0);

        db.update("TABLE_SKI_GROUP_MODEL",
                group.marshal(),
                "GUID = ?",
                new String[] { groupGuid });

        SLLog.info("Added demo object to season db: " + object.name);
    }


    /**
     * Stores a person for the group unless that person is the local user or is already stored for
     * the group. A match is an equal GUID, or equal first name, last name and email.
     */
    public void addUser(SkiGroup group, String guid, String firstName, String lastName, String email) {

        SLUser userLocal = SLDataMgr.getInstance().userLocal;

        if(userLocal.guid.isEqual(guid)) //Don't store the user
            return;

        if(userLocal.firstName.equals(firstName) &&
           userLocal.lastName.equals(lastName) &&
           userLocal.email.equals(email)) {
            return;     //don't store
        }

        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        String query = "SELECT * FROM TABLE_SKI_PERSON_MODEL WHERE GUID_GROUP = ?";
        Cursor c = db.rawQuery(query, new String[]{group.guid()});

        // Scans every person of the group; the cursor is closed on each early return as well as
        // after the loop.
        while (c.moveToNext()) {
            SkiPerson person = SkiPerson.create(c);

            if (person.guid().equals(guid)) {
                c.close();
                return; //don't store
            }

            if (person.firstName().equals(firstName) &&
                person.lastName().equals(lastName) &&
                person.email().equals(email)) {
                c.close();
                return; //don't store
            }
        }
        c.close();

        SkiPerson person = SkiPerson.create(group.guid(),
                guid,
                firstName,
                lastName,
                email);
        SQLiteDatabase selected_db = databaseWrapper.getWritableDatabase();
        // CONFLICT_ABORT makes a constraint conflict fail this insert alone instead of replacing
        // the existing row.
        selected_db.insertWithOnConflict("TABLE_SKI_PERSON_MODEL", null, person.marshal(), SQLiteDatabase.CONFLICT_ABORT);
    }

    /**
     * Uses the same selection as getGroupsToSync but returns true at the first qualifying group.
     * It returns false when none qualify, including when there are no unsaved groups.
     */
    public boolean areGroupsNotSavedToServer() {
        List groups = getUnsavedGroupsFromDB();
        Iterator iter = groups.iterator();

        while (iter.hasNext()) {
            SkiGroup group = (SkiGroup) iter.next();
            if (group.savedToServer() == 0) {
                if (SLDataMgr.getInstance().getCurGroup() != null &&
                        SLDataMgr.getInstance().getCurGroup().getActive() &&
                        SLDataMgr.getInstance().getCurGroup().guid.isEqual(group.guid())) {
                    // the active current group does not count
                } else {
                    if (SLSkiSeasonMgr.getInstance().getCompletedInSkiGroup(group).size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Clears all three tables with no WHERE clause, then asks the replay manager to remove its
     * data. In-memory tracking state and currentStats are left as they are.
     */
    public void deleteAllStats() {
        SQLiteDatabase db = databaseWrapper.getWritableDatabase();
        db.delete("TABLE_SKI_GROUP_MODEL",null,null);
        db.delete("TABLE_SKI_COMPLETED_MODEL",null,null);
        db.delete("TABLE_SKI_PERSON_MODEL",null,null);

        //Remove the replay data
        SLReplayMgr.getInstance().removeAllReplayData();

    }

    /**
     * Returns the stored row for the group. When none exists, it inserts and returns a new row
     * with the group's GUID, resort and created date and zeroed stats, so callers can rely on a
     * row existing afterwards.
     */
    public synchronized SkiGroup  findGroupInDB(SLGroup group) {
        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        String selection = "SELECT * FROM TABLE_SKI_GROUP_MODEL WHERE GUID = ?";
        Cursor c = db.rawQuery(selection, new String[]{group.guid.guid});
        SkiGroup skiGroup = null;
        // Checking the count first avoids reading from an empty cursor; only the first match is
        // used.
        if (c.getCount() > 0 && c.moveToFirst()) {
            skiGroup = SkiGroup.create(c);
            c.close();
            return skiGroup;
        } else {
            c.close();
            skiGroup = SkiGroup.create(group.guid.guid,
                    group.resortGuid.guid,
                    group.created,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0,
                    0,
                    0,
                    0,
                    0);

            SQLiteDatabase selected_db = databaseWrapper.getWritableDatabase();
            selected_db.insert("TABLE_SKI_GROUP_MODEL", null, skiGroup.marshal());
            return skiGroup;
        }
    }

    /**
     * Read-only counterpart of findGroupInDB: returns null instead of inserting when no row has
     * this GUID.
     */
    public synchronized SkiGroup  findGroupInDBByGuid(String guidStr) {
        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        String selection = "SELECT * FROM TABLE_SKI_GROUP_MODEL WHERE GUID = ?";
        Cursor c = db.rawQuery(selection, new String[]{guidStr});
        SkiGroup skiGroup = null;
        if (c.getCount() > 0 && c.moveToFirst()) {
            skiGroup = SkiGroup.create(c);
            c.close();
            return skiGroup;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * queryGroupsWithFilters drops an empty resort GUID, so this returns all groups that have
     * completed rows, plus the current group.
     */
    public List<SkiGroup> getAllGroupsFromDB() {

        return getAllGroupsFromDBWithFilters(null, null, "");
    }

    /**
     * Null or empty dates and an empty or out-of-resort GUID add no criterion.
     */
    public List<SkiGroup>  getAllGroupsFromDBWithFilters(String fromDateStr, String toDateStr, String resortGuidStr) {

        return  queryGroupsWithFilters(fromDateStr, toDateStr, Collections.singletonList(resortGuidStr));
    }

    /**
     * Matches groups of either resort GUID. Each GUID that is null, empty or the out-of-resort
     * value is left out of the OR.
     */
    public List<SkiGroup>  getAllGroupsFromDBWithFilters(String fromDateStr, String toDateStr, String resortMyGuidStr, String noResortGuidStr) {

        return  queryGroupsWithFilters(fromDateStr, toDateStr, Arrays.asList(new String[]{resortMyGuidStr, noResortGuidStr}));
    }

    public List<SkiGroup>  getAllGroupsFromDBWithoutSubEntities() {
        return getAllGroupsFromDBWithoutSubEntitiesWithFilters(null);
    }

    /**
     * Loads plain group rows without completed records. A null, empty or out-of-resort GUID
     * returns every group; any other GUID limits the result to that resort.
     */
    public List<SkiGroup>  getAllGroupsFromDBWithoutSubEntitiesWithFilters(String resortGuidStr) {

        String query = "SELECT * FROM TABLE_SKI_GROUP_MODEL";
        String[] selectionArgs = null;
        // The out-of-resort GUID is compared ignoring case and behaves like no filter.
        if(resortGuidStr != null && !resortGuidStr.isEmpty() && SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuidStr) == false) {
            query = "SELECT * FROM TABLE_SKI_GROUP_MODEL WHERE GUID_RESORT = ?";
            selectionArgs = new String[]{resortGuidStr};
        }
        List<SkiGroup> list = new ArrayList<SkiGroup>();

        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        Cursor c = db.rawQuery(query, selectionArgs);

        while(c.moveToNext()) {
            SkiGroup row = SkiGroup.create(c);
            list.add(row);
        }
        c.close();

        return list;
    }

    /**
     * Returns all completed rows of the group, in whatever order the query yields them.
     */
    public ArrayList<SkiCompleted>  getCompletedInSkiGroup(SkiGroup group) {
        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM TABLE_SKI_COMPLETED_MODEL WHERE GUID_GROUP = ?",
                new String[]{group.guid()});

        ArrayList list = new ArrayList<SkiCompleted>();
        while(c.moveToNext()) {
            SkiCompleted row = SkiCompleted.create(c);
            list.add(row);
        }
        c.close();
        return list;
    }

    /**
     * Drops the stats when there is no current group, so callers get null until newGroupStarted
     * creates new stats.
     */
    public  SLSkiSeasonStatsCurrent getCurrentStats() {
        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if(group == null) {
            currentStats = null;
        }
        return currentStats;
    }

    public DatabaseWrapper  getDBWrapper() {
        return databaseWrapper;
    }

    /**
     * Returns completed rows of type 1; the type check on each row repeats the SQL filter.
     */
    public List<SkiCompleted> getLiftsInSkiGroup(SkiGroup group) {
        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM TABLE_SKI_COMPLETED_MODEL WHERE GUID_GROUP = ? AND TYPE = ?",
                new String[]{group.guid(),"1"});

        List list = new ArrayList<SkiCompleted>();
        while(c.moveToNext()) {
            SkiCompleted row = SkiCompleted.create(c);
            if(row.type() == 1) {
                list.add(row);
            }

        }
        c.close();
        return list;
    }

    public ArrayList<SkiPerson> getPersonsInSkiGroup(SkiGroup group) {
        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM TABLE_SKI_PERSON_MODEL WHERE GUID_GROUP = ?",
                new String[]{group.guid()});

        ArrayList list = new ArrayList<SkiPerson>();
        while(c.moveToNext()) {
            SkiPerson row = SkiPerson.create(c);
            list.add(row);
        }
        c.close();
        return list;
    }

    /**
     * Uses the same type set as numRunsInSkiGroup; both must change together to keep lists and
     * counts consistent.
     */
    public List<SkiCompleted> getRunsInSkiGroup(SkiGroup group) {
        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM TABLE_SKI_COMPLETED_MODEL WHERE GUID_GROUP = ?",
                new String[]{group.guid()});

        List list = new ArrayList<SkiCompleted>();
        while(c.moveToNext()) {
            SkiCompleted row = SkiCompleted.create(c);
            if(row.type() == 2 ||
               row.type() == 7 ||
               row.type() == 8 ||
               row.type() == 10) {
                list.add(row);
            }

        }
        c.close();
        return list;
    }

    /**
     * These getters return the stored group totals directly, without recomputing them from
     * completed rows.
     */
    public double getTotalAveSpeedMPH(SkiGroup group) {
        return group.avgSpeed();
    }
    public double getTotalDurationHours(SkiGroup group) {
        return group.duration();
    }
    public double getTotalLinearMiles(SkiGroup group) {
        return group.linearDistance();
    }
    public double getTotalMaxSpeedMPH(SkiGroup group) {
        return group.maxSpeed();
    }
    public double getTotalVerticalFeet(SkiGroup group) {
        return group.vertDistance();
    }

    /**
     * Applies one location update. It decides whether the object at this update begins, continues
     * or ends tracking, and may insert that object's completed record. It then writes new group
     * totals, updates the open record, and feeds the session stats and replay. It expects
     * newGroupStarted to have run and the group row to exist, and it changes the passed
     * increment's verticalFeetToAdd.
     */
    public void incrementStats(SkiGroup group, SLSkiSeasonStatsIncrement increment) {

        //Choose whether it should be stored in the DB
        if(currentCompleted != null &&
           !increment.curSkiObjectGuid.isEmpty() &&
           currentCompleted.guidObject().equals(increment.curSkiObjectGuid))
        {
            // Branch for an update still on the object being tracked; the object is looked up
            // again in the current resort on each call.
            SLDataInfo dataInfo = SLResortList.getInstance().curResort.getObjectByGuid(increment.curSkiObjectGuid);

            //Update an object that is in progress
            if (objectSaved == false) {

                //Logic used to determine if completed object should be added to DB
                boolean save = false;

                // Type 10 counts once the percent has moved 10 in either direction; for example,
                // start 40 and now 29 gives 11 and saves.
                if (dataInfo.dataType == 10) {
                    if (increment.curSkiObjectPercent - startPercent >= 10 ||
                        startPercent - increment.curSkiObjectPercent >= 10) {
                        save = true;
                    }
                } else if (dataInfo.dataType == 8) {
                    //Jump object -- saved once it has lasted 3 seconds
                    if (dataInfo.dataDifficulty == 3 ||
                        dataInfo.dataDifficulty == 4 ) {
                        Date now = new Date();
                        Date createdDate = SLTimeUtil.serverStringToDate(currentCompleted.createdDate());
                        // Elapsed seconds since tracking began, taken from the record's
                        // server-format created date; for example, 3500 ms gives 3.5 and saves.
                        double duration = (now.getTime() - createdDate.getTime()) / 1000.0f;
                        if(duration >= 3.0f) {
                            save = true;
                        }
                    }
                }
                else {
                    // Other types need 30 percent forward progress, for example start 20 and now
                    // 50. Type 1 with twoWay also counts 30 percent backward.
                    if (increment.curSkiObjectPercent - startPercent >= 30) {
                        save = true;

                    } else if (dataInfo.dataType == 1 &&
                            dataInfo.twoWay == true &&
                            startPercent - increment.curSkiObjectPercent >= 30) {
                        save = true;
                    }
                }

                // Inserting only once avoids duplicate rows; objectSaved stays true until tracking
                // of this object ends.
                if( save )
                {
                    objectSaved = true;

                    SQLiteDatabase db = databaseWrapper.getWritableDatabase();
                    // The inserted record holds the stats accumulated in memory by earlier
                    // updates. The returned row id lets the update below and later calls target
                    // this row.
                    savedRowId = db.insert("TABLE_SKI_COMPLETED_MODEL", null,  currentCompleted.marshal());

                    // Remembering the GUID keeps this object from being tracked again right after
                    // leaving it.
                    currentObjectGuid = currentCompleted.guidObject();
                    // Runs only on the first save, so each recorded object is counted and
                    // announced once.
                    currentStats.addCompletedObject(dataInfo);

                    SLLog.info("Saved DB:SkiObject: " + dataInfo.name);

                    EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_USER_OBJECT_COMPLETED(dataInfo.guid.guid));
                }
            }


            // For these types, the update adds no vertical to the group, the record or the session
            // totals, on every call while on the object.
            if(dataInfo.dataType ==  1 && dataInfo.twoWay) {
                increment.verticalFeetToAdd = 0;
            }
            else if (dataInfo.dataType == 6 || dataInfo.dataType == 5 || dataInfo.dataType == 4 || dataInfo.dataType == 0) {
                increment.verticalFeetToAdd = 0;
            }

        }
        else {
            // Any update not on the tracked object ends tracking; a record that was never saved is
            // discarded here.
            currentCompleted = null;
            startPercent = 0;
            objectSaved = false;

            // An empty GUID, or an object not found in the current resort, starts nothing.
            if(!increment.curSkiObjectGuid.isEmpty()) {
                SLDataInfo dataInfo = SLResortList.getInstance().curResort.getObjectByGuid(increment.curSkiObjectGuid);
                if (dataInfo != null) {
                    // An object equal to the last saved one is ignored, so no second record starts
                    // when the update returns to it.
                    if (currentObjectGuid == null ||
                        (currentObjectGuid != null && !currentObjectGuid.equals(dataInfo.guid.guid))
                       ) {

                        //Start tracking a new object
                        if(dataInfo.dataType == 6 || dataInfo.dataType == 5 || dataInfo.dataType == 4 || dataInfo.dataType == 0) {
                            increment.verticalFeetToAdd = 0;
                       }
                       else if (dataInfo.dataType == 3 ||
                                dataInfo.dataType == 9) {
                            // not tracked
                        }
                       else if(dataInfo.dataType == 8)
                        {
                            // Type 8 is tracked only for difficulty 3 or 4; other difficulties
                            // start no record.
                            if (dataInfo.dataDifficulty == 3 ||
                                    dataInfo.dataDifficulty == 4) {

                                String createdDate = SLTimeUtil.currentTimeAsServer();
                                currentCompleted = SkiCompleted.createEmpty(dataInfo.guid.guid,
                                        group.guid(),
                                        createdDate,
                                        UUID.randomUUID().toString(),
                                        dataInfo.name,
                                        dataInfo.dataType,
                                        dataInfo.dataDifficulty);
                                startPercent = increment.curSkiObjectPercent;

                                objectSaved = false;
                            }

                        }
                        else if(dataInfo.dataType == 2 ||
                                dataInfo.dataType == 7 ||
                                dataInfo.dataType == 10 ||
                                dataInfo.dataType == 1)
                        {
                            // The new record gets the current server-format time as its created
                            // date and a random UUID as its device key.
                            String createdDate = SLTimeUtil.currentTimeAsServer();
                            currentCompleted = SkiCompleted.createEmpty(dataInfo.guid.guid,
                                    group.guid(),
                                    createdDate,
                                    UUID.randomUUID().toString(),
                                    dataInfo.name,
                                    dataInfo.dataType,
                                    dataInfo.dataDifficulty);
                            // The start percent is the baseline for the percent thresholds on
                            // later updates.
                            startPercent = increment.curSkiObjectPercent;
                            objectSaved = false;

                            if(dataInfo.dataType ==  1 && dataInfo.twoWay) {
                                increment.verticalFeetToAdd = 0;
                            }
                        }
                        else {
                            // Reached for types outside every list above; such updates start no
                            // record.
                            SLLog.error("Unknown object type SLSkiSeasonMgr::incrementStats");
                        }
                    }
                }
            }

        }

        // The group max speed moves toward the current speed only when confidence is above 0.61,
        // weighted by a tenth of the confidence. With max 30, current 35 and confidence 0.8, the
        // weight is 0.08 and the new max is 30*0.92+35*0.08=30.4.
        double newMaxSpeed = group.maxSpeed();
        if (increment.confidence > 0.61F && increment.curSpeedMPH > group.maxSpeed() - 0.1) {
            double t_holding = (increment.confidence * 0.1);
            newMaxSpeed = group.maxSpeed() * (1 - t_holding) + increment.curSpeedMPH * (t_holding);
        }

        // The rebuilt row sets the saved flag to 0, so every update marks the group for another
        // upload.
        SkiGroup storedGroup = SkiGroup.create(group.guid(),
                group.guidResort(),
                group.createdDate(),
                increment.aveSpeedMPH,
                group.duration() + increment.durationHoursToAdd,
                group.linearDistance() + increment.linearMilesToAdd,
                group.vertDistance() +  increment.verticalFeetToAdd,
                increment.maxAltitudeInFeet,
                newMaxSpeed,
                increment.maxSlope,
                increment.aveSlope,
                0);

        // Updates by GUID; if there is no row for the group, nothing is written.
        SQLiteDatabase db = databaseWrapper.getWritableDatabase();
        db.update("TABLE_SKI_GROUP_MODEL",
                storedGroup.marshal(),
                "GUID = ?",
                new String[] { group.guid() });

        // Stays 0 when no object is being tracked, and the replay data receives that 0.
        double completedMaxSpeed = 0.0;

        if(currentCompleted != null) {
            // Applies the same blending as the group max speed to the record's own max.
            if (increment.confidence > 0.61F && increment.curSpeedMPH > currentCompleted.maxSpeed() - 0.1) {
                double t_holding = (increment.confidence * 0.1);
                completedMaxSpeed = currentCompleted.maxSpeed() * (1 - t_holding) + increment.curSpeedMPH * (t_holding);
            } else {
                completedMaxSpeed = currentCompleted.maxSpeed();
            }

            double linearDistance = currentCompleted.linearDistance();
            double verticalDistance = currentCompleted.vertDistance();

            // Types 1 and 4 keep their distance values; other types accumulate the update's
            // distance and vertical.
            if (!(currentCompleted.type() == 1
                    || currentCompleted.type() == 4)) {
                linearDistance = currentCompleted.linearDistance() + increment.linearMilesToAdd;
                verticalDistance = currentCompleted.vertDistance() + increment.verticalFeetToAdd;
            }

            // The record keeps the created date set when tracking began.
            String createdDate = currentCompleted.createdDate();
            // Rebuilt on every update whether or not it has been inserted, so its totals are
            // complete when the save condition is first met.
            currentCompleted = SkiCompleted.create(currentCompleted.guidObject(),
                    currentCompleted.guidGroup(),
                    createdDate,
                    currentCompleted.deviceDbKey(),
                    currentCompleted.name(),
                    currentCompleted.type(),
                    currentCompleted.difficulty(),
                    increment.runAveSpeedMPH,
                    currentCompleted.duration() + increment.durationHoursToAdd,
                    linearDistance,
                    verticalDistance,
                    completedMaxSpeed,
                    increment.maxSlope,
                    increment.aveSlope);


            // Before the insert, changes live only in memory and are lost if tracking ends first.
            if(objectSaved) {
                db.update("TABLE_SKI_COMPLETED_MODEL",
                        currentCompleted.marshal(),
                        "ID = ?",
                        new String[]{Long.toString(savedRowId)});
            }
        }

        // The session totals get the group's max speed from before this update's blending.
        currentStats.addStats(increment.durationHoursToAdd,
                increment.linearMilesToAdd,
                increment.verticalFeetToAdd,
                group.maxSpeed());

        // Replay gets the increment after any vertical zeroing, together with the rebuilt group
        // row.
        SLReplayMgr.getInstance().addReplayDataToStoredArray(increment,storedGroup,(float)completedMaxSpeed);
    }

    /**
     * Resets all per-object tracking fields and creates fresh session stats for the current
     * group's resort. When there is no current group, it only logs.
     */
    public void newGroupStarted() {
        SLGroup currentGroup = SLDataMgr.getInstance().getCurGroup();
        if(currentGroup == null) {
            SLLog.error("SLSkiSeasonMgr: no current group");
            return;
        }

        // Clearing currentObjectGuid lets the first object of the new group be tracked even if it
        // was the last one saved.
        savedRowId = -1;
        currentCompleted = null;
        currentObjectGuid = "";
        startPercent = 0;
        objectSaved = false;

        currentStats = new SLSkiSeasonStatsCurrent();
        currentStats.initializeStats(SLDataMgr.getInstance().getCurGroup().resortGuid.guid);
    }

    /**
     * Counts by fetching all matching rows and reading the cursor's count.
     */
    public int numCompletedInSkiGroup(SkiGroup group) {
        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM TABLE_SKI_COMPLETED_MODEL WHERE GUID_GROUP = ?",
                      new String[]{group.guid()});
        int count = c.getCount();
        c.close();
        return count;
    }

    public int numLiftsInSkiGroup(SkiGroup group) {
        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM TABLE_SKI_COMPLETED_MODEL WHERE GUID_GROUP = ? AND TYPE = ?",
                new String[]{group.guid(),"1"});
        int count = c.getCount();
        c.close();
        return count;
    }

    public int numPersonsInSkiGroup(SkiGroup group) {
        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM TABLE_SKI_PERSON_MODEL WHERE GUID_GROUP = ?",
                new String[]{group.guid()});
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Counts rows of the same types that getRunsInSkiGroup returns.
     */
    public int numRunsInSkiGroup(SkiGroup group) {
        SQLiteDatabase db = databaseWrapper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM TABLE_SKI_COMPLETED_MODEL WHERE GUID_GROUP = ?",
                new String[]{group.guid()});

        int count = 0;
        while(c.moveToNext()) {
            SkiCompleted row = SkiCompleted.create(c);
            if(row.type() == 2 ||
               row.type() == 7 ||
               row.type() == 8 ||
               row.type() == 10){
               count++;
            }
        }
        c.close();
        return count;
    }

    /**
     * Deletes only the group row; its completed and person rows stay in their tables.
     */
    public void removeGroupFromDB(SkiGroup group) {

        SQLiteDatabase db = databaseWrapper.getWritableDatabase();
        db.delete("TABLE_SKI_GROUP_MODEL",
                "GUID = ?",
                new String[] { group.guid() });
    }

    /**
     * Rebuilds local rows from a server JSON array of groups. Each entry's group row is inserted
     * or overwritten with the saved flag 1, and its completed and person rows are deleted and
     * recreated from the entry. Entries that are not objects, or that name an unknown resort, are
     * skipped. Each entry is expected to hold both the completed_objs and completed_persons
     * arrays.
     */
    public void restoreStats(JSONArray resorts) {
        for(int x=0; x < resorts.length(); x++) {
            JSONObject obj = resorts.optJSONObject(x);
            if(obj == null)
                continue;
            String resortGuidStr = obj.optString("resort_guid");

            SLResortListEntry resort = SLResortList.getInstance().getResortByGuid(resortGuidStr);
            if(resort == null) {
                SLLog.error("RestoreStats unknown resort: " + resortGuidStr);
                continue;

            }

            String guid = obj.optString("guid");
            String created = obj.optString("created");

            // optDouble yields NaN for a missing key, and that value is stored as is.
            double maxAltitude = obj.optDouble("max_altitude");
            double maxSpeed = obj.optDouble("max_speed");
            double aveSpeed = obj.optDouble("ave_speed");
            double linearDistance = obj.optDouble("linear_distance");
            double vertDistance = obj.optDouble("vert_distance");
            double duration = obj.optDouble("duration");

            // Slopes are written as 0 and the saved flag as 1, so restored groups are not uploaded
            // again.
            SkiGroup group = SkiGroup.create(guid,
                    resortGuidStr,
                    created,
                    aveSpeed,
                    duration,
                    linearDistance,
                    vertDistance,
                    maxAltitude,
                    maxSpeed,
                    0,
                    0,
                    1);

            //Check if group was stored
            SkiGroup storedGroup = findGroupInDBByGuid(guid);
            if(storedGroup == null) {
                SQLiteDatabase db = databaseWrapper.getWritableDatabase();
                db.insert("TABLE_SKI_GROUP_MODEL", null, group.marshal());

            }
            else {
                SQLiteDatabase db = databaseWrapper.getWritableDatabase();
                db.update("TABLE_SKI_GROUP_MODEL",
                        group.marshal(),
                        "GUID = ?",
                        new String[] { guid });
            }

            // Clearing before reinserting keeps repeated restores from duplicating completed and
            // person rows.
            SQLiteDatabase db = databaseWrapper.getWritableDatabase();
            db.delete("TABLE_SKI_COMPLETED_MODEL",
                    "GUID_GROUP = ?",
                    new String[] { guid });

            db = databaseWrapper.getWritableDatabase();
            db.delete("TABLE_SKI_PERSON_MODEL",
                    "GUID_GROUP = ?",
                    new String[] { guid });

            JSONArray completed = obj.optJSONArray("completed_objs");
            for (int y = 0; y < completed.length(); y++) {
                JSONObject completedObj = completed.optJSONObject(y);
                String completedObjGuidStr = completedObj.optString("obj_guid");

                // Completed objects not found in the resort's data are dropped; name, type and
                // difficulty come from that data, not from the JSON.
                SLDataInfo objInfo = resort.resortData.getObjectByGuid(completedObjGuidStr);
                if (objInfo == null) {
                    continue;
                }

                String objGuidStr = completedObj.optString("obj_guid");
                String objCreated = completedObj.optString("created");
                double objMaxSpeed = completedObj.optDouble("max_speed");
                double objAveSpeed = completedObj.optDouble("ave_speed");
                double objLinearDistance = completedObj.optDouble("linear_distance");
                double objDuration = completedObj.optDouble("duration");
                double objVertDistance = completedObj.optDouble("vert_distance");


                // The device key comes from the JSON instead of a new UUID.
                String devicedb_key = completedObj.optString("devicedb_key");

                SkiCompleted completedEntry = SkiCompleted.create(objGuidStr,
                        guid,
                        objCreated,
                        devicedb_key,
                        objInfo.name,
                        objInfo.dataType,
                        objInfo.dataDifficulty,
                        objAveSpeed,
                        objDuration,
                        objLinearDistance,
                        objVertDistance,
                        objMaxSpeed,
                        0,
                        0);

                db = databaseWrapper.getWritableDatabase();
                db.insert("TABLE_SKI_COMPLETED_MODEL", null, completedEntry.marshal());
            }

            JSONArray persons = obj.optJSONArray("completed_persons");
            for (int y = 0; y < persons.length(); y++) {
                JSONObject person = persons.optJSONObject(y);
                String user_guid = person.optString("user_guid");
                String email = person.optString("email");
                String firstName = person.optString("firstname");
                String lastName  = person.optString("lastname");
                // addUser drops the local user and duplicates within this group.
                addUser(group,user_guid,firstName,lastName,email);
            }
        }

        if(resorts.length() > 0)
            SLLog.info("Restored tracking stats data");
    }

    /**
     * Overwrites an existing row by GUID; it inserts nothing when the group is not stored.
     */
    public void saveGroupToDB(SkiGroup group) {

        SQLiteDatabase db = databaseWrapper.getWritableDatabase();
        db.update("TABLE_SKI_GROUP_MODEL",
                group.marshal(),
                "GUID = ?",
                new String[] { group.guid() });
    }

    /**
     * Searches, ignoring case, the groups returned by getAllGroupsFromDB, so only groups with
     * completed rows or the current group can match. The match is rewritten with the saved flag 1
     * and every other field kept. An error is logged when no group matches.
     */
    public void setGroupSavedToServer(String guidStr) {
        List<SkiGroup> groups = getAllGroupsFromDB();
        Iterator iter = groups.iterator();

        while (iter.hasNext()) {
            SkiGroup group = (SkiGroup) iter.next();
            if (group.guid().equalsIgnoreCase(guidStr)) {

                SkiGroup storedGroup = SkiGroup.create(group.guid(),
                        group.guidResort(),
                        group.createdDate(),
                        group.avgSpeed(),
                        group.duration(),
                        group.linearDistance(),
                        group.vertDistance(),
                        group.maxAltitude(),
                        group.maxSpeed(),
                        group.maxSlope(),
                        group.avgSlope(),
                        1);

                SQLiteDatabase db = databaseWrapper.getWritableDatabase();
                db.update("TABLE_SKI_GROUP_MODEL",
                        storedGroup.marshal(),
                        "GUID = ?",
                        new String[] { group.guid() });

                SLLog.info("SkiSeasonMgr: Saved group to server: " + guidStr );

                return;
            }
        }
        SLLog.error("Cannot find SkiGroup for saved_to_server: " + guidStr );

    }

    /*
        SLSkiCompletedGroupAdd Delegate
    */

    @Override
    public void skiCompletedGroupAddSuccess(String guidStr) {
        // Upload success marks the group, so getGroupsToSync skips it from then on.
        setGroupSavedToServer(guidStr);
    }

    /**
     * Failures leave the flag at 0, so the group is sent again on the next sync.
     */
    @Override
    public void skiCompletedGroupAddFailure() {

    }

    @Override
    public void skiCompletedGroupConnectionFailure() {

    }

    /*
        Server Comm
    */

    public void syncUnsavedGroupsToServer() {

        // Returns without sending anything when the platform runs without a server or the local
        // user has no GUID yet.
        if(SLAndroidPlatform.getInstance().isRunWithoutServer() == true)
            return;

        //Don't send data until we have a guid for the user
        if(SLDataMgr.getInstance().userLocal.guid.exists() == false)
            return;

        // Replay data is synced before the groups are queued.
        SLReplayMgr.getInstance().syncUnsavedReplayDataToServer();

        SLReplayMgr.getInstance().syncUnrestoredReplayData();

        // Setting the delegate before the requests lets success callbacks reach
        // setGroupSavedToServer.
        SLServerComm.getInstance().skiGroupAdd.delegate = this;

        List groups = getGroupsToSync();
        Iterator iter = groups.iterator();
        while (iter.hasNext()) {
            SkiGroup group = (SkiGroup) iter.next();
            // Sends one request per group; results arrive through the delegate methods.
            SLServerComm.getInstance().skiGroupAdd.doSkiCompletedGroupAdd(group);
        }

    }

    /**
     * Loads groups with their completed records through one JOIN query, filtered by resort GUIDs
     * and a created-date range. Groups without completed rows are absent from the join, and the
     * current group's records are not attached. The current group is appended through
     * findGroupInDB when the query did not return it.
     */
    private List queryGroupsWithFilters(String fromDateStr, String toDateStr, List<String> guids)
    {

        List selectCritArray = new ArrayList();
        List<String> selectionArgs = new ArrayList<>();

        //Resort Guids
        if(guids.size() > 0) {
            // Builds one parenthesized OR list; for example, GUIDs A and B give (g.GUID_RESORT = ?
            // OR g.GUID_RESORT = ?) with arguments A and B.
            String resortWhere = "(";
            List<String> resortArgs = new ArrayList<>();
            Iterator iter = guids.iterator();
            while (iter.hasNext()) {
                String guid = (String) iter.next();

                if(guid != null &&
                   !guid.isEmpty() &&
                   SLGuid.getOutofResortGuid().equalsIgnoreCase(guid) == false) {

                    // The separator depends on accepted GUIDs, not on the loop position, so a
                    // skipped GUID leaves no dangling OR.
                    if (!resortArgs.isEmpty()) {
                        resortWhere += " OR ";
                    }
                    resortWhere +=  "g.GUID_RESORT = ?";
                    resortArgs.add(guid);
                }
            }
            //Skipped guids leave no criterion behind
            if(!resortArgs.isEmpty()) {
                selectCritArray.add(resortWhere + ") ");
                selectionArgs.addAll(resortArgs);
            }
        }

        //From  and To dates
        if(fromDateStr != null && !fromDateStr.isEmpty()) {
            // Dates compare as stored strings: the from date is inclusive and the to date is
            // exclusive.
            selectCritArray.add("g.CREATED_DATE >= ?");
            selectionArgs.add(fromDateStr);
        }

        if(toDateStr != null && !toDateStr.isEmpty()) {
            selectCritArray.add("g.CREATED_DATE < ?");
            selectionArgs.add(toDateStr);
        }

        boolean bGroupFetched = false;
        String selectQuery = "";
        if(!selectCritArray.isEmpty())
        {
            // Criteria are attached to the JOIN condition after AND, which for an inner join
            // filters like a WHERE clause. The aliases keep group and object columns with the same
            // names apart.
            selectQuery = "SELECT GUID_RESORT, " +
                        "g.GUID as GROUP_GUID, " +
                        "g.CREATED_DATE as GROUP_CREATED, " +
                        "g.AVG_SPEED as GROUP_AVG_SPEED, " +
                        "g.DURATION as GROUP_DURATION, " +
                        "g.LINEAR_DISTANCE as GROUP_LINEAR_DISTANCE, " +
                        "g.VERT_DISTANCE as GROUP_VERT_DISTANCE, " +
                        "g.MAX_ALTITUDE as GROUP_MAX_ALTITUDE, " +
                        "g.MAX_SPEED as GROUP_MAX_SPEED, " +
                        "g.MAX_SLOPE as GROUP_MAX_SLOPE, " +
                        "g.AVG_SLOPE as GROUP_AVG_SLOPE," +
                        "SAVED_TO_SERVER, " +
                        "o.GUID as OBJ_GUID, " +
                        "o.CREATED_DATE as OBJ_CREATED," +
                        "DEVICEDB_KEY," +
                        "GUID_GROUP," +
                        "NAME," +
                        "TYPE," +
                        "DIFFICULTY," +
                        " o.AVG_SPEED as OBJ_AVG_SPEED, " +
                        "o.DURATION as OBJ_DURATION, " +
                        "o.LINEAR_DISTANCE as OBJ_LINEAR_DISTANCE, " +
                        "o.VERT_DISTANCE as OBJ_VERT_DISTANCE, " +
                        "o.MAX_SPEED as OBJ_MAX_SPEED, " +
                        "o.MAX_SLOPE as OBJ_MAX_SLOPE, " +
                        "o.AVG_SLOPE as OBJ_AVG_SLOPE " +

                        "FROM TABLE_SKI_GROUP_MODEL g  " +
                        "JOIN TABLE_SKI_COMPLETED_MODEL o  " +
                        "ON g.GUID = o.GUID_GROUP  " +
                        "AND ";
            // Joins the criteria with AND in the order they were added, so the argument order
            // matches the placeholders: resorts, from date, to date.
            for (int i=0;i<selectCritArray.size();i++) {
                String str = (String) selectCritArray.get(i);
                selectQuery +=  str;
                if(i < (selectCritArray.size()-1) )
                    selectQuery += " AND ";
            }
        }
        else {
            // Same column list without criteria, for when no filter applies.
            selectQuery = "SELECT GUID_RESORT, " +
                    "g.GUID as GROUP_GUID, " +
                    "g.CREATED_DATE as GROUP_CREATED, " +
                    "g.AVG_SPEED as GROUP_AVG_SPEED, " +
                    "g.DURATION as GROUP_DURATION, " +
                    "g.LINEAR_DISTANCE as GROUP_LINEAR_DISTANCE, " +
                    "g.VERT_DISTANCE as GROUP_VERT_DISTANCE, " +
                    "g.MAX_ALTITUDE as GROUP_MAX_ALTITUDE, " +
                    "g.MAX_SPEED as GROUP_MAX_SPEED, " +
                    "g.MAX_SLOPE as GROUP_MAX_SLOPE, " +
                    "g.AVG_SLOPE as GROUP_AVG_SLOPE," +
                    "SAVED_TO_SERVER, " +
                    "o.GUID as OBJ_GUID, " +
                    "o.CREATED_DATE as OBJ_CREATED," +
                    "DEVICEDB_KEY," +
                    "GUID_GROUP," +
                    "NAME," +
                    "TYPE," +
                    "DIFFICULTY," +
                    " o.AVG_SPEED as OBJ_AVG_SPEED, " +
                    "o.DURATION as OBJ_DURATION, " +
                    "o.LINEAR_DISTANCE as OBJ_LINEAR_DISTANCE, " +
                    "o.VERT_DISTANCE as OBJ_VERT_DISTANCE, " +
                    "o.MAX_SPEED as OBJ_MAX_SPEED, " +
                    "o.MAX_SLOPE as OBJ_MAX_SLOPE, " +
                    "o.AVG_SLOPE as OBJ_AVG_SLOPE " +

                    "FROM TABLE_SKI_GROUP_MODEL g  " +
                    "JOIN TABLE_SKI_COMPLETED_MODEL o  " +
                    "ON g.GUID = o.GUID_GROUP ";

        }

        // Sorting by created date and then GUID keeps each group's rows together, which the
        // grouping loop below relies on.
        String order_by = selectQuery + " ORDER BY GROUP_CREATED,GROUP_GUID ";
        Cursor c = databaseWrapper.getReadableDatabase().rawQuery(order_by, selectionArgs.toArray(new String[0]));

        List groupList = new ArrayList<SkiGroup>();
        SkiGroup curGroup = null;

        while(c.moveToNext()) {

            // A new GUID closes the previous group and starts a new one from this row's group
            // columns.
            if(curGroup == null ||
               !curGroup.guid().equals(c.getString(c.getColumnIndex("GROUP_GUID")))
            ) {
                if(curGroup != null) {
                    groupList.add(curGroup);
                }

                curGroup = SkiGroup.create(c.getString(c.getColumnIndex("GROUP_GUID")),
                        c.getString(c.getColumnIndex("GUID_RESORT")),
                        c.getString(c.getColumnIndex("GROUP_CREATED")),
                        c.getDouble(c.getColumnIndex("GROUP_AVG_SPEED")),
                        c.getDouble(c.getColumnIndex("GROUP_DURATION")),
                        c.getDouble(c.getColumnIndex("GROUP_LINEAR_DISTANCE")),
                        c.getDouble(c.getColumnIndex("GROUP_VERT_DISTANCE")),
                        c.getDouble(c.getColumnIndex("GROUP_MAX_ALTITUDE")),
                        c.getDouble(c.getColumnIndex("GROUP_MAX_SPEED")),
                        c.getDouble(c.getColumnIndex("GROUP_MAX_SLOPE")),
                        c.getDouble(c.getColumnIndex("GROUP_AVG_SLOPE")),
                        c.getInt(c.getColumnIndex("SAVED_TO_SERVER")));
            }


            // Rows of the current group still create its SkiGroup, but its records are skipped and
            // bGroupFetched records that the group was returned.
            SLGroup slCurGroup = SLDataMgr.getInstance().getCurGroup();
            if(slCurGroup != null &&
               slCurGroup.guid.isEqual(curGroup.guid()) ) {
                bGroupFetched = true;
                continue;
            }

            SkiCompleted objCompleted = SkiCompleted.create(c.getString(c.getColumnIndex("OBJ_GUID")),
                    c.getString(c.getColumnIndex("GUID_GROUP")),
                    c.getString(c.getColumnIndex("OBJ_CREATED")),
                    c.getString(c.getColumnIndex("DEVICEDB_KEY")),
                    c.getString(c.getColumnIndex("NAME")),
                    c.getInt(c.getColumnIndex("TYPE")),
                    c.getInt(c.getColumnIndex("DIFFICULTY")),
                    c.getDouble(c.getColumnIndex("OBJ_AVG_SPEED")),
                    c.getDouble(c.getColumnIndex("OBJ_DURATION")),
                    c.getDouble(c.getColumnIndex("OBJ_LINEAR_DISTANCE")),
                    c.getDouble(c.getColumnIndex("OBJ_VERT_DISTANCE")),
                    c.getDouble(c.getColumnIndex("OBJ_MAX_SPEED")),
                    c.getDouble(c.getColumnIndex("OBJ_MAX_SLOPE")),
                    c.getDouble(c.getColumnIndex("OBJ_AVG_SLOPE")));

            // The list is created on the first record, so a group whose rows were all skipped
            // keeps a null list.
            if(curGroup.completedObjectsList == null)
                curGroup.completedObjectsList = new ArrayList<SkiCompleted>();

            curGroup.completedObjectsList.add(objCompleted);
        }
        // Adds the last group, which no later GUID change closed.
        if(curGroup != null) {
            groupList.add(curGroup);
        }
        c.close();

        //Not-sent current group needs to load
        if(SLDataMgr.getInstance().getCurGroup() != null && bGroupFetched == false)
        {
            // The current group is appended at the end regardless of the filters, and
            // findGroupInDB inserts a row for it if none exists.
            groupList.add(findGroupInDB(SLDataMgr.getInstance().getCurGroup()));
        }

        return groupList;
    }
}
