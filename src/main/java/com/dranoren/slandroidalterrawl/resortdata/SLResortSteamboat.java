package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidplatform.skiinfo.SLResortData;

/**
 * Resort Steamboat: its name, guid and trail map. SLResortSteamboatData adds its lifts, runs and areas.
 */
public abstract class SLResortSteamboat extends SLResortData {

    public SLResortSteamboat() {
        name = "Steamboat";
        guid = "6e8c0155-01c8-4fa1-bcfc-e56bb03e0c45";
        mapResourceId = R.drawable.steamboat_trail_map;
    }
}
