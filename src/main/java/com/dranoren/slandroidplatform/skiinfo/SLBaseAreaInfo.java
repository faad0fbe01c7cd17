package com.dranoren.slandroidplatform.skiinfo;

import java.util.List;

/**
 * A base area of a resort (dataType 9).
 */
public class SLBaseAreaInfo extends SLDataInfo {
    public SLBaseAreaInfo(String name, String guid, String areaName, int difficulty, boolean twoWay, List<SLDataPointEntry> points) {
        super(9, name, guid, areaName, difficulty, twoWay, points);
    }
}
