package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

/**
 * A resort business (village info) read by Moshi.
 */
public class SLBusinessObj {
    @Json(name = "guid")
    public String guid = "";
    @Json(name = "title")
    public String title = "";
    @Json(name = "type")
    public int type = 0;
    @Json(name = "display_order")
    public int displayOrder = 0;
}
