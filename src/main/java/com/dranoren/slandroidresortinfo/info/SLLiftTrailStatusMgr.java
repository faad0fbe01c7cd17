/*
 * Holds the lift and trail status lists given by its setters. Each lookup walks the matching list
 * for the first entry whose objGUID equals the guid, ignoring case. Entries without a guid are
 * skipped, and a guid with no match gives null.
 */
package com.dranoren.slandroidresortinfo.info;

import java.util.ArrayList;
import java.util.List;

/**
 * Lift and trail status of the current resort info, looked up by object guid.
 */
public class SLLiftTrailStatusMgr {
    private static SLLiftTrailStatusMgr smpInstance = null;

    private List<SLLiftStatusObj> liftList = new ArrayList<>();
    private List<SLTrailStatusObj> trailList = new ArrayList<>();

    public static SLLiftTrailStatusMgr getInstance() {
        if (smpInstance == null)
            smpInstance = new SLLiftTrailStatusMgr();
        return smpInstance;
    }

    public void setLiftList(List<SLLiftStatusObj> lifts) {
        // Keeps the given list itself, so later changes the caller makes to that list show up in
        // lookups.
        liftList = lifts;
    }

    public void setTrailList(List<SLTrailStatusObj> trails) {
        trailList = trails;
    }

    public SLLiftStatusObj getLiftStatus(String guid) {
        for (SLLiftStatusObj lift : liftList) {
            if (lift.objGUID != null && lift.objGUID.equalsIgnoreCase(guid))
                return lift;
        }
        return null;
    }

    public SLTrailStatusObj getTrailStatus(String guid) {
        for (SLTrailStatusObj trail : trailList) {
            if (trail.objGUID != null && trail.objGUID.equalsIgnoreCase(guid))
                return trail;
        }
        return null;
    }
}
