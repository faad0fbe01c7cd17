/*
 * Posts the local user's guid and the app guid to the private leaderboard URL. A successful result
 * block goes to SLLeaderboardMgr, which parses it and posts the update event. Failures, whether a
 * bad status or a connection error, are only logged, so listeners get no event and the stored
 * boards stay as they were.
 */
package com.dranoren.slandroidresortinfo.resortservercomm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidresortinfo.info.SLLeaderboardMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the private leaderboards the user belongs to and hands them to SLLeaderboardMgr.
 */
public class SLPrivateLeaderboardQuery
{
    public void doQuery()
    {
        // Without a local user guid there is nothing to ask for, so no request is made.
        if (!SLDataMgr.getInstance().userLocal.guid.exists())
            return;

        final Map<String, String> mParams = new HashMap<>();
        mParams.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
        mParams.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST,
                SLResortServerURL.getInstance().privateLeaderboardViewQueryURL(), new JSONObject(mParams),
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(final JSONObject response)
                    {
                        JSONObject result = response.optJSONObject("result");
                        // optString gives an empty string for a missing status, so a reply without
                        // one counts as a failure instead of throwing.
                        if (result != null && result.optString("status").equalsIgnoreCase("true"))
                            SLLeaderboardMgr.getInstance().processPrivateLeaderboardJson(result);
                        else
                            SLLog.error("Private leaderboard query failed");
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        SLLog.error("Private leaderboard query: connection failure");
                    }
                });

        // The listeners above run only once a response or an error comes back for this registered
        // request.
        SLServerComm.getInstance().registerVolleyRequest(jsonReq);
    }
}
