package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

/**
 * Per-resort forecast entry read by Moshi; a resort has one per display order.
 */
public class SLResortForecastObj {
    @Json(name = "resort_guid")
    public String resort_guid = "";
    @Json(name = "display_order")
    public int display_order = 0;
}
