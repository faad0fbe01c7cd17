/*
 * Describes one ski group's totals, such as speeds, distances, altitude and slope, along with its
 * resort guid and a saved-to-server flag, and names the SQLite table and columns. Like the other
 * records in this package, instances are built through newBuilder and the create factories.
 * Marshal writes the stored fields as ContentValues, and create(Cursor) reads them back from the
 * current row by column name. The two public lists for people and completed items sit outside that
 * path and are never persisted by this code.
 */
package com.dranoren.slandroidplatform.modelForDB;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public abstract class SkiGroup implements Serializable {
    /**
     * Orders groups by createdDate text ignoring case, so the result is chronological only when
     * dates sort as text. A null date throws NullPointerException.
     */
    public static final Comparator<SkiGroup> COMPARATOR_CREATED_DATE = new Comparator<SkiGroup>() {
        public int compare(SkiGroup arg0, SkiGroup arg1) {
            return arg0.createdDate().compareToIgnoreCase(arg1.createdDate());
        }
    };
    public static final String TABLE = "TABLE_SKI_GROUP_MODEL";
    /**
     * ID is named for the table but is neither put by marshal nor read by create(Cursor).
     */
    public static final String ID = "ID";
    public static final String GUID = "GUID";
    public static final String CREATED_DATE = "CREATED_DATE";
    public static final String AVG_SPEED = "AVG_SPEED";
    public static final String DURATION = "DURATION";
    public static final String LINEAR_DISTANCE = "LINEAR_DISTANCE";
    public static final String VERT_DISTANCE = "VERT_DISTANCE";
    public static final String MAX_ALTITUDE = "MAX_ALTITUDE";
    public static final String MAX_SPEED = "MAX_SPEED";
    public static final String MAX_SLOPE = "MAX_SLOPE";
    public static final String AVG_SLOPE = "AVG_SLOPE";
    public static final String GUID_RESORT = "GUID_RESORT";
    public static final String SAVED_TO_SERVER = "SAVED_TO_SERVER";
    /**
     * Both lists start null and nothing here fills them, since neither marshal nor create(Cursor)
     * touches them. Callers must attach the group's people and completed items after loading, and
     * check for null before using them.
     */
    public List<SkiPerson> personList = null;
    public List<SkiCompleted> completedObjectsList = null;

    static Builder newBuilder() {
        return new SkiGroupValue.SkiGroupBuilder();
    }

    /**
     * Sets every builder field once. savedToServer is passed as an int, the form in which marshal
     * and create(Cursor) store and read it.
     */
    public static SkiGroup create(String guid, String guidResort, String createdDate,
                                  double avgSpeed, double dur, double linearDis,
                                  double vertDis, double maxAltitude, double maxSpeed,
                                  double maxSlope, double avgSlopeDrop, int savedToServer) {
        return newBuilder()
                .setGuid(guid)
                .setGuidResort(guidResort)
                .setCreatedDate(createdDate)
                .setAvgSpeed(avgSpeed)
                .setDuration(dur)
                .setLinearDistance(linearDis)
                .setVertDistance(vertDis)
                .setMaxAltitude(maxAltitude)
                .setMaxSpeed(maxSpeed)
                .setMaxSlope(maxSlope)
                .setAvgSlope(avgSlopeDrop)
                .setSavedToServer(savedToServer)
                .build();
    }

    public abstract String guid();

    public abstract String guidResort();

    public abstract String createdDate();

    public abstract double avgSpeed();

    public abstract double duration();

    public abstract double linearDistance();

    public abstract double vertDistance();

    public abstract double maxAltitude();

    public abstract double maxSpeed();

    public abstract double maxSlope();

    public abstract double avgSlope();

    public abstract int savedToServer();

    public abstract static class Builder {
        abstract Builder setGuidResort(String guidGroup);

        abstract Builder setGuid(String GuidObject);

        abstract Builder setCreatedDate(String createdDate);

        abstract Builder setAvgSpeed(double avgSpeed);

        abstract Builder setDuration(double dur);

        abstract Builder setLinearDistance(double linearDis);

        abstract Builder setVertDistance(double vertDis);

        abstract Builder setMaxAltitude(double maxAltitude);

        abstract Builder setMaxSpeed(double maxSpeed);

        abstract Builder setMaxSlope(double maxSlope);

        abstract Builder setAvgSlope(double avgSlopeDrop);

        abstract Builder setSavedToServer(int savedToServer);

        abstract SkiGroup build();
    }

    /**
     * Writes the twelve value fields under their column constants. ID and both list fields are
     * left out.
     */
    public ContentValues marshal() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(GUID, guid());
        contentValues.put(GUID_RESORT, guidResort());
        contentValues.put(CREATED_DATE, createdDate());
        contentValues.put(AVG_SPEED, avgSpeed());
        contentValues.put(DURATION, duration());
        contentValues.put(LINEAR_DISTANCE, linearDistance());
        contentValues.put(VERT_DISTANCE, vertDistance());
        contentValues.put(MAX_ALTITUDE, maxAltitude());
        contentValues.put(MAX_SPEED, maxSpeed());
        contentValues.put(MAX_SLOPE, maxSlope());
        contentValues.put(AVG_SLOPE, avgSlope());
        contentValues.put(SAVED_TO_SERVER, savedToServer());

        return contentValues;
    }


    /**
     * Reads the row the cursor is already on, so the caller must position it first. Every column
     * named here must be in the projection. Doubles come back through getDouble.
     */
    public static SkiGroup create(Cursor cursor) {
        // Looks each column up by name, so this needs a cursor already moved onto a row whose
        // projection includes every column listed. The saved-to-server value is read with getInt.
        return newBuilder()
                .setGuid(cursor.getString(cursor.getColumnIndex(GUID)))
                .setGuidResort(cursor.getString(cursor.getColumnIndex(GUID_RESORT)))
                .setCreatedDate(cursor.getString(cursor.getColumnIndex(CREATED_DATE)))
                .setAvgSpeed(cursor.getDouble(cursor.getColumnIndex(AVG_SPEED)))
                .setDuration(cursor.getDouble(cursor.getColumnIndex(DURATION)))
                .setLinearDistance(cursor.getDouble(cursor.getColumnIndex(LINEAR_DISTANCE)))
                .setVertDistance(cursor.getDouble(cursor.getColumnIndex(VERT_DISTANCE)))
                .setMaxAltitude(cursor.getDouble(cursor.getColumnIndex(MAX_ALTITUDE)))
                .setMaxSpeed(cursor.getDouble(cursor.getColumnIndex(MAX_SPEED)))
                .setMaxSlope(cursor.getDouble(cursor.getColumnIndex(MAX_SLOPE)))
                .setAvgSlope(cursor.getDouble(cursor.getColumnIndex(AVG_SLOPE)))
                .setSavedToServer(cursor.getInt(cursor.getColumnIndex(SAVED_TO_SERVER)))
                .build();
    }
}
