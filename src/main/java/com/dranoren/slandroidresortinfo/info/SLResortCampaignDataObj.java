package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

/**
 * One file of a resort campaign (its name and html text), read by Moshi.
 */
public class SLResortCampaignDataObj {
    @Json(name = "guid")
    public String guid = "";
    @Json(name = "filename")
    public String filename = "";
    @Json(name = "htmltext")
    public String htmltext = "";
}
