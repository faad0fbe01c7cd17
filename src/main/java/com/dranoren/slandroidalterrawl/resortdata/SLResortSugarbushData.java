package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Sugarbush: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortSugarbushData extends SLResortData {

    public SLResortSugarbushData() {
        name = "Sugarbush";
        guid = "9c888776-f178-4629-97a3-feff29a79088";
        mapResourceId = R.drawable.sugarbush_trail_map;
    }
}
