package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Snowshoe: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortSnowshoeData extends SLResortData {

    public SLResortSnowshoeData() {
        name = "Snowshoe";
        guid = "41ffd94e-d6b0-4ca7-8f87-745b6168bc6d";
        mapResourceId = R.drawable.snowshoe_trail_map;
    }
}
