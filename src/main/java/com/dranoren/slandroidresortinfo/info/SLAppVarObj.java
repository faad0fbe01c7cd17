/*
 * Holds up to ten app-variable pairs parsed from JSON by Moshi, with each key_N/value_N JSON field
 * bound to keyN/valueN through its @Json name. SLAppVarMgr pairs keyN only with valueN, so a value
 * placed under a different slot number is never found for that key.
 */
package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

public class SLAppVarObj {

    /**
     * SLAppVarMgr skips any slot whose key is null.
     */
    @Json(name = "key_1")
    public String key1;

    @Json(name = "value_1")
    public String value1;

    @Json(name = "key_2")
    public String key2;

    @Json(name = "value_2")
    public String value2;

    @Json(name = "key_3")
    public String key3;

    @Json(name = "value_3")
    public String value3;

    @Json(name = "key_4")
    public String key4;

    @Json(name = "value_4")
    public String value4;

    @Json(name = "key_5")
    public String key5;

    @Json(name = "value_5")
    public String value5;

    @Json(name = "key_6")
    public String key6;

    @Json(name = "value_6")
    public String value6;

    @Json(name = "key_7")
    public String key7;

    @Json(name = "value_7")
    public String value7;

    @Json(name = "key_8")
    public String key8;

    @Json(name = "value_8")
    public String value8;

    @Json(name = "key_9")
    public String key9;

    @Json(name = "value_9")
    public String value9;

    @Json(name = "key_10")
    public String key10;

    @Json(name = "value_10")
    public String value10;
}
