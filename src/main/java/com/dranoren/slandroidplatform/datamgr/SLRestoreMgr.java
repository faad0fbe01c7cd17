package com.dranoren.slandroidplatform.datamgr;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Restores a user's stored data from the user block the server returns (user add, stat synch):
 * the season's groups into the local store, the rest through the handler the app registers.
 */
public class SLRestoreMgr
{
    private static SLRestoreMgr instance = null;

    public interface SLRestoreMgrHandler
    {
        void restoreData(JSONObject inData);
        void deleteData();
    }

    public SLRestoreMgrHandler restoreHandler = null;

    public static SLRestoreMgr getInstance()
    {
        if (instance == null)
            instance = new SLRestoreMgr();
        return instance;
    }

    public void restoreData(JSONObject inUser)
    {
        JSONArray groups = inUser.optJSONArray("ski_completed_groups");
        if (groups != null)
            SLSkiSeasonMgr.getInstance().restoreStats(groups);
        if (restoreHandler != null)
            restoreHandler.restoreData(inUser);
    }
}
