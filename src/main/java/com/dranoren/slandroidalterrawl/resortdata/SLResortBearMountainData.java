package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Bear Mountain: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortBearMountainData extends SLResortData {

    public SLResortBearMountainData() {
        name = "Bear Mountain";
        guid = "c4d311e0-314a-4e3e-903d-c28df5a7a856";
        mapResourceId = R.drawable.bearmountain_trail_map;
    }
}
