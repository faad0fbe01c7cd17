package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

/**
 * A resort campaign read by Moshi. Whether its content is on the device is found later and kept
 * apart from the JSON.
 */
public class SLResortCampaignObj {
    @Json(name = "guid")
    public String guid = "";
    @Json(name = "version")
    public int version = 0;
    @Json(name = "active")
    public String active = "0";

    private transient boolean hasContent = false;

    public boolean hasContent() {
        return hasContent;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }
}
