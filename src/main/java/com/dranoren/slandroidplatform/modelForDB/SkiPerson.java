/*
 * Holds one person's guid, group guid, names and email, and names the SQLite table and columns.
 * Instances are built through newBuilder. Marshal writes the five fields as ContentValues, and
 * create(Cursor) reads them back from the current row by column name. A comparator sorts people by
 * first name.
 */
package com.dranoren.slandroidplatform.modelForDB;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Comparator;

public abstract class SkiPerson {
    /**
     * Orders by first name alone, ignoring case, so two people with the same first name compare as
     * equal whatever their last names. A null first name throws NullPointerException.
     */
    public static final Comparator<SkiPerson> COMPARATOR_NAME = new Comparator<SkiPerson>() {
        public int compare(SkiPerson arg0, SkiPerson arg1) {
            return arg0.firstName().compareToIgnoreCase(arg1.firstName());
        }
    };
    public static final String TABLE = "TABLE_SKI_PERSON_MODEL";
    public static final String ID = "ID";
    public static final String GUID = "GUID";
    public static final String GUID_GROUP = "GUID_GROUP";
    public static final String FIRST_NAME = "FIRST_NAME";
    public static final String LAST_NAME = "LAST_NAME";
    public static final String EMAIL = "EMAIL";

    static SkiPerson.Builder newBuilder() {
        return new SkiPersonValue.SkiPersonBuilder();
    }


    /**
     * Every field is set before build. The group guid is given twice with the same value, so the
     * result is unchanged.
     */
    public static SkiPerson create(String guidGroup, String guid, String firstName, String lastName, String email) {
        return newBuilder()
                .setGroupGuid(guidGroup)
                .setGuid(guid)
                .setGroupGuid(guidGroup)
                .setFirstName(firstName)
                .setLastName(lastName)
                .setEmail(email)
                .build();
    }


    public abstract String email();

    public abstract String firstName();

    public abstract String lastName();

    public abstract String groupGuid();

    public abstract String guid();

    public abstract static class Builder {
        abstract SkiPerson.Builder setEmail(String email);

        abstract SkiPerson.Builder setFirstName(String firstName);

        abstract SkiPerson.Builder setLastName(String lastName);

        abstract SkiPerson.Builder setGroupGuid(String guid);

        abstract SkiPerson.Builder setGuid(String email);

        abstract SkiPerson build();
    }

    /**
     * Writes the five fields under their column constants. ID is not included.
     */
    public ContentValues marshal() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(EMAIL, email());
        contentValues.put(FIRST_NAME, firstName());
        contentValues.put(LAST_NAME, lastName());
        contentValues.put(GUID_GROUP, groupGuid());
        contentValues.put(GUID, guid());

        return contentValues;
    }


    /**
     * Reads the row the cursor is already on, so the caller must position it first. Every column
     * named here must be in the projection, because each index is looked up by name.
     */
    public static SkiPerson create(Cursor cursor) {
        return newBuilder()
                .setGuid(cursor.getString(cursor.getColumnIndex(GUID)))
                .setGroupGuid(cursor.getString(cursor.getColumnIndex(GUID_GROUP)))
                .setFirstName(cursor.getString(cursor.getColumnIndex(FIRST_NAME)))
                .setLastName(cursor.getString(cursor.getColumnIndex(LAST_NAME)))
                .setEmail(cursor.getString(cursor.getColumnIndex(EMAIL)))
                .build();
    }
}
