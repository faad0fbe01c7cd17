/*
 * Posts one lift-wait report (the user, lift and app guids plus the wait in seconds) through the
 * shared Volley queue. Nothing is stored locally and there is no callback. Success and connection
 * failure are only logged, and a failed report is not retried here.
 */
package com.dranoren.slandroidplatform.servercomm;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports how long the local user waited at a lift.
 */
public class SLLiftWaitDataAdd {

    public void doLiftDataAdd(String liftGuid, int waitSeconds) {
        final Map<String, String> params = new HashMap<>();
        params.put("user_guid", SLDataMgr.getInstance().userLocal.guid.guid);
        params.put("lift_guid", liftGuid);
        // The wait is sent as a decimal string, e.g. a 95-second wait becomes "95".
        params.put("wait_seconds", Integer.toString(waitSeconds));
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SLServerURL.getInstance().liftDataAddURL(), new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SLLog.info("LiftWaitDataAdd: success");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SLLog.error("LiftWaitDataAdd: connection failure");
                    }
                });
        SLServerComm.getInstance().registerVolleyRequest(request);
    }
}
