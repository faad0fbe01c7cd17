/*
 * Keeps the app's list of business entries (SLBusinessObj), which setBusinessesList replaces as a
 * whole and the getters search by guid, title or type. A single lazily created instance holds the
 * list. The list is sorted when it is set, so every read sees it in display order.
 */
package com.dranoren.slandroidresortinfo.info;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SLBusinessMgr {
    private static SLBusinessMgr smpInstance = null;
    /**
     * Starts empty, so lookups made before the first setBusinessesList return null or an empty
     * list.
     */
    private List<SLBusinessObj> mpVillageInfosArray = new ArrayList<>();

    private SLBusinessMgr() {
    }

    public static SLBusinessMgr getInstance() {
        if (smpInstance == null) {
            smpInstance = new SLBusinessMgr();
        }

        return smpInstance;
    }

    /**
     * Returns the stored list itself. Changes made by the caller alter the manager's list, and a
     * later setBusinessesList swaps in a new list that the caller's reference won't see.
     */
    public List<SLBusinessObj> getAllVillageInfos() {
        return mpVillageInfosArray;
    }

    public SLBusinessObj getVillageInfoByGuid(String guid) {
        if (guid != null && guid.length() > 0) {
            for (SLBusinessObj villageInfo : mpVillageInfosArray) {
                if (villageInfo.guid.equalsIgnoreCase(guid)) {
                    return villageInfo;
                }
            }
        }

        return null;
    }

    /**
     * The title is tried only when guid is null or empty. A non-empty guid with no match returns
     * null even if the title would have matched.
     */
    public SLBusinessObj getVillageInfoByGuidOrTitle(String guid, String title) {
        if (guid != null && guid.length() > 0) {
            for (SLBusinessObj villageInfo : mpVillageInfosArray) {
                if (villageInfo.guid.equalsIgnoreCase(guid)) {
                    return villageInfo;
                }
            }
        } else if (title != null && title.length() > 0) {
            for (SLBusinessObj villageInfo : mpVillageInfosArray) {
                if (villageInfo.title.equalsIgnoreCase(title)) {
                    return villageInfo;
                }
            }
        }

        return null;
    }

    /**
     * Builds a new list, keeping the display order of the stored one.
     */
    public List<SLBusinessObj> getVillageInfosByType(final int type) {
        ArrayList<SLBusinessObj> ret = new ArrayList<>();
        for (SLBusinessObj villageInfo : mpVillageInfosArray) {
            if (villageInfo.type == type) {
                ret.add(villageInfo);
            }
        }

        return ret;
    }

    public void setBusinessesList(List<SLBusinessObj> businessList) {
        // Copying the input means later changes to the caller's list don't affect the stored one.
        mpVillageInfosArray = new ArrayList<>(businessList);

        // sort by display order
        mpVillageInfosArray.sort(new Comparator<SLBusinessObj>() {
            @Override
            public int compare(SLBusinessObj arg0, SLBusinessObj arg1) {
                int ret;
                // Lower displayOrder sorts first: comparing 3 with 1 gives 2, so the entry with 1
                // goes ahead. Equal orders fall back to a case-insensitive title comparison.
                if (arg0.displayOrder == arg1.displayOrder) {
                    ret = arg0.title.compareToIgnoreCase(arg1.title);
                }
                else {
                    ret = arg0.displayOrder - arg1.displayOrder;
                }
                return ret;
            }
        });
    }
}
