/*
 * Keeps leaderboard data in memory for the screens. Public boards are set from the resort info
 * through processLeaderboardJson, and the user's own result through processUserLeaderboardJson.
 * Private boards come from SLPrivateLeaderboardQuery, which passes its result to
 * processPrivateLeaderboardJson. The query methods only start server requests, and their results
 * arrive later through these process methods. Private boards are stored as a flat list with one
 * FullBoard per board, category and time period, so the lookup methods filter that list by guid,
 * ignoring case.
 */
package com.dranoren.slandroidresortinfo.info;

import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoMessageEvents;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerComm;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds the leaderboards: the resort's public boards (from the resort info), the user's own
 * entries and the private boards the user belongs to (from the server).
 */
public class SLLeaderboardMgr {
    private static SLLeaderboardMgr smpInstance = null;

    /**
     * A private leaderboard: its guid, name and resort.
     */
    public static class SLLeaderboardResort {
        public String guid = "";
        public String name = "";
        public String resortGuid = "";
    }

    /**
     * processLeaderboardJson replaces this list and never edits it. getPublicLeaderboards hands
     * out this same list.
     */
    private List<SLLeaderboardsData.FullBoard> publicBoards = new ArrayList<>();
    private SLResortInfo.LeaderboardsInfo publicBoardsInfo = null;
    /**
     * Holds one row per board guid, category and time period, so a board with several categories
     * appears several times.
     */
    private List<SLLeaderboardsData.FullBoard> privateBoards = new ArrayList<>();
    private JSONObject userLeaderboards = null;

    private final JsonAdapter<SLLeaderboardsData.PrivateBoards> privateBoardsAdapter = new Moshi.Builder().build().adapter(SLLeaderboardsData.PrivateBoards.class);

    public static SLLeaderboardMgr getInstance() {
        if (smpInstance == null)
            smpInstance = new SLLeaderboardMgr();
        return smpInstance;
    }

    /**
     * Resets only the user-specific data. The public boards stay, because they come from the
     * resort info.
     */
    public void clearUserLeaderboards() {
        privateBoards = new ArrayList<>();
        userLeaderboards = null;
    }

    public void doUserLeaderboardQuery() {
        SLResortServerComm.getInstance().leaderboardQuery.doUserQuery();
    }

    public void doPrivateLeaderboardQuery() {
        SLResortServerComm.getInstance().privateLeaderboardQuery.doQuery();
    }

    public void processLeaderboardJson(SLResortInfo.LeaderboardsWrapper wrapper) {
        // A payload without board data leaves an empty list instead of null, so callers can still
        // iterate over it.
        publicBoards = wrapper.boardData != null ? wrapper.boardData : new ArrayList<SLLeaderboardsData.FullBoard>();
        publicBoardsInfo = wrapper.info;
    }

    public void processUserLeaderboardJson(JSONObject result) {
        userLeaderboards = result;
    }

    /**
     * Takes the "result" block of the private leaderboard query and tells listeners.
     */
    public void processPrivateLeaderboardJson(JSONObject result) {
        try {
            // The result object is turned back into text so Moshi can map its leaderboards array
            // onto FullBoard objects.
            SLLeaderboardsData.PrivateBoards boards = privateBoardsAdapter.fromJson(result.toString());
            privateBoards = (boards != null && boards.boards != null) ? boards.boards : new ArrayList<SLLeaderboardsData.FullBoard>();
        } catch (IOException | RuntimeException e) {
            SLLog.error("Error parsing private leaderboard JSON");
            // On a parse error the previous private boards are kept and no update event is posted.
            return;
        }
        EventBus.getDefault().post(new SLAndroidResortInfoMessageEvents.DATA_SERVER_PRIVATE_LEADERBOARD_UPDATE());
    }

    public List<SLLeaderboardsData.FullBoard> getPublicLeaderboards() {
        return publicBoards;
    }

    /**
     * One entry per private board the user belongs to, in the server's order.
     */
    public List<SLLeaderboardResort> getPrivateLeaderboards() {
        List<SLLeaderboardResort> list = new ArrayList<>();
        for (SLLeaderboardsData.FullBoard board : privateBoards) {
            boolean known = false;
            for (SLLeaderboardResort r : list)
                known |= r.guid.equalsIgnoreCase(board.guid);
            if (!known)
                list.add(getPrivateLeaderboard(board.guid));
        }
        return list;
    }

    public SLLeaderboardResort getPrivateLeaderboard(String guid) {
        for (SLLeaderboardsData.FullBoard board : privateBoards) {
            if (board.guid.equalsIgnoreCase(guid)) {
                SLLeaderboardResort resort = new SLLeaderboardResort();
                resort.guid = board.guid;
                resort.name = board.name;
                resort.resortGuid = board.resortGuid;
                return resort;
            }
        }
        return null;
    }

    /**
     * The ranking of a private board in one category and time period, or null if there is none.
     */
    public ArrayList<SLLeaderboardObj> getPrivateLeaderboardTypeTime(String guid, int category, int timePeriod) {
        for (SLLeaderboardsData.FullBoard board : privateBoards) {
            if (board.guid.equalsIgnoreCase(guid) && board.category == category && board.timePeriod == timePeriod)
                return new ArrayList<>(board.entries);
        }
        return null;
    }

    public void removePrivateLeaderboard(String guid) {
        // Drops every row of the board, one per category and period, and swaps in a new list
        // instead of removing rows in place.
        List<SLLeaderboardsData.FullBoard> kept = new ArrayList<>();
        for (SLLeaderboardsData.FullBoard board : privateBoards) {
            if (!board.guid.equalsIgnoreCase(guid))
                kept.add(board);
        }
        privateBoards = kept;
    }
}
