package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Winter Park: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortWinterParkData extends SLResortData {

    public SLResortWinterParkData() {
        name = "Winter Park";
        guid = "03134600-5311-4edf-aa37-da5038d61657";
        mapResourceId = R.drawable.winterpark_trail_map;
    }
}
