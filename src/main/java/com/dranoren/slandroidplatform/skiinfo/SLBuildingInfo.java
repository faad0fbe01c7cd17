/*
 * Building ski object with dataType 4, one of the types SLDataInfo.isArea treats as an area
 * outline.
 */
package com.dranoren.slandroidplatform.skiinfo;

import java.util.List;

/**
 * A building of a resort (dataType 4).
 */
public class SLBuildingInfo extends SLDataInfo {
    public SLBuildingInfo(String name, String guid, String areaName, int difficulty, boolean twoWay, List<SLDataPointEntry> points) {
        super(4, name, guid, areaName, difficulty, twoWay, points);
    }
}
