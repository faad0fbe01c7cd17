/*
 * Crosscut ski object with dataType 7; it is not an area, so distances are measured along its
 * point chain.
 */
package com.dranoren.slandroidplatform.skiinfo;

import java.util.List;

/**
 * A crosscut of a resort (dataType 7).
 */
public class SLCrosscutInfo extends SLDataInfo {
    public SLCrosscutInfo(String name, String guid, String areaName, int difficulty, boolean twoWay, List<SLDataPointEntry> points) {
        super(7, name, guid, areaName, difficulty, twoWay, points);
    }
}
