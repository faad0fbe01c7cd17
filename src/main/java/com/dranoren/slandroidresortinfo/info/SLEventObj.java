package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

import java.util.Comparator;

/**
 * A resort event read by Moshi; dates are server strings ("YYYY-MM-DD HH:MM:SS").
 */
public class SLEventObj {
    /**
     * Earliest start first; server strings sort as text in time order.
     */
    public static final Comparator<SLEventObj> COMPARATOR_START_TIME = new Comparator<SLEventObj>() {
        public int compare(SLEventObj arg0, SLEventObj arg1) {
            return arg0.startDate.compareTo(arg1.startDate);
        }
    };

    @Json(name = "guid")
    public String GUID = "";
    @Json(name = "start_date")
    public String startDate = "";
    @Json(name = "end_date")
    public String endDate = "";
}
