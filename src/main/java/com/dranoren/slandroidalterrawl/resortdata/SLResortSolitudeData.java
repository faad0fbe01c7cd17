package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Solitude: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortSolitudeData extends SLResortData {

    public SLResortSolitudeData() {
        name = "Solitude";
        guid = "cea259d7-7ce9-4d3f-8716-9750c904d06d";
        mapResourceId = R.drawable.solitude_trail_map;
    }
}
