package com.dranoren.slandroidresortinfo.resortservercomm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** API call handler to support Strava login.
 * This lets the app interact with the server on behalf of the user's
 * Strava connection.
 *
 * Fill in the delegate methods for customized message and action on endpoint return.
 */
public class SLStravaQuery {

    /** Delegate interface */
    public interface SLStravaDelegate {

        /** Called when login succeeded */
        void stravaLoginSuccess();

        /** Called when there was a problem with Strava login */
        void stravaLoginFailure();

        /** Called when login negotiation with the server failed */
        void stravaLoginConnectionFailure();

        /** Called when the server indicates the user must go to Strava to connect.
         * @param inStravaID The client ID for Strava purposes
         * @param inState The state value returned by the server
         */
            void goToStrava(String inStravaID, String inState);

        /** Called when logout succeeded */
        void stravaLogoutSuccess();

        /** Called when there was a problem with Strava logout */
        void stravaLogoutFailure();

        /** Called when logout negotiation with the server failed */
        void stravaLogoutConnectionFailure();
    }

    /** delegate reference */
    public SLStravaDelegate delegate = null;


    /** Initiates the connect-to-strava flow by way of the server.
     * When the server returns, the result will call back to the correct method via <code>delegate</code>.
     * @param inStravaCode code provided by oAuth / redirect
     * @param inStravaCState state provided by oAuth / redirect
     */
    public void stravaLogin(String inStravaCode, String inStravaCState) {

        SLLog.info("Do Strava Login: "+inStravaCode);

        // Uses the same endpoint as stravaPreLogin. Only the query string differs, and this method
        // does no registration check on the user guid.
        String urlString = SLResortServerURL.getInstance().stravaLoginURL(SLDataMgr.getInstance().userLocal.guid);
        // Code and state are appended exactly as given. Example: code "a1" and state "s" give
        // ".../stravaLogin/<guid>.json?code=a1&state=s".
        urlString = urlString+"?code="+inStravaCode+"&state="+inStravaCState;

        // The listeners run later. The delegate is read when the response arrives, so setting or
        // clearing it after this call still takes effect.
        final SLStravaQuery that = this;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, urlString, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // parse return
                        try {
                            // A missing "result" or "status" throws JSONException. That is
                            // reported as a login failure, not a connection failure.
                            JSONObject returnResultObj = response.getJSONObject("result");
                            // check status
                            String success = returnResultObj.getString("status");

                            // The status is compared as text, ignoring case, so "TRUE" also counts
                            // as success.
                            if (success.equalsIgnoreCase("true")) {
                                if (that.delegate != null) delegate.stravaLoginSuccess();
                            } else {
                                if (that.delegate != null) delegate.stravaLoginFailure();
                            }
                        } catch (org.json.JSONException e) {   // JSON error
                            // error
                            SLLog.error("Error parsing strava login JSON");
                            if (that.delegate != null) delegate.stravaLoginFailure();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SLLog.error("Strava Login connection failure");

                        // Covers Volley errors such as no network or an HTTP error status. No JSON
                        // is parsed on this path.
                        if (that.delegate != null) delegate.stravaLoginConnectionFailure();
                    }
                });
        // Access the RequestQueue through your singleton class.
        SLServerComm.getInstance().registerVolleyRequest(jsObjRequest);
    }

    /** Unlinks strava by way of the server.
     * When the server returns, the result will call back to the correct method via <code>delegate</code>.
     */
    public void stravaLogout() {

        SLLog.info("Do Strava Logout");

        String urlString = SLResortServerURL.getInstance().stravaLogoutURL(SLDataMgr.getInstance().userLocal.guid);

        // make post params
        Map<String,String> postParams = new HashMap<String,String>();
        // The value is the string "1", not a number, in the JSON body.
        postParams.put("unlink_strava","1");

        JSONObject jsonObject = new JSONObject(postParams);

        final SLStravaQuery that = this;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, urlString, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // parse return
                        try {
                            JSONObject returnResultObj = response.getJSONObject("result");
                            // check status
                            String success = returnResultObj.getString("status");

                            if (success.equalsIgnoreCase("true")) {
                                if (that.delegate != null) delegate.stravaLogoutSuccess();
                            } else {
                                if (that.delegate != null) delegate.stravaLogoutFailure();
                            }
                        } catch (org.json.JSONException e) {   // JSON error
                            // error
                            SLLog.error("Error parsing strava logout JSON");
                            if (that.delegate != null) delegate.stravaLogoutFailure();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SLLog.error("Strava Logout connection failure");

                        if (that.delegate != null) delegate.stravaLogoutConnectionFailure();
                    }
                });
        // Access the RequestQueue through your singleton class.
        SLServerComm.getInstance().registerVolleyRequest(jsObjRequest);
    }

    /** Asks the server whether strava is already connected or the user must go to Strava.
     * When the server returns, the result will call back to the correct method via <code>delegate</code>.
     */
    public void stravaPreLogin() {

        // Same URL as stravaLogin but with no code or state, so the server reports the current
        // link status.
        String urlString = SLResortServerURL.getInstance().stravaLoginURL(SLDataMgr.getInstance().userLocal.guid);

        final SLStravaQuery that = this;

        JsonObjectRequest jsObjRequest =
            new JsonObjectRequest(Request.Method.GET, urlString, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // parse return
                    try {
                        JSONObject returnResultObj = response.getJSONObject("result");
                        // check status
                        String success = returnResultObj.getString("status");
                        // All three keys are required. If any one is missing, the call reports
                        // login failure even when status is "true".
                        String reconnect = returnResultObj.getString("state");
                        String stravaClientID = returnResultObj.getString("strava_client_id");

                        // With no delegate the response is parsed and then dropped.
                        if (that.delegate != null) {
                            // Success needs both status "true" and state "CONNECTED". Any other
                            // state is passed to goToStrava as its state argument.
                            if (success.equalsIgnoreCase("true") && reconnect.equalsIgnoreCase("CONNECTED")) {
                                // We're OK
                                delegate.stravaLoginSuccess();
                            } else if (stravaClientID != null && reconnect != null) {
                                // We need to go to strava
                                delegate.goToStrava(stravaClientID, reconnect);
                            } else {
                                // failure
                                delegate.stravaLoginFailure();
                            }
                        }
                    } catch (org.json.JSONException e) {   // JSON error
                        // error
                        SLLog.error("Error parsing strava prelogin JSON"+e.toString());
                        if (that.delegate != null) delegate.stravaLoginFailure();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    SLLog.error("Strava Login connection failure");

                    if (that.delegate != null) delegate.stravaLoginConnectionFailure();
                }
            });
        // Access the RequestQueue through your singleton class.
        SLServerComm.getInstance().registerVolleyRequest(jsObjRequest);
    }

}
