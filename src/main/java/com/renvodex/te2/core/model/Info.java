/*
 * A titled info entry with a body and a list of child entries, passed as a Parcelable; children
 * are written and read with the same CREATOR, so a whole tree travels recursively.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One titled entry of an info page, with optional nested entries.
 */
public class Info implements Parcelable {
    public String title;
    public String body;
    public List<Info> infos;

    public Info() {
    }

    public Info(String title, String body) {
        this.title = title;
        this.body = body;
    }

    protected Info(Parcel in) {
        title = in.readString();
        body = in.readString();
        // Reads in writeToParcel's order: title, body, then the child list; a null list written by
        // writeTypedList comes back as null.
        infos = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
        dest.writeTypedList(infos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel in) {
            return new Info(in);
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };
}
