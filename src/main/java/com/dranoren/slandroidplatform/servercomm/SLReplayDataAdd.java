/*
 * Uploads saved replay data to the server one group at a time and reports outcomes through an
 * optional delegate. doReplayDataAdd queues a group guid, skipping case-insensitive duplicates.
 * When no request is in flight, sendReplayDataAdd loads that group's replay from SLReplayMgr and
 * posts it. The shared requestPending flag allows one request at a time. The response callback
 * removes the finished entry and calls retryAdd for the next, while a connection error keeps the
 * entry queued until retryAdd is called again. Dropped entries, whether sent or not, are reported
 * through replayDataAddSuccess, sometimes after a replayDataAddFailure.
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
import com.dranoren.slandroidplatform.datamgr.SLReplayMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SLReplayDataAdd {
    /**
     * Callbacks come from the Volley listeners or directly from sendReplayDataAdd; when delegate
     * is null, results are simply not reported.
     */
    public interface SLReplayDataAddDelegate {

        void replayDataAddSuccess( String groupGuid );
        void replayDataAddFailure( JSONObject errorMsg, String groupGuid );

        // for the error of no connection

        void replayDataAddConnectionFailure();
    }

    /**
     * Only the group guid is queued. The replay body is read from SLReplayMgr when the entry is
     * sent, so it reflects the data saved at that time.
     */
    private static class PendingReplay {
        String groupGuid;
    }

    public SLReplayDataAddDelegate delegate  = null;
    private  boolean requestPending = false;
    private ArrayList pendingList = new ArrayList();

    /**
     * Drops every queued entry but leaves requestPending unchanged. A request already in flight
     * still completes, and its callback then finds no matching entry to remove.
     */
    public void clearList() {
        pendingList.clear();
    }

    public void doReplayDataAdd( String groupGuid ) {

        if ( SLAndroidPlatform.getInstance().isRunWithoutServer() ) {
            return;
        }

        // A missing app guid or local user guid discards every queued entry, not just the new one.
        if ( SLAppInfo.getInstance().skilynxAppGuid.isEmpty()) {
            SLLog.error("ReplayDataAdd: No app guid set");
            pendingList.clear();
            return;
        }

        if ( !SLDataMgr.getInstance().userLocal.guid.exists() ) {
            SLLog.error("ReplayDataAdd: No local user guid set");
            pendingList.clear();
            return;
        }

        // Matching ignores case, so "ABC" and "abc" count as the same group. A duplicate is not
        // added again, but the call still tries to send the head.
        boolean dup = false;
        for ( int i = 0; i < pendingList.size(); i++) {
            PendingReplay pending = (PendingReplay)pendingList.get(i);
            if ( pending.groupGuid.equalsIgnoreCase( groupGuid ) ) {
                dup = true;
            }
        }

        if ( dup == false ) {

            PendingReplay p = new PendingReplay();
            p.groupGuid = groupGuid;

            pendingList.add(p);
        }
        if ( requestPending ) {
            return;
        }

        // Sends the head, which may be an earlier entry left queued after a connection failure.
        sendReplayDataAdd( (PendingReplay) pendingList.get(0) );

    }	// doReplayDataAdd

    public void retryAdd() {

        if ( requestPending || pendingList.size() == 0 ) {
            return;
        }

        sendReplayDataAdd( (PendingReplay) pendingList.get(0) );

    }	// retryAdd


    private void sendReplayDataAdd(PendingReplay pending ) {

        String urlAdd = SLServerURL.getInstance().replayDataAddURL(  );

        // The pending list is just an entry with the group guid. When it's sent, we load the full replay data
        JSONObject replayJSON = SLReplayMgr.getInstance().loadReplayData( pending.groupGuid );

        // A group with no saved replay is dropped and reported through replayDataAddSuccess so the
        // delegate stops tracking it. The next entry is then tried at once.
        if ( replayJSON == null ) {
            SLLog.error("No raw replay data: " + pending.groupGuid );
            pendingList.remove(pending);
            if ( delegate != null ) {
                delegate.replayDataAddSuccess( pending.groupGuid );
            }
            retryAdd();
                return;
        }

        String replayStr = replayJSON.toString();
        // This case and the JSONException case below also drop the entry and report success but do
        // not call retryAdd. The remaining entries wait for the next doReplayDataAdd or retryAdd
        // call.
        if ( replayStr == null || replayStr.length() == 0 ) {
            SLLog.error("Invalid JSON ReplayDataAdd: " + pending.groupGuid );
            pendingList.remove(pending);
            if ( delegate != null ) {
                delegate.replayDataAddSuccess( pending.groupGuid );
            }
            return;
        }

        Map<String,String> params = new HashMap<>();

        params.put( "group_guid",	pending.groupGuid );
        params.put( "user_guid",	SLDataMgr.getInstance().userLocal.guid.guid );
        params.put( "app_guid", SLAppInfo.getInstance().skilynxAppGuid );

        JSONObject postParams = new JSONObject(params);

        try {
            // The replay is nested as a JSON object under replay_data rather than sent as a
            // string.
            postParams.put("replay_data", replayJSON);
        } catch (JSONException e) {
            SLLog.error("Invalid JSON body ReplayDataAdd: " + pending.groupGuid );
            pendingList.remove(pending);
            if ( delegate != null ) {
                delegate.replayDataAddSuccess( pending.groupGuid );
            }
            return;
        }

        JsonObjectRequest objRequest = new JsonObjectRequest( Request.Method.POST, urlAdd, postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        requestPending = false;

                        // An accepted upload is recognised by a replay_data object in the response
                        // that names the group. optString returns an empty string when group_guid
                        // is missing, which leads to the invalid-response branch.
                        JSONObject print = response.optJSONObject( "replay_data" );
                        if ( print != null ) {
                            String groupGuid = print.optString("group_guid" );
                            if ( groupGuid != null && groupGuid.length() > 0 ) {

                                // The entry removed is the one whose guid the server returned, not
                                // necessarily the head. The break matters because continuing an
                                // enhanced for loop after removing from the ArrayList throws
                                // ConcurrentModificationException.
                                for ( PendingReplay pending : (ArrayList<PendingReplay>) pendingList ) {
                                    if ( pending.groupGuid.equalsIgnoreCase( groupGuid ) ) {
                                        pendingList.remove(pending);
                                        break;
                                    }
                                }

                                if ( delegate == null ) {
                                    // error
                                } else {
                                    delegate.replayDataAddSuccess( groupGuid );
                                }
                            }
                            else {
                                // With no usable guid, the head entry is taken to be the one sent
                                // and is dropped. The delegate gets a failure and then a success
                                // for it, so it can show the error and also stop tracking the
                                // group.
                                SLLog.error( "Server invalid response for replayDataAdd" );
                                if ( pendingList.size() > 0 ) {
                                    groupGuid = ( (PendingReplay) pendingList.get(0)).groupGuid;
                                    pendingList.remove(0);
                                    if ( delegate == null ) {
                                        // error
                                    } else {
                                        delegate.replayDataAddFailure( response, groupGuid);
                                        delegate.replayDataAddSuccess( groupGuid );
                                    }
                                } else {
                                    if ( delegate == null ) {
                                        // error
                                    } else {
                                        delegate.replayDataAddFailure( response, "" );
                                    }
                                }
                            }

                            retryAdd();
                        }

                        else {
                            // Handled like an invalid guid: the head is dropped with failure, then
                            // success. Example: with queue [A, B], a response lacking replay_data
                            // drops A, reports failure and success for A, then retryAdd sends B.
                            SLLog.error( "Server rejected replayDataAdd" );
                            if ( pendingList.size() > 0 ) {
                                String groupGuid = ( (PendingReplay) pendingList.get(0)).groupGuid;
                                pendingList.remove(0);
                                if ( delegate == null ) {
                                    // error
                                } else {
                                    delegate.replayDataAddFailure( response, groupGuid);
                                    delegate.replayDataAddSuccess( groupGuid );
                                }
                                retryAdd() ;
                            } else {
                                if ( delegate == null ) {
                                    // error
                                } else {
                                    delegate.replayDataAddFailure( response, "" );
                                }
                            }
                        }
                    }

                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The entry stays at the head and nothing resends it automatically. The
                        // connection-failure callback does not say which group failed.
                        requestPending = false;

                        if ( delegate == null ) {
                            // error
                        } else {
                            delegate.replayDataAddConnectionFailure();
                        }
                    }
                }
        );

        // Set before the request is registered, so calls that arrive before a callback only queue
        // their group.
        requestPending = true;

        // This will send the request to volley
        SLServerComm.getInstance().registerVolleyRequest(objRequest);


    } // sendReplayDataAdd


} // class
