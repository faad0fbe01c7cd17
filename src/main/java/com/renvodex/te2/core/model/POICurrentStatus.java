package com.renvodex.te2.core.model;

/** A POI's live status as the API sends it: waitTime is minutes as text. */
public class POICurrentStatus {
    public String waitTime;
    public String lastChanged;
    public String operationalStatus;
}
