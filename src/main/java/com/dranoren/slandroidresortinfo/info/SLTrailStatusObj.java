/*
 * Carries a trail's groomed flag as a plain int, and the enum names its two values.
 */
package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

/**
 * A trail's status read by Moshi; isGroomed holds a TrailGroomedStatus value.
 */
public class SLTrailStatusObj {

    public enum TrailGroomedStatus {
        TRAIL_NOT_GROOMED(0),
        TRAIL_GROOMED(1);

        private final int value;

        TrailGroomedStatus(int value) {
            this.value = value;
        }

        /**
         * To test for a groomed trail, compare isGroomed with TRAIL_GROOMED.getValue(), which is
         * 1.
         */
        public int getValue() {
            return value;
        }
    }

    @Json(name = "obj_guid")
    public String objGUID = "";
    @Json(name = "resort_guid")
    public String resortGUID = "";
    @Json(name = "is_groomed")
    public int isGroomed = 0;
}
