package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

/**
 * The "app" block of the resort info, read by Moshi.
 */
public class SLResortApp {
    @Json(name = "guid")
    public String guid = "";
    @Json(name = "name")
    public String name = "";
}
