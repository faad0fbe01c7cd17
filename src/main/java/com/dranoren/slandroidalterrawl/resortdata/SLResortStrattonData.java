package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Stratton: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortStrattonData extends SLResortData {

    public SLResortStrattonData() {
        name = "Stratton";
        guid = "c8930622-0128-4d7f-a33d-1791fe17279e";
        mapResourceId = R.drawable.stratton_trail_map;
    }
}
