package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Crystal Mountain: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortCrystalMountainData extends SLResortData {

    public SLResortCrystalMountainData() {
        name = "Crystal Mountain";
        guid = "0ea07cb5-197f-4d13-a11b-0846d50d7911";
        mapResourceId = R.drawable.crystalmountain_trail_map;
    }
}
