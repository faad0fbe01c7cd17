/*
 * Sends one achievement record for the local user to the resort server and reports the outcome to
 * an optional delegate. doAchievementDataAdd checks its input, nests the caller's JSON beside the
 * user and app guids, and queues a POST through SLServerComm. The response listener then chooses
 * between success, server failure and connection failure. mDoingQuery links the method to its
 * callbacks: it is set when a request is queued and cleared by whichever callback runs, which
 * keeps at most one add in flight per instance.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class to handle adding achievement data.
 */

public class SLAchievementDataAdd
{
    /**
     * For each request that is actually queued, one of these runs if a delegate is set when the
     * reply arrives; an early return from doAchievementDataAdd triggers none.
     */
    public interface SLAchievementDataAddDelegate
    {
        void achievementDataAddSuccess(final int ciServerKey);

        /**
         * Receives the whole response, not just its result object, whether the status was not
         * "true", the key was 0 or parsing failed.
         */
        void achievementDataAddFailure(final JSONObject rsp);

        void achievementDataAddConnectionFailure();
    }

    /**
     * Read inside the callbacks, so whichever delegate is set when the reply arrives is notified;
     * null means outcomes are only logged.
     */
    public SLAchievementDataAddDelegate delegate = null;
    /**
     * True from queuing a request until its success or error callback runs; calls made while it is
     * true are dropped.
     */
    private boolean mDoingQuery = false;

    /**
     * Checks in order the busy flag, a registered user guid, a non-null argument and a non-empty
     * serialized form; a failed check returns without sending or calling the delegate.
     */
    public void doAchievementDataAdd(final JSONObject pAchievementData)
    {
        if (mDoingQuery)
        {
            return;
        }

        if (false == SLDataMgr.getInstance().userLocal.guid.exists())
        {
            return;
        }

        if (pAchievementData == null)
        {
            return;
        }

        final String sJson = pAchievementData.toString();
        if ((sJson == null) || (sJson.length() == 0))
        {
            SLLog.error("Invalid JSON AchievementDataAdd");
            return;
        }

        final Map<String, String> mParams = new HashMap<>();
        mParams.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
        mParams.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        // The body holds user_guid and app_guid as strings plus the caller's object nested whole,
        // e.g. {"user_guid":"...","app_guid":"...","achievement_data":{...}}.
        JSONObject jdata = new JSONObject(mParams);
        try
        {
            jdata.put("achievement_data", pAchievementData);
        }
        catch (JSONException ex)
        {
            SLLog.error("Invalid JSON body AchievementDataAdd");
            return;
        }

        final String sURL = SLResortServerURL.getInstance().achievementDataAddURL(SLDataMgr.getInstance().userLocal.guid);
        final SLAchievementDataAdd that = this;
        JsonObjectRequest jsonReq = new JsonObjectRequest
                (Request.Method.POST,
                        sURL, jdata,
                        new Response.Listener<JSONObject>()
                        {
                            @Override
                            public void onResponse(final JSONObject response)
                            {
                                // Cleared before any delegate call, so a delegate can start the
                                // next add from inside its callback without it being dropped as
                                // busy.
                                that.mDoingQuery = false;
                                try
                                {
                                    JSONObject result = response.getJSONObject("result");
                                    String status = result.getString("status");
                                    if (false == status.equalsIgnoreCase("true"))
                                    {
                                        SLLog.error("SLAchievementDataAdd: Server response failed");

                                        if (that.delegate != null)
                                            that.delegate.achievementDataAddFailure(response);
                                    }
                                    else
                                    {
                                        // A missing or non-numeric server_key throws and lands in
                                        // the catch below as a failure; a key of 0 also counts as
                                        // rejection, so status "true" with server_key 0 still
                                        // reaches achievementDataAddFailure.
                                        int iServerKey = result.getInt("server_key");
                                        if (iServerKey == 0)
                                        {
                                            SLLog.error("Server rejected achievementDataAdd: Invalid server key: " + iServerKey);

                                            if (that.delegate != null)
                                                that.delegate.achievementDataAddFailure(response);
                                        }
                                        else
                                        {
                                            SLLog.info("SLAchievementDataAdd: Saved achievement data to server: " + iServerKey);

                                            if (that.delegate != null)
                                                that.delegate.achievementDataAddSuccess(iServerKey);
                                        }
                                    }
                                }
                                catch (JSONException e)
                                {
                                    SLLog.error("SLAchievementDataAdd: Server response failed to parse JSON");

                                    if (that.delegate != null)
                                        that.delegate.achievementDataAddFailure(response);
                                }
                            }
                        },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                that.mDoingQuery = false;
                                SLLog.error("SLAchievementDataAdd: Server connection failed");

                                if (that.delegate != null)
                                    that.delegate.achievementDataAddConnectionFailure();
                            }
                        });

        // Set only after every check has passed and the request is built, so an early return never
        // leaves the flag stuck at true.
        mDoingQuery = true;
        SLServerComm.getInstance().registerVolleyRequest(jsonReq);
    }
}
