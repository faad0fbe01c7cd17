package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Snow Valley: its name, guid and trail map. SLResortSnowValleyData adds its lifts, runs and areas.
 */
public abstract class SLResortSnowValley extends SLResortData {

    public SLResortSnowValley() {
        name = "Snow Valley";
        guid = "bf41949a-f1b6-48c1-8fff-7442f65c0167";
        mapResourceId = R.drawable.snowvalley_trail_map;
    }
}
