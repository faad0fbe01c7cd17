/*
 * Creates, joins and leaves private leaderboards on the resort server for the local user, each as
 * an asynchronous POST queued through SLServerComm. The four public create methods differ only in
 * the resort guid, app-wide flag and show-distance flag they pass to one private builder. Join and
 * leave send the user and app guids to a URL built from the leaderboard guid. Every action first
 * checks that the user guid exists, then reports to an optional handler whose interface keeps
 * server or parse failures apart from connection failures; with a null handler, outcomes are only
 * logged.
 */
package com.dranoren.slandroidresortinfo.resortservercomm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGuid;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidresortinfo.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class to handle actions concerned with private leaderboards - such as creating, joining and leaving.
 */

public class SLPrivateLeaderboardQueryActions
{
    /**
     * Create callbacks; success receives the inner result object of the reply, so any fields the
     * server puts there reach the caller.
     */
    public interface SLPrivateLeaderboardCreateQueryHandler
    {
        void success(final JSONObject json);
        void failure(final String sErrorText);
        void connectionFailure(final String sErrorText);
    }

    /**
     * Join callbacks; failures after a server reply arrive through failureWithResponse with the
     * full reply, while the unregistered-user check calls failure directly.
     */
    public interface SLPrivateLeaderboardJoinQueryHandler
    {
        void success();
        /**
         * By default this only forwards the text to failure, so implementers who need just the
         * message can ignore it; override it to read the server's reply.
         */
        default void failureWithResponse(final JSONObject response, final String sErrorText)
        {
            failure(sErrorText);
        }
        void failure(final String sErrorText);
        void connectionFailure(final String sErrorText);
    }

    /**
     * Leave callbacks, with the same meanings as the create handler's but no payload on success.
     */
    public interface SLPrivateLeaderboardLeaveQueryHandler
    {
        void success();
        void failure(final String sErrorText);
        void connectionFailure(final String sErrorText);
    }


    /**
     * Shared by the four public create methods. The resort guid and name go into the body
     * unchanged and the two flags become "1" or "0"; the user and app guids are added, and the URL
     * does not depend on any argument.
     */
    private void doInternalPrivateLeaderboardCreateQuery(final String sResortGuid, final String sLeaderboardName, boolean bAppWide, boolean bShowDistance, final SLPrivateLeaderboardCreateQueryHandler handler)
    {
        // With no registered user the handler gets failure synchronously, then the platform
        // errorHandler is told, and no request is sent.
        if (false == SLDataMgr.getInstance().userLocal.guid.exists())
        {
            if (handler != null)
            {
                handler.failure(SLAndroidPlatform.getApplication().getString(R.string.user_not_registered));
            }

            if (SLAndroidPlatform.getInstance().errorHandler != null)
            {
                SLAndroidPlatform.getInstance().errorHandler.userNotRegistered();
            }
            return;
        }

        final String sURL = SLResortServerURL.getInstance().privateLeaderboardCreateQueryURL();

        final Map<String, String> mParams = new HashMap<>();
        mParams.put("resort_guid", sResortGuid);
        mParams.put("name", sLeaderboardName);
        // For example, bAppWide true and bShowDistance false send app_wide "1" and show_distance
        // "0"; Locale.US keeps the digits ASCII.
        mParams.put("app_wide", String.format(Locale.US, "%d", (bAppWide ? 1 : 0)));
        mParams.put("show_distance", String.format(Locale.US, "%d", (bShowDistance ? 1 : 0)));
        mParams.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
        mParams.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        JSONObject jdata = new JSONObject(mParams);

        // Create the request, which is asynchronous
        JsonObjectRequest jsonReq = new JsonObjectRequest
                (Request.Method.POST,
                        sURL, jdata, new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(final JSONObject response)
                    {
                        try
                        {
                            final JSONObject result = response.getJSONObject("result");
                            final String status = result.getString("status");

                            if (status.equalsIgnoreCase("true"))
                            {
                                // Passes result rather than the outer response, so the handler
                                // sees only the inner object.
                                if (handler != null)
                                    handler.success(result);
                            }
                            else
                            {
                                // A non-true status and a parse error give the same
                                // error_from_server text, so the message alone does not tell them
                                // apart.
                                if (handler != null)
                                    handler.failure(SLAndroidPlatform.getApplication().getString(R.string.error_from_server));
                            }
                        }
                        catch (JSONException e)
                        {
                            SLLog.error("Error parsing create private leaderboard JSON");

                            if (handler != null)
                                handler.failure(SLAndroidPlatform.getApplication().getString(R.string.error_from_server));
                        }
                    }
                },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                SLLog.error("PrivateLeaderboardQueryAction Create Connection failed");

                                if (handler != null)
                                    handler.connectionFailure(SLAndroidPlatform.getApplication().getString(R.string.error_connecting_to_server));
                            }
                        });

        SLServerComm.getInstance().registerVolleyRequest(jsonReq);
    }

    /**
     * App-wide boards use the out-of-resort guid as their resort and send show_distance 0.
     */
    public void doPrivateLeaderboardCreateAppWideQuery(final String sLeaderboardName, final SLPrivateLeaderboardCreateQueryHandler handler)
    {
        doInternalPrivateLeaderboardCreateQuery(SLGuid.getOutofResortGuid(), sLeaderboardName, true, false, handler);
    }

    /**
     * Same as the app-wide create, but with show_distance set to 1.
     */
    public void doPrivateLeaderboardCreateAppWideWithDistanceQuery(final String sLeaderboardName, final SLPrivateLeaderboardCreateQueryHandler handler)
    {
        doInternalPrivateLeaderboardCreateQuery(SLGuid.getOutofResortGuid(), sLeaderboardName, true, true, handler);
    }

    /**
     * Treats a null, empty or out-of-resort guid as app-wide, matching the out-of-resort guid
     * while ignoring case. For example, "" sends resort_guid "" with app_wide "1", and a real
     * resort guid sends app_wide "0".
     */
    public void doPrivateLeaderboardCreateQuery(final String sResortGuid, final String sLeaderboardName, final SLPrivateLeaderboardCreateQueryHandler handler)
    {
        doInternalPrivateLeaderboardCreateQuery(sResortGuid, sLeaderboardName, (sResortGuid == null || sResortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(sResortGuid)), false, handler);
    }

    /**
     * Uses the same app-wide rule as doPrivateLeaderboardCreateQuery, with show_distance set to 1.
     */
    public void doPrivateLeaderboardCreateWithDistanceQuery(final String sResortGuid, final String sLeaderboardName, final SLPrivateLeaderboardCreateQueryHandler handler)
    {
        doInternalPrivateLeaderboardCreateQuery(sResortGuid, sLeaderboardName, (sResortGuid == null || sResortGuid.length() == 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(sResortGuid)), true, handler);
    }

    /**
     * The leaderboard guid only selects the URL; the body carries just the user and app guids.
     */
    public void doPrivateLeaderboardJoinQuery(final String sLeaderboardGuid, final SLPrivateLeaderboardJoinQueryHandler handler)
    {
        if (false == SLDataMgr.getInstance().userLocal.guid.exists())
        {
            if (handler != null)
            {
                handler.failure(SLAndroidPlatform.getApplication().getString(R.string.user_not_registered));
            }

            if (SLAndroidPlatform.getInstance().errorHandler != null)
            {
                SLAndroidPlatform.getInstance().errorHandler.userNotRegistered();
            }
            return;
        }

        final String sURL = SLResortServerURL.getInstance().privateLeaderboardJoinQueryURL(sLeaderboardGuid);

        final Map<String, String> mParams = new HashMap<>();
        mParams.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
        mParams.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        JSONObject jdata = new JSONObject(mParams);

        // Create the request, which is asynchronous
        JsonObjectRequest jsonReq = new JsonObjectRequest
                (Request.Method.POST,
                        sURL, jdata, new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(final JSONObject response)
                    {
                        try
                        {
                            JSONObject result = response.getJSONObject("result");
                            final String status = result.getString("status");

                            if (status.equalsIgnoreCase("true"))
                            {
                                if (handler != null)
                                    handler.success();
                            }
                            else
                            {
                                // Passes the whole reply, not just result, so an override of
                                // failureWithResponse can read any detail the server gave for the
                                // rejected join.
                                if (handler != null)
                                    handler.failureWithResponse(response, SLAndroidPlatform.getApplication().getString(R.string.error_from_server));
                            }
                        }
                        catch (JSONException e)
                        {
                            SLLog.error("Error parsing join private leaderboard JSON");

                            // Also used when the reply could not be parsed, so the response passed
                            // here may lack a result object or a status.
                            if (handler != null)
                                handler.failureWithResponse(response, SLAndroidPlatform.getApplication().getString(R.string.error_from_server));
                        }
                    }
                },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                SLLog.error("PrivateLeaderboardQueryAction Join Connection failed");

                                if (handler != null)
                                    handler.connectionFailure(SLAndroidPlatform.getApplication().getString(R.string.error_connecting_to_server));
                            }
                        });

        SLServerComm.getInstance().registerVolleyRequest(jsonReq);
    }

    /**
     * Follows the join flow, but each failure after a server reply goes to failure with the
     * error_from_server text and no response.
     */
    public void doPrivateLeaderboardLeaveQuery(final String sLeaderboardGuid, final SLPrivateLeaderboardLeaveQueryHandler handler)
    {
        if (false == SLDataMgr.getInstance().userLocal.guid.exists())
        {
            if (handler != null)
            {
                handler.failure(SLAndroidPlatform.getApplication().getString(R.string.user_not_registered));
            }

            if (SLAndroidPlatform.getInstance().errorHandler != null)
            {
                SLAndroidPlatform.getInstance().errorHandler.userNotRegistered();
            }
            return;
        }

        final String sURL = SLResortServerURL.getInstance().privateLeaderboardLeaveQueryURL(sLeaderboardGuid);

        final Map<String, String> mParams = new HashMap<>();
        mParams.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
        mParams.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        JSONObject jdata = new JSONObject(mParams);

        // Create the request, which is asynchronous
        JsonObjectRequest jsonReq = new JsonObjectRequest
                (Request.Method.POST,
                        sURL, jdata, new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(final JSONObject response)
                    {
                        try
                        {
                            JSONObject result = response.getJSONObject("result");
                            final String status = result.getString("status");

                            if (status.equalsIgnoreCase("true"))
                            {
                                if (handler != null)
                                    handler.success();
                            }
                            else
                            {
                                if (handler != null)
                                    handler.failure(SLAndroidPlatform.getApplication().getString(R.string.error_from_server));
                            }
                        }
                        catch (JSONException e)
                        {
                            SLLog.error("Error parsing leave private leaderboard JSON");

                            if (handler != null)
                                handler.failure(SLAndroidPlatform.getApplication().getString(R.string.error_from_server));
                        }
                    }
                },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                SLLog.error("PrivateLeaderboardQueryAction Leave Connection failed");

                                // Connection errors in all three actions reach the handler through
                                // connectionFailure with the error_connecting_to_server text,
                                // never through failure.
                                if (handler != null)
                                    handler.connectionFailure(SLAndroidPlatform.getApplication().getString(R.string.error_connecting_to_server));
                            }
                        });

        SLServerComm.getInstance().registerVolleyRequest(jsonReq);
    }

}
