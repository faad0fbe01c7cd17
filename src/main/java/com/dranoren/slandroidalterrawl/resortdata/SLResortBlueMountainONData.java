package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Blue Mountain: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortBlueMountainONData extends SLResortData {

    public SLResortBlueMountainONData() {
        name = "Blue Mountain";
        guid = "a56b9807-cdd2-496c-9cd2-092fac5eda3c";
        mapResourceId = R.drawable.bluemountainon_trail_map;
    }
}
