package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Blue Mountain Hike: its name, guid and trail map. SLResortBlueMountainONSummerData adds its lifts, runs and areas.
 */
public abstract class SLResortBlueMountainONSummer extends SLResortData {

    public SLResortBlueMountainONSummer() {
        name = "Blue Mountain Hike";
        guid = "a36952ce-f7f2-48f1-9d6c-3b06c5e0d19f";
        activityType = 1;
        mapResourceId = R.drawable.bluemountainon_summer_trail_map;
    }
}
