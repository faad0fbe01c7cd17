/*
 * Plain data holder for a resort's open state and its lift and trail counts, filled by Moshi from
 * the snake_case JSON keys named in each annotation.
 */
package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

public class SLResortStatusObj {
    @Json(name = "open_trails")
    public int openTrails = 0;
    @Json(name = "modified")
    public String modified = null;
    @Json(name = "disabled")
    public int disabled = 0;
    /**
     * The info strings start empty rather than null, while modified, hours and resortGUID start
     * null.
     */
    @Json(name = "info_android")
    public String infoAndroid = "";
    @Json(name = "groomed_trails")
    public int groomedTrails = 0;
    @Json(name = "is_open")
    public int isOpen = 0;
    @Json(name = "info_fr")
    public String infoFR = "";
    @Json(name = "scheduled_lifts")
    public int scheduledLifts = 0;
    @Json(name = "open_lifts")
    public int openLifts = 0;
    @Json(name = "total_trails")
    public int totalTrails = 0;
    @Json(name = "hours")
    public String hours = null;
    @Json(name = "info")
    public String info = "";
    @Json(name = "resort_guid")
    public String resortGUID = null;
    @Json(name = "total_lifts")
    public int totalLifts = 0;
    @Json(name = "info_ios")
    public String infoiOS = "";
    /**
     * Starts at 1, unlike the other int fields, which start at 0.
     */
    @Json(name = "tracking_enabled")
    public int trackingEnabled = 1;
    @Json(name = "show_liftopenclose")
    public int showLiftOpenClose = 0;
    @Json(name = "show_liftwaittime")
    public int showLiftWaitTime = 0;
}
