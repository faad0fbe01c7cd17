package com.dranoren.slandroidalterrawl.statsview;

import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay;

import java.util.Comparator;

/**
 * One row of a stats list: an icon (0 for none), a title, a value, the header of the group the row
 * is in, and two sort keys. Day rows also carry their day, which a tap opens.
 */
public class SLSeasonDetailData {

    /**
     * Largest first key first, then largest second key, whatever the list shows.
     */
    public static final Comparator<SLSeasonDetailData> COMPARATOR_GENERIC = new Comparator<SLSeasonDetailData>() {
        @Override
        public int compare(SLSeasonDetailData a, SLSeasonDetailData b) {
            if (a.sortValue1 != b.sortValue1)
                return a.sortValue1 > b.sortValue1 ? -1 : 1;
            return Long.compare(b.sortValue2, a.sortValue2);
        }
    };

    public final SLSkiSeasonDisplay.SLSkiSeasonDay day;
    public final int iconResId;
    public final String groupHeader;
    public final String title;
    public final String value;
    public final long sortValue1;
    public final long sortValue2;

    public SLSeasonDetailData(SLSkiSeasonDisplay.SLSkiSeasonDay day, int iconResId, String groupHeader, String title, String value, long sortValue1, long sortValue2) {
        this.day = day;
        this.iconResId = iconResId;
        this.groupHeader = groupHeader;
        this.title = title;
        this.value = value;
        this.sortValue1 = sortValue1;
        this.sortValue2 = sortValue2;
    }

    public SLSeasonDetailData(int iconResId, String title, String groupHeader, String value, long sortValue1, long sortValue2) {
        this(null, iconResId, groupHeader, title, value, sortValue1, sortValue2);
    }
}
