package com.dranoren.slandroidresortinfo.info;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaderboard payloads. A FullBoard is one board's ranking in one category (0 days, 1 lifts,
 * 2 vertical, 3 lifts in summer) and one time period (3 is the season).
 */
public class SLLeaderboardsData {

    public static class FullBoard {
        @Json(name = "guid")
        public String guid = "";
        @Json(name = "name")
        public String name = "";
        @Json(name = "resort_guid")
        public String resortGuid = "";
        @Json(name = "category")
        public int category = 0;
        @Json(name = "time_period")
        public int timePeriod = 0;
        @Json(name = "entries")
        public List<SLLeaderboardObj> entries = new ArrayList<>();
    }

    /**
     * The boards the user belongs to, as the private leaderboard query returns them.
     */
    public static class PrivateBoards {
        @Json(name = "leaderboards")
        public List<FullBoard> boards = new ArrayList<>();
    }
}
