/*
 * Posts an external reference id for the current local user to the server and reports the server's
 * verdict to a delegate. doExternalRefId reads the user guid from SLDataMgr to build the URL,
 * sends a one-field JSON body through SLServerComm, and its listener reads result.info.status to
 * choose between the success and failure callbacks.
 */
package com.dranoren.slandroidplatform.servercomm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SLUserExternalRefId {
    /**
     * Read when the response arrives, not captured at send time. If it is null, outcomes are only
     * logged.
     */
    public SLUserExternalRefIdDelegate delegate = null;

    /**
     * Delegate called when external ref id success/fail
     */
    public interface SLUserExternalRefIdDelegate {
        void externalRefIdSuccess(JSONObject jsonObject);
        /**
         * Receives the whole response, not just the status, when the server reports any status
         * other than "true".
         */
        void externalRefIdFailure(JSONObject jsonObject);
        /**
         * Called for transport errors and also when the response lacks the result.info.status
         * path.
         */
        void externalRefConnectionFailure();
    }

    /**
     * send the external ref id to the server.
    */
    public void doExternalRefId(String external_ref_id) {
        // These early exits call no delegate method. A caller hears nothing back when the server
        // is disabled, no local user guid exists, or the app guid is empty.
        if (SLAndroidPlatform.getInstance().isRunWithoutServer()) {
            return;
        }

        if (!SLDataMgr.getInstance().userLocal.guid.exists()) {
            return;
        }

        if (SLAppInfo.getInstance().skilynxAppGuid.isEmpty()) {
            SLLog.error("No app guid set for external ref id");
            return;
        }

        // A null id is sent as an empty string rather than left out.
        if (external_ref_id == null) {
            external_ref_id = "";
        }

        final String externalUrl = SLServerURL.getInstance().externalRefIdURL(SLDataMgr.getInstance().userLocal.guid);
        final Map<String,String> params = new HashMap<>();
        params.put("external_ref_id", external_ref_id);

        final JSONObject jsonObject = new JSONObject(params);
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, externalUrl, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObjectResponse) {
                                try {
                                    JSONObject resultObj = jsonObjectResponse.getJSONObject("result");
                                    JSONObject infoObj = resultObj.getJSONObject("info");
                                    String success = infoObj.getString("status");
                                    // The comparison ignores case, so "TRUE" or "True" also count
                                    // as success. Any other value, including "1", takes the
                                    // failure branch.
                                    if (success.equalsIgnoreCase("true")) {
                                        SLLog.info("External Ref Id to server");

                                        if (delegate != null) {
                                            delegate.externalRefIdSuccess(jsonObjectResponse);
                                        }
                                    } else {
                                        SLLog.error("FAILED SERVER: External Ref Id to server");

                                        if (delegate != null) {
                                            delegate.externalRefIdFailure(jsonObjectResponse);
                                        }
                                    }

                                } catch (JSONException e) {
                                    SLLog.error("Error parsing external ref id JSON");
                                    if (delegate != null) {
                                        delegate.externalRefConnectionFailure();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                SLLog.error("FAILED CONNECTION: External Ref Id to server");
                                if (delegate != null) {
                                    delegate.externalRefConnectionFailure();
                                }
                            }
                        });

        SLServerComm.getInstance().registerVolleyRequest(jsObjRequest);
    }
}
