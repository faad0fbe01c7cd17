/*
 * Opens the season database through SQLiteOpenHelper and, when the database is first created,
 * builds the group, completed-object and person tables. Column names come from the constants of
 * the model classes, so code that reads and writes these tables through the same constants stays
 * in step with the schema.
 */
package com.dranoren.slandroidplatform.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranoren.slandroidplatform.modelForDB.SkiCompleted;
import com.dranoren.slandroidplatform.modelForDB.SkiGroup;
import com.dranoren.slandroidplatform.modelForDB.SkiPerson;

/**
 * Opens the season store and creates its three tables, with the columns of the modelForDB classes.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "slskiseason.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes
     * existing installs go through onUpgrade instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    public DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created, so editing these statements affects
        // only new installs.
        db.execSQL("CREATE TABLE " + SkiGroup.TABLE + " (" + SkiGroup.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SkiGroup.GUID + " TEXT, " + SkiGroup.GUID_RESORT + " TEXT, " + SkiGroup.CREATED_DATE + " TEXT, "
                + SkiGroup.AVG_SPEED + " REAL, " + SkiGroup.DURATION + " REAL, " + SkiGroup.LINEAR_DISTANCE + " REAL, "
                + SkiGroup.VERT_DISTANCE + " REAL, " + SkiGroup.MAX_ALTITUDE + " REAL, " + SkiGroup.MAX_SPEED + " REAL, "
                + SkiGroup.MAX_SLOPE + " REAL, " + SkiGroup.AVG_SLOPE + " REAL, " + SkiGroup.SAVED_TO_SERVER + " INTEGER)");
        // Completed objects and persons are tied to their group only by a matching GUID_GROUP text
        // value; no foreign key is declared.
        db.execSQL("CREATE TABLE " + SkiCompleted.TABLE + " (" + SkiCompleted.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SkiCompleted.GUID + " TEXT, " + SkiCompleted.GUID_GROUP + " TEXT, " + SkiCompleted.CREATED_DATE + " TEXT, "
                + SkiCompleted.DEVICEDB_KEY + " TEXT, " + SkiCompleted.NAME + " TEXT, " + SkiCompleted.TYPE + " INTEGER, "
                + SkiCompleted.DIFFICULTY + " INTEGER, " + SkiCompleted.AVG_SPEED + " REAL, " + SkiCompleted.DURATION + " REAL, "
                + SkiCompleted.LINEAR_DISTANCE + " REAL, " + SkiCompleted.VERT_DISTANCE + " REAL, " + SkiCompleted.MAX_SPEED + " REAL, "
                + SkiCompleted.MAX_SLOPE + " REAL, " + SkiCompleted.AVG_SLOPE + " REAL)");
        db.execSQL("CREATE TABLE " + SkiPerson.TABLE + " (" + SkiPerson.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SkiPerson.GUID + " TEXT, " + SkiPerson.GUID_GROUP + " TEXT, " + SkiPerson.FIRST_NAME + " TEXT, "
                + SkiPerson.LAST_NAME + " TEXT, " + SkiPerson.EMAIL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
