/*
 * Bowl ski object that fixes dataType at 8, which SLDataInfo.isArea treats as an area outline.
 */
package com.dranoren.slandroidplatform.skiinfo;

import java.util.List;

/**
 * A bowl of a resort (dataType 8).
 */
public class SLBowlAreaInfo extends SLDataInfo {
    public SLBowlAreaInfo(String name, String guid, String areaName, int difficulty, boolean twoWay, List<SLDataPointEntry> points) {
        super(8, name, guid, areaName, difficulty, twoWay, points);
    }
}
