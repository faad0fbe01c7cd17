/*
 * Lift ski object with dataType 1; SLResortData.getLiftsWithinDistance treats its first point as
 * the bottom station.
 */
package com.dranoren.slandroidplatform.skiinfo;

import java.util.List;

/**
 * A lift of a resort (dataType 1).
 */
public class SLLiftInfo extends SLDataInfo {
    public SLLiftInfo(String name, String guid, String areaName, int difficulty, boolean twoWay, List<SLDataPointEntry> points) {
        super(1, name, guid, areaName, difficulty, twoWay, points);
    }
}
