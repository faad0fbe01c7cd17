package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Tremblant: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortTremblantData extends SLResortData {

    public SLResortTremblantData() {
        name = "Tremblant";
        guid = "07cac224-1a87-473c-a74e-d7bd163b0f6e";
        mapResourceId = R.drawable.tremblant_trail_map;
    }
}
