package com.dranoren.slandroidplatform.skiinfo;

import java.util.List;

/**
 * A ski area of a resort (dataType 3).
 */
public class SLSkiAreaInfo extends SLDataInfo {
    public SLSkiAreaInfo(String name, String guid, String areaName, int difficulty, boolean twoWay, List<SLDataPointEntry> points) {
        super(3, name, guid, areaName, difficulty, twoWay, points);
    }
}
