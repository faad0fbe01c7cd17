/*
 * Fetches one user's replay for one group from the server and hands the result to an optional
 * delegate. Each call sends its own request with no queue, retry or in-flight flag, so overlapping
 * calls each produce their own callback in whatever order the responses arrive.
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

import org.json.JSONObject;

public class SLReplayDataRetrieve {

    /**
     * When delegate is set, exactly one of these methods is called for each request that reaches
     * Volley. Calls that return early at the guards call none of them.
     */
    public interface SLReplayDataRetrieveDelegate {

        void replayDataRetrieveSuccess( String userGuid, String groupGuid, JSONObject replayData );

        void replayDataRetrieveFailure( JSONObject errorMsg );

        // for the error of no connection
        void replayDataRetrieveConnectionFailure();

    }

    /**
     * Read when each response arrives, not when the request is made, so changing it redirects the
     * results of requests already in flight.
     */
    public SLReplayDataRetrieveDelegate delegate  = null;

    public void doReplayDataRetrieve(String userGuid, String groupGuid ) {

        if ( SLAndroidPlatform.getInstance().isRunWithoutServer() ) {
            return;
        }

        if ( SLAppInfo.getInstance().skilynxAppGuid.isEmpty()) {
            SLLog.error("ReplayDataRetrieve: No app guid set");
            return;
        }

        if ( !SLDataMgr.getInstance().userLocal.guid.exists() ) {
            SLLog.error("ReplayDataRetrieve: No local user guid set");
            return;
        }

        String urlRetrieve = SLServerURL.getInstance().replayDataRetrieveURL();

        Map<String,String> params = new HashMap<String, String>();

        // user_guid names whose replay is wanted and request_user_guid names the local user asking
        // for it; the two may be the same.
        params.put( "group_guid", groupGuid );
        params.put( "user_guid", userGuid );
        params.put( "request_user_guid", SLDataMgr.getInstance().userLocal.guid.guid );	// could be different than user_guid
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        JSONObject postParams = new JSONObject(params);

        JsonObjectRequest objRequest = new JsonObjectRequest( Request.Method.POST, urlRetrieve, postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The expected response nests replay_data twice: an outer object carrying
                        // group_guid and user_guid, and inside it the replay body under the same
                        // key.
                        JSONObject replayData = response.optJSONObject("replay_data");
                        if ( replayData != null ) {

                                String groupGuid = replayData.optString("group_guid");
                                String userGuid = replayData.optString("user_guid");
                                JSONObject replayDataBody = replayData.optJSONObject("replay_data");
                                // optString returns an empty string for a missing key, so the
                                // length checks catch absent guids. If any of the three is
                                // missing, the whole response counts as a failure and the delegate
                                // receives the entire response object.
                                if ( groupGuid == null || groupGuid.length() <= 0 ||
                                    userGuid == null || userGuid.length() <= 0 ||
                                    replayDataBody == null ) {
                                    SLLog.error("Server invalid response for replayDataRetrieve");
                                    if ( delegate == null ) {
                                        // error
                                    } else {
                                        delegate.replayDataRetrieveFailure( response );
                                    }
                                    return;
                                }

                                if ( delegate == null ) {
                                    // error
                                } else {
                                    // The guids passed on are the ones the server returned, which
                                    // lets callers match a result to its request when several are
                                    // in flight.
                                    delegate.replayDataRetrieveSuccess( userGuid, groupGuid, replayDataBody );
                                }
                            }
                        else {
                            // A response with no outer replay_data object counts as a server
                            // rejection, and the full response goes to the delegate for its error
                            // details.
                            SLLog.error("Server rejected replayDataRetrieve");
                            if ( delegate == null ) {
                                // error
                            } else {
                                delegate.replayDataRetrieveFailure( response );
                            }
                        }
                    }

                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SLLog.error( "Server connection failed replayDataRetrieve" ) ;

                        if ( delegate == null ) {
                            // error
                        } else {
                            // Connection failures carry no group or user, so a caller with several
                            // retrievals outstanding cannot tell from this callback which one
                            // failed.
                            delegate.replayDataRetrieveConnectionFailure();
                        }
                    }
                }
        );

        // This will send the request to volley
        SLServerComm.getInstance().registerVolleyRequest(objRequest);


    } // doReplayDataRetrieve


} // class
