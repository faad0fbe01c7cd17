/*
 * Hike ski object with dataType 10; it is not an area, so distances are measured along its point
 * chain.
 */
package com.dranoren.slandroidplatform.skiinfo;

import java.util.List;

/**
 * A hike of a resort (dataType 10).
 */
public class SLHikeInfo extends SLDataInfo {
    public SLHikeInfo(String name, String guid, String areaName, int difficulty, boolean twoWay, List<SLDataPointEntry> points) {
        super(10, name, guid, areaName, difficulty, twoWay, points);
    }
}
