package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

/**
 * A resort activity read by Moshi. season 0 is all year, 1 winter, 2 summer.
 */
public class SLActivityObj {
    @Json(name = "guid")
    public String GUID = "";
    @Json(name = "resort_guid")
    public String resortGUID = "";
    @Json(name = "title")
    public String title = "";
    @Json(name = "season")
    public int season = 0;
    @Json(name = "display_order")
    public int displayOrder = 0;
}
