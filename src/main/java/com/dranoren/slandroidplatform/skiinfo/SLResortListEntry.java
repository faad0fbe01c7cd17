package com.dranoren.slandroidplatform.skiinfo;

import com.dranoren.slandroidplatform.datamgr.SLGuid;

/**
 * One resort an app hosts. The app gives each entry the data class of its resort through
 * makeResortData, and stores the result in resortData.
 */
public abstract class SLResortListEntry {
    public String name;
    public SLGuid guid = new SLGuid();
    public String timezone;
    public double latitude;
    public double longitude;
    public boolean inResortSelection;
    public SLResortData resortData = null;

    public SLResortListEntry(String name, String guid, String timezone, double latitude, double longitude, boolean inResortSelection) {
        this.name = name;
        this.guid.guid = guid;
        this.timezone = timezone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.inResortSelection = inResortSelection;
    }

    public abstract SLResortData makeResortData();
}
