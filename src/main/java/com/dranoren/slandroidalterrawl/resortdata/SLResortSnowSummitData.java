package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Snow Summit: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortSnowSummitData extends SLResortData {

    public SLResortSnowSummitData() {
        name = "Snow Summit";
        guid = "491d35a3-9fdb-4030-b7f4-3e9006f32b84";
        mapResourceId = R.drawable.snowsummit_trail_map;
    }
}
