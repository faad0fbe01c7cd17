package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Deer Valley: its name, guid and trail map. No lift, run or area geometry of this resort is in
 * the tree, so positions there are found only at the resort level.
 */
public class SLResortDeerValleyData extends SLResortData {

    public SLResortDeerValleyData() {
        name = "Deer Valley";
        guid = "5162a850-3bdd-4ab6-adc3-2e1be65514c1";
        mapResourceId = R.drawable.deer_valley_trail_map;
    }
}
