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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**  API call handler for user delete
 *
 * Fill in the delegate methods for customized message and action on endpoint return
 */
public class SLUserDeleteQuery {

    /**  Delegate interface */
    public interface SLUserDeleteQueryDelegate {

        /** Called when the delete request succeeded */
        void userDeleteQuerySuccess(JSONObject responseObj);

        /** Called after a request where the server indicates there was a problem
         * @param message Message to be shown to the user
         */
        void userDeleteQueryFailure(JSONObject responseObj, String message);

        /** Called when delete negotiation with the server failed */
        void userDeleteConnectionFailure();
    }

    /** delegate reference */
    public SLUserDeleteQueryDelegate delegate = null;


    /**  Initiates the server request.
     * When the server returns, the result will call back to the correct method via <code>delegate</code>.
     */
    public void doUserDeleteQuery() {

        // user must be registered before this works
        if (SLDataMgr.getInstance().userLocal.guid.exists() == false) {
            // An unregistered user gets no request and no delegate callback. Only the platform
            // error handler is told, and only if one is set.
            if (SLAndroidPlatform.getInstance().errorHandler != null) {
                SLAndroidPlatform.getInstance().errorHandler.userNotRegistered();
            }
            return;
        }

        String urlString = SLResortServerURL.getInstance().userDeleteTriggerURL(SLDataMgr.getInstance().userLocal.guid);

        // make post params
        Map<String,String> postParams = new HashMap<String,String>();
        // The POST body is {"app_guid": <skilynxAppGuid>}. The user is identified only by the guid
        // in the URL.
        postParams.put("app_guid",SLAppInfo.getInstance().skilynxAppGuid);

        JSONObject jsonObject = new JSONObject(postParams);

        final SLUserDeleteQuery that = this;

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
                                // The delegate gets the whole response, not just the "result"
                                // object.
                                if (that.delegate != null) delegate.userDeleteQuerySuccess(response);
                            } else {
                                // A server-declared failure carries the error_from_server text. A
                                // parse error below passes error_connecting_to_server instead.
                                if (that.delegate != null) delegate.userDeleteQueryFailure(response, SLAndroidPlatform.getApplication().getString(R.string.error_from_server));
                            }
                        } catch (org.json.JSONException e) {   // JSON error
                            // error
                            SLLog.error("SLUserDeleteQuery: Error parsing user delete JSON");
                            e.printStackTrace();
                            if (that.delegate != null) delegate.userDeleteQueryFailure(response, SLAndroidPlatform.getApplication().getString(R.string.error_connecting_to_server));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SLLog.info("SLUserDeleteQuery: connection failure");

                        // Unlike the failure callback, this passes no response and no message, so
                        // the delegate supplies its own text.
                        if (that.delegate != null) delegate.userDeleteConnectionFailure();
                    }
                });
        // Access the RequestQueue through your singleton class.
        SLServerComm.getInstance().registerVolleyRequest(jsObjRequest);
    }

}
