package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Mammoth: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortMammothData extends SLResortData {

    public SLResortMammothData() {
        name = "Mammoth";
        guid = "e5e249d0-bd1a-4882-8ac6-54218a6222bb";
        mapResourceId = R.drawable.mammoth_trail_map;
    }
}
