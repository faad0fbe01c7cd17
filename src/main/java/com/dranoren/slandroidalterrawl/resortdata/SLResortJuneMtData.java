package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort June Mountain: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortJuneMtData extends SLResortData {

    public SLResortJuneMtData() {
        name = "June Mountain";
        guid = "382e1530-6bb1-48c6-af2a-f9f51c3acf2a";
        mapResourceId = R.drawable.junemountain_trail_map;
    }
}
