/*
 * Pushes the four notification preferences from SLAndroidResortInfoPrefs to the resort server in a
 * single POST. The pendingPrefsUpdateToServer flag on those prefs marks that the server copy may
 * be stale: doUpdate raises it before queuing, and only a reply whose status is "true" lowers it
 * again.
 */
package com.dranoren.slandroidresortinfo.resortservercomm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoPrefs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class to push preferences to the resort server.
 */

public class SLPrefUpdate
{
    /**
     * Sends the preference values as they stand at call time; each call queues a new request, and
     * every reply acts on the same shared flag.
     */
    public void doUpdate()
    {
        final String sURL = SLResortServerURL.getInstance().prefsUpdateURL(SLDataMgr.getInstance().userLocal.guid);

        final Map<String, String> mParams = new HashMap<>();
        // Each preference becomes "1" or "0". For example, with group messages enabled and the
        // rest disabled, group_messages is "1" and the three notif_ keys are "0".
        mParams.put("group_messages", String.format(Locale.US, "%d", (SLAndroidResortInfoPrefs.getInstance().isNotificationGroupMessagesEnabled() ? 1 : 0)));
        mParams.put("notif_weather", String.format(Locale.US, "%d", (SLAndroidResortInfoPrefs.getInstance().isNotificationsWeatherEnabled() ? 1 : 0)));
        mParams.put("notif_resort_info", String.format(Locale.US, "%d", (SLAndroidResortInfoPrefs.getInstance().isNotificationsResortInfoEnabled() ? 1 : 0)));
        mParams.put("notif_marketing", String.format(Locale.US, "%d", (SLAndroidResortInfoPrefs.getInstance().isNotificationsMarketingEnabled() ? 1 : 0)));

        JSONObject jdata = new JSONObject(mParams);

        // Raised before queuing, so the flag already marks the server as out of date while the
        // request is in flight.
        SLAndroidResortInfoPrefs.getInstance().pendingPrefsUpdateToServer = true;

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
                                // The only place the flag is lowered; a non-true status, a parse
                                // error or a connection failure all leave it true.
                                SLAndroidResortInfoPrefs.getInstance().pendingPrefsUpdateToServer = false;
                            }
                            else
                            {
                                SLLog.error("PrefsUpdate Server failure");
                            }
                        }
                        catch (JSONException e)
                        {
                            SLLog.error("Error parsing prefs JSON");
                        }
                    }
                },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                SLLog.error("PrefsUpdate Connection failure");
                            }
                        });

        SLServerComm.getInstance().registerVolleyRequest(jsonReq);
    }
}
