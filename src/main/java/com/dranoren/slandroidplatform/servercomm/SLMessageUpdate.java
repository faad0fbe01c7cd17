/*
 * Posts a text message from the local user to the current group in a single request with no
 * follow-up. Nothing is queued or retried: the success response is ignored and a failure is only
 * logged, so a message lost to a connection error is not resent.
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
import com.dranoren.slandroidplatform.datamgr.SLGroup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SLMessageUpdate {

    public void doMessageUpdate( String message ) {

        if ( SLAndroidPlatform.getInstance().isRunWithoutServer() ) {
            return;
        }

        // The local user guid is checked before the app guid here, so when both are missing only
        // the user error is logged.
        if ( !SLDataMgr.getInstance().userLocal.guid.exists() ) {
            SLLog.error("No local user guid set for message add");
            return;
        }

        if ( SLAppInfo.getInstance().skilynxAppGuid.isEmpty() ) {
            SLLog.error("No app guid set for message add");
            return;
        }

        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        // A missing current group returns silently; unlike location adds, the group's active flag
        // is not checked.
        if ( group == null ) {
            return;
        }

        String urlString = SLServerURL.getInstance().messageAddURL();

        Map<String,String> params = new HashMap<String, String>();

        params.put( "user_guid",	SLDataMgr.getInstance().userLocal.guid.guid );
        params.put( "group_guid",	group.guid.guid );
        params.put( "message", message );
        params.put( "app_guid", SLAppInfo.getInstance().skilynxAppGuid );

        JSONObject postParams = new JSONObject(params);

        // Four string fields are posted as one JSON object. The callbacks touch no state of this
        // class, so overlapping calls do not affect one another.
        JsonObjectRequest request = new JsonObjectRequest( Request.Method.POST, urlString, postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        return;

                    }
                    },


                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SLLog.error( "MessageUpdate: Connection failure" );
                    }
                }
    );

        // This will send the request to volley
        SLServerComm.getInstance().registerVolleyRequest(request);

        return;

    }	// doMessageUpdate


} // class
