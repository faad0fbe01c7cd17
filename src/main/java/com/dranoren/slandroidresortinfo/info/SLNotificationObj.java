/*
 * Moshi maps each field from the named JSON key. created stays as text, exactly as the server
 * sends it.
 */
package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

/**
 * A resort notification read by Moshi.
 */
public class SLNotificationObj {
    @Json(name = "guid")
    public String guid = "";
    @Json(name = "title")
    public String title = "";
    @Json(name = "message")
    public String message = "";
    @Json(name = "created")
    public String created = "";
}
