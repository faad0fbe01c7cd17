/*
 * Moshi fills each field from the JSON key named in its annotation. A key absent from a payload
 * leaves the field at its initial value, such as 0 or an empty string.
 */
package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

/**
 * One entry of a leaderboard, read by Moshi. rank counts from 0.
 */
public class SLLeaderboardObj {
    @Json(name = "rank")
    public int rank = 0;
    @Json(name = "user_guid")
    public String userGuid = "";
    @Json(name = "firstname")
    public String firstname = "";
    @Json(name = "last_initial")
    public String lastInitial = "";
    @Json(name = "days")
    public int days = 0;
    @Json(name = "vertical_feet")
    public float verticalFeet = 0.0f;
    @Json(name = "distance_feet")
    public long distanceFeet = 0;
    @Json(name = "lifts")
    public int lifts = 0;
    @Json(name = "profile_photo")
    public boolean profilePhoto = false;
}
