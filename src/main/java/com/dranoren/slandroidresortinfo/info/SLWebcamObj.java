package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

/**
 * A resort webcam read by Moshi.
 */
public class SLWebcamObj {
    @Json(name = "guid")
    public String guid = "";
    @Json(name = "url")
    public String url = "";
}
