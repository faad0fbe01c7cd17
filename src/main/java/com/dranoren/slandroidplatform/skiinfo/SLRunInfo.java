/*
 * Passes every constructor argument unchanged to SLDataInfo and tags the entry with the fixed type
 * 2.
 */
package com.dranoren.slandroidplatform.skiinfo;

import java.util.List;

/**
 * A run of a resort (dataType 2).
 */
public class SLRunInfo extends SLDataInfo {
    public SLRunInfo(String name, String guid, String areaName, int difficulty, boolean twoWay, List<SLDataPointEntry> points) {
        super(2, name, guid, areaName, difficulty, twoWay, points);
    }
}
