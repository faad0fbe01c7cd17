/*
 * Posts two kinds of leaderboard request for the local user: an opt-in/opt-out update whose
 * outcome goes to a caller-supplied handler, and a user leaderboard query whose successful result
 * goes straight to SLLeaderboardMgr. Both methods first require a registered user guid, build a
 * small JSON body of string values and queue a request through SLServerComm, so each returns
 * before the server answers. Both judge a reply the same way: it must hold a "result" object whose
 * "status" equals "true", ignoring case.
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
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidresortinfo.R;
import com.dranoren.slandroidresortinfo.info.SLLeaderboardMgr;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class to handle all queries to load leaderboard data from the resort server.
 */

public class SLLeaderboardQuery
{
    /**
     * One method runs per opt request when a handler is given; failure can run synchronously,
     * before doOptInOut returns, if no user is registered.
     */
    public interface LeaderboardOptInOutHandler
    {
        void success();
        void failure(final String sErrorText);
        void connectionFailure(final String sErrorText);
    }

    /**
     * bOptIn true sends 1 and false sends 0; the user guid goes to the URL builder rather than
     * into the body.
     */
    public void doOptInOut(boolean bOptIn, final LeaderboardOptInOutHandler handler)
    {
        // An unregistered user is reported twice: first to the handler as a failure with the
        // user_not_registered text, then to the platform errorHandler if one is set.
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

        final String sURL = SLResortServerURL.getInstance().leaderboardOptUpdateURL(SLDataMgr.getInstance().userLocal.guid);

        final Map<String, String> mParams = new HashMap<>();
        // Values are strings, so opting in sends {"leaderboards_optin":"1"}; Locale.US keeps the
        // digit ASCII whatever the device locale.
        mParams.put("leaderboards_optin", String.format(Locale.US, "%d", (bOptIn ? 1 : 0)));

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
                                // A non-true status passes this fixed English text, while the
                                // parse-error path below uses the error_from_server string
                                // resource.
                                if (handler != null)
                                    handler.failure("Error from server");
                            }
                        }
                        catch (JSONException e)
                        {
                            SLLog.error("Error parsing leaderboard opt in/out JSON");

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
                                SLLog.error("Failed to update opt in/out");

                                if (handler != null)
                                    handler.connectionFailure(SLAndroidPlatform.getApplication().getString(R.string.error_connecting_to_server));
                            }
                        });

        SLServerComm.getInstance().registerVolleyRequest(jsonReq);
    }

    /**
     * Sends only app_guid in the body and takes no callback, so callers see the new data only
     * through SLLeaderboardMgr.
     */
    public void doUserQuery()
    {
        if (false == SLDataMgr.getInstance().userLocal.guid.exists())
        {
            if (SLAndroidPlatform.getInstance().errorHandler != null)
            {
                SLAndroidPlatform.getInstance().errorHandler.userNotRegistered();
            }
            return;
        }

        final String sURL = SLResortServerURL.getInstance().leaderboardUserQueryURL(SLDataMgr.getInstance().userLocal.guid);

        final Map<String, String> mParams = new HashMap<>();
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

                            // Only the inner result object is passed on; a non-true status is
                            // ignored without logging.
                            if (status.equalsIgnoreCase("true"))
                            {
                                SLLeaderboardMgr.getInstance().processUserLeaderboardJson(result);
                            }
                        }
                        catch (JSONException e)
                        {
                            SLLog.error("Error parsing user leaderboard JSON");
                        }
                    }
                },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                // Connection errors are only logged; the caller gets no signal.
                                SLLog.error("Failed to get leaderboard information");
                            }
                        });

        SLServerComm.getInstance().registerVolleyRequest(jsonReq);
    }

}
