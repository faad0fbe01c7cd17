/*
 * Describes one completed ski item, with its fourteen recorded values, and names its SQLite table
 * and columns. Instances come from the static factories, which fill the Builder returned by
 * newBuilder. Marshal turns an instance into ContentValues keyed by the column constants, and
 * create(Cursor) reads those same columns back from a query row, so a write followed by a read
 * goes through the same keys. The ID column is named but is neither written nor read here. A
 * comparator orders instances by their creation-date text.
 */
package com.dranoren.slandroidplatform.modelForDB;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Comparator;

public abstract class SkiCompleted {
    /**
     * Compares the createdDate strings ignoring case, so the order is chronological only when the
     * stored dates sort as text, such as a year-first format. A null date on either side throws
     * NullPointerException.
     */
    public static final Comparator<SkiCompleted> COMPARATOR_CREATED_DATE = new Comparator<SkiCompleted>() {
        public int compare(SkiCompleted arg0, SkiCompleted arg1) {
            return arg0.createdDate().compareToIgnoreCase(arg1.createdDate());
        }
    };
    /**
     * Marshal and create(Cursor) both key on these constants, so renaming a column here changes
     * what is written and what is read in the same way.
     */
    public static final String TABLE = "TABLE_SKI_COMPLETED_MODEL";
    public static final String ID = "ID";
    public static final String NAME = "NAME";
    public static final String GUID = "GUID";
    public static final String CREATED_DATE = "CREATED_DATE";
    public static final String DEVICEDB_KEY = "DEVICEDB_KEY";
    public static final String AVG_SPEED = "AVG_SPEED";
    public static final String DURATION = "DURATION";
    public static final String LINEAR_DISTANCE = "LINEAR_DISTANCE";
    public static final String VERT_DISTANCE = "VERT_DISTANCE";
    public static final String MAX_SPEED = "MAX_SPEED";
    public static final String MAX_SLOPE = "MAX_SLOPE";
    public static final String AVG_SLOPE = "AVG_SLOPE";
    public static final String TYPE = "TYPE";
    public static final String DIFFICULTY = "DIFFICULTY";
    public static final String GUID_GROUP = "GUID_GROUP";

    /**
     * Package-private, so only code in this package can obtain the concrete builder, and the
     * public factories are the way in from outside.
     */
    static Builder newBuilder() {
        return new SkiCompletedValue.SkiCompletedBuilder();
    }


    /**
     * Calls every setter once before build, mapping avgSlopeDrop onto the avg slope field and
     * GuidObject onto the guid.
     */
    public static SkiCompleted create(String GuidObject, String guidGroup, String  createdDate, String deviceDbKey, String name, int type, int difficulty, double avgSpeed, double dur, double linearDis, double vertiDis, double maxSpeed, double maxSlope, double avgSlopeDrop) {
        return newBuilder()
                .setGuid(GuidObject)
                .setGuidGroup(guidGroup)
                .setCreatedDate(createdDate)
                .setDeviceDbKey(deviceDbKey)
                .setName(name)
                .setType(type)
                .setDifficulty(difficulty)
                .setAvgSpeed(avgSpeed)
                .setDuration(dur)
                .setLinearDistance(linearDis)
                .setVertDistance(vertiDis)
                .setMaxSpeed(maxSpeed)
                .setMaxSlope(maxSlope)
                .setAvgSlope(avgSlopeDrop)
                .build();
    }

    /**
     * Works like the full create, but the seven measured values, from average speed through
     * average slope, all start at zero.
     */
    public static SkiCompleted createEmpty(String GuidObject, String guidGroup, String  createdDate, String deviceDbKey, String name, int type, int difficulty) {
        return newBuilder()
                .setGuid(GuidObject)
                .setGuidGroup(guidGroup)
                .setCreatedDate(createdDate)
                .setDeviceDbKey(deviceDbKey)
                .setName(name)
                .setType(type)
                .setDifficulty(difficulty)
                .setAvgSpeed(0)
                .setDuration(0)
                .setLinearDistance(0)
                .setVertDistance(0)
                .setMaxSpeed(0)
                .setMaxSlope(0)
                .setAvgSlope(0)
                .build();
    }

    public abstract String guidObject();

    public abstract String guidGroup();

    public abstract String createdDate();

    public abstract String deviceDbKey();

    public abstract String name();

    public abstract int type();

    public abstract int difficulty();

    public abstract double avgSpeed();

    public abstract double duration();

    public abstract double linearDistance();

    public abstract double vertDistance();

    public abstract double maxSpeed();

    public abstract double maxSlope();

    public abstract double avgSlope();

    /**
     * Each setter returns the builder so calls chain, and build turns the collected values into an
     * instance. Both factories and create(Cursor) set all fourteen fields before calling build.
     */
    public abstract static class Builder {
        abstract Builder setType(int type);

        abstract Builder setDifficulty(int difficulty);

        abstract Builder setGuidGroup(String guidGroup);

        abstract Builder setDeviceDbKey(String deviceDbKey);

        abstract Builder setCreatedDate(String createdDate);

        abstract Builder setGuid(String GuidObject);

        abstract Builder setName(String name);

        abstract Builder setAvgSpeed(double avgSpeed);

        abstract Builder setDuration(double dur);

        abstract Builder setLinearDistance(double linearDis);

        abstract Builder setVertDistance(double vertDis);

        abstract Builder setMaxSpeed(double maxSpeed);

        abstract Builder setMaxSlope(double maxSlope);

        abstract Builder setAvgSlope(double avgSlopeDrop);

        abstract SkiCompleted build();
    }

    /**
     * Writes all fourteen fields under their column constants, using the ContentValues put
     * overload that matches each field's type. ID is not included.
     */
    public ContentValues marshal() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(GUID, guidObject());
        contentValues.put(GUID_GROUP, guidGroup());
        contentValues.put(CREATED_DATE, createdDate());
        contentValues.put(DEVICEDB_KEY, deviceDbKey());
        contentValues.put(NAME, name());
        contentValues.put(TYPE, type());
        contentValues.put(DIFFICULTY, difficulty());
        contentValues.put(AVG_SPEED, avgSpeed());
        contentValues.put(DURATION, duration());
        contentValues.put(LINEAR_DISTANCE, linearDistance());
        contentValues.put(VERT_DISTANCE, vertDistance());
        contentValues.put(MAX_SPEED, maxSpeed());
        contentValues.put(MAX_SLOPE, maxSlope());
        contentValues.put(AVG_SLOPE, avgSlope());

        return contentValues;
    }


    /**
     * Reads the row the cursor is already on, so the caller must position it first. Every column
     * named here must be in the projection. Measured values are read with getDouble.
     */
    public static SkiCompleted create(Cursor cursor) {
        // Each column index is looked up by name, so the order of columns in the cursor's
        // projection does not matter.
        return newBuilder()
                .setGuid(cursor.getString(cursor.getColumnIndex(GUID)))
                .setGuidGroup(cursor.getString(cursor.getColumnIndex(GUID_GROUP)))
                .setCreatedDate(cursor.getString(cursor.getColumnIndex(CREATED_DATE)))
                .setDeviceDbKey(cursor.getString(cursor.getColumnIndex(DEVICEDB_KEY)))
                .setName(cursor.getString(cursor.getColumnIndex(NAME)))
                .setType(cursor.getInt(cursor.getColumnIndex(TYPE)))
                .setDifficulty(cursor.getInt(cursor.getColumnIndex(DIFFICULTY)))
                .setAvgSpeed(cursor.getDouble(cursor.getColumnIndex(AVG_SPEED)))
                .setDuration(cursor.getDouble(cursor.getColumnIndex(DURATION)))
                .setLinearDistance(cursor.getDouble(cursor.getColumnIndex(LINEAR_DISTANCE)))
                .setVertDistance(cursor.getDouble(cursor.getColumnIndex(VERT_DISTANCE)))
                .setMaxSpeed(cursor.getDouble(cursor.getColumnIndex(MAX_SPEED)))
                .setMaxSlope(cursor.getDouble(cursor.getColumnIndex(MAX_SLOPE)))
                .setAvgSlope(cursor.getDouble(cursor.getColumnIndex(AVG_SLOPE)))
                .build();
    }
}
