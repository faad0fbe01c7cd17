/*
 * A Parcelable iBeacon identity. Equality and hashing use proximityUUID, major and minor, while
 * uniqueId uses only proximityUUID and major, so beacons that differ only in minor share one
 * uniqueId. The venue id and the out-of-venue flag travel in the parcel but count toward neither
 * equality nor uniqueId.
 */
package com.renvodex.te2.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * An iBeacon identity. Regions are built from proximityUUID and major.
 */
public class BeaconInfo implements Parcelable {
    /**
     * Defaults to empty, but the three-argument constructor and the setter can still store null.
     */
    private String proximityUUID = "";
    private int major;
    private int minor;
    /** The venue whose beacon this is (multi-venue monitoring). */
    private String id;
    /** A POI beacon outside the venue: seeing it doesn't mean the user entered the venue. */
    private boolean isOutOfVenue;

    public BeaconInfo() {
    }

    /**
     * Leaves id null and isOutOfVenue false until they are set.
     */
    public BeaconInfo(String proximityUUID, int major, int minor) {
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing the order on either
     * side breaks unparcelling.
     */
    protected BeaconInfo(Parcel in) {
        this(in.readString(), in.readInt(), in.readInt());
        id = in.readString();
        isOutOfVenue = in.readInt() != 0;
    }

    public String getProximityUUID() {
        return proximityUUID;
    }

    public void setProximityUUID(String proximityUUID) {
        this.proximityUUID = proximityUUID;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOutOfVenue() {
        return isOutOfVenue;
    }

    public void setOutOfVenue(boolean outOfVenue) {
        isOutOfVenue = outOfVenue;
    }

    /**
     * E.g. proximityUUID "ab" with major 7 gives "ab:7"; a null UUID prints as "null".
     */
    public String uniqueId() {
        return proximityUUID + ":" + major;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BeaconInfo)) return false;
        BeaconInfo that = (BeaconInfo) other;
        // Objects.equals lets a null UUID match another null UUID.
        return major == that.major && minor == that.minor && Objects.equals(proximityUUID, that.proximityUUID);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal beacons hash alike in sets and maps.
        return Objects.hash(proximityUUID, major, minor);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proximityUUID);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeString(id);
        dest.writeInt(isOutOfVenue ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BeaconInfo> CREATOR = new Creator<BeaconInfo>() {
        @Override
        public BeaconInfo createFromParcel(Parcel in) {
            return new BeaconInfo(in);
        }

        @Override
        public BeaconInfo[] newArray(int size) {
            return new BeaconInfo[size];
        }
    };
}
