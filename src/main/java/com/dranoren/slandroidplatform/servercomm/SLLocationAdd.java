/*
 * Queues location and travel-stat reports for the current active group and posts them to the
 * server one at a time, oldest first. doLocationAdd and doFinalLocationAdd build an entry that
 * differs only in the final flag, append it to pendingList and, when no request is in flight, send
 * the head entry through sendLocationAdd. The requestPending flag and pendingList are shared by
 * every method and by the response callbacks. On success the callback removes the sent entry and
 * calls retryAdd for the next one. On failure the entry stays at the head until retryAdd or
 * another add call sends it again.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SLLocationAdd {

    /**
     * One queued report. groupGuid is captured when the entry is queued, so the entry keeps that
     * group even if the current group changes before it is sent.
     */
    private static class PendingLocation {
        String objGuid;
        String groupGuid;        // SLGroup.guid
        int percentage;
        double latitude;
        double longitude;
        float linearMiles;        // distance traveled
        float maxVelocity;        // max velocity for this add
        float averageVelocity;    // average velocity for this add
        float duration;
        float vertFeet;            // vert in feet
        int finalAdd;                // 1 = final add

    }
    /**
     * True from the moment a request is handed to Volley until its success or error callback runs.
     * While it is true, new entries are only queued, so at most one location request is in flight
     * at a time.
     */
    private  boolean requestPending = false;
    /**
     * Raw list of PendingLocation in send order; index 0 is the entry being sent or the next one
     * to send.
     */
    private ArrayList pendingList = new ArrayList();

    public void doFinalLocationAdd(String objGuid,
                              int percentage,
                              double latitude,
                              double longitude,
                              float linearMiles,    // distance traveled
                              float maxVelocity,    // max velocity for this add
                              float averageVelocity,// average velocity for this add
                              float duration,
                              float vertFeet)        // vert in feet
    {
        if ( SLAndroidPlatform.getInstance().isRunWithoutServer() ) {
            return;
        }

        if ( SLAppInfo.getInstance().skilynxAppGuid.isEmpty() ) {
            SLLog.error("No app guid set for location add");
            return;
        }

        // With no local user the whole queue is dropped, including entries queued earlier, and
        // nothing is logged.
        if ( !SLDataMgr.getInstance().userLocal.guid.exists() ) {
            pendingList.clear();
            return;
        }

        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        // Entries are only created for a non-null, active group; otherwise the call does nothing
        // and logs nothing.
        if ( group != null && group.getActive() ) {
            PendingLocation p = new PendingLocation();
            p.objGuid = objGuid;
            p.groupGuid = group.guid.guid;
            p.percentage = percentage;
            p.latitude = latitude;
            p.longitude = longitude;
            p.linearMiles = linearMiles;
            p.maxVelocity = maxVelocity;
            p.averageVelocity = averageVelocity;
            p.duration = duration;
            p.vertFeet = vertFeet;
            p.finalAdd = 1;

            pendingList.add(p);
            if (requestPending) {
                return;
            }

            // The head is sent, which is not necessarily the entry just added. If an earlier send
            // failed, that older entry goes out first and the new one waits behind it.
            p = (PendingLocation) pendingList.get(0);
            sendLocationAdd(p.objGuid, p.groupGuid, p.percentage, p.latitude, p.longitude, p.linearMiles,
                    p.maxVelocity, p.averageVelocity, p.duration, p.vertFeet, p.finalAdd);
        }
    }

    /**
     * Same steps as doFinalLocationAdd, except the entry is marked finalAdd = 0.
     */
    public void doLocationAdd(String objGuid,
                       int percentage,
                       double latitude,
                       double longitude,
                       float linearMiles,    // distance traveled
                       float maxVelocity,    // max velocity for this add
                       float averageVelocity,// average velocity for this add
                       float duration,
                       float vertFeet)        // vert in feet
    {
        if ( SLAndroidPlatform.getInstance().isRunWithoutServer() ) {
            return;
        }

        if ( SLAppInfo.getInstance().skilynxAppGuid.isEmpty() ) {
            SLLog.error("No app guid set for location add");
            return;
        }

        if ( !SLDataMgr.getInstance().userLocal.guid.exists() ) {
            pendingList.clear();
            return;
        }

        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if ( group != null && group.getActive() ) {
            PendingLocation p = new PendingLocation();
            p.objGuid = objGuid;
            p.groupGuid = group.guid.guid;
            p.percentage = percentage;
            p.latitude = latitude;
            p.longitude = longitude;
            p.linearMiles = linearMiles;
            p.maxVelocity = maxVelocity;
            p.averageVelocity = averageVelocity;
            p.duration = duration;
            p.vertFeet = vertFeet;
            p.finalAdd = 0;

            pendingList.add(p);
            if (requestPending) {
                return;
            }

            p = (PendingLocation) pendingList.get(0);
            sendLocationAdd(p.objGuid, p.groupGuid, p.percentage, p.latitude, p.longitude, p.linearMiles,
                    p.maxVelocity, p.averageVelocity, p.duration, p.vertFeet, p.finalAdd);
        }
    }

    /**
     * Resends the head entry after a failure, or sends the next one after a success. Unlike the
     * add methods it skips the run-without-server and app guid checks, and a missing local user
     * leaves the queue intact instead of clearing it.
     */
    public void retryAdd() {

        if ( requestPending || pendingList.size() == 0 ) {
            return;
        }

        if ( !SLDataMgr.getInstance().userLocal.guid.exists() ) {
            return;
        }

        PendingLocation p = (PendingLocation) pendingList.get(0);
        sendLocationAdd( p.objGuid, p.groupGuid, p.percentage, p.latitude, p.longitude, p.linearMiles,
                p.maxVelocity, p.averageVelocity, p.duration, p.vertFeet, p.finalAdd );

    }


    private void sendLocationAdd( String objGuid,
                                     String groupGuid, // SLGroup.guid
                                     int percentage,
                                     double latitude,
                                     double longitude,
                                     float linearMiles,    // distance traveled
                                     float maxVelocity,    // max velocity for this add
                                     float averageVelocity,// average velocity for this add
                                     float duration,
                                     float vertFeet,        // vert in feet
                                     int finalAdd )
    {
        // The int cast truncates toward zero, so both parts keep the sign: -105.25 gives longitude
        // "-105.000000" and a fraction near -0.25. The fraction is narrowed to float before %f
        // prints it with six decimals, so 39.6403 gives "39.000000" and about "0.640300".
        int latInt = (int) latitude;
        int longInt = (int)longitude;

        String urlString = SLServerURL.getInstance().locationAddURL( groupGuid );

        Map<String,String> params = new HashMap<String, String>();

        params.put( "user_guid",	SLDataMgr.getInstance().userLocal.guid.guid );
        params.put( "obj_guid", objGuid );

        params.put( "percentage", String.format( Locale.US, "%d", percentage ) );

        // Latitude and longitude are sent as integer part and fractional part separately.
        params.put( "latitude", String.format(Locale.US, "%f", (float)latInt));
        params.put( "latitude_dec", String.format(Locale.US, "%f", (float)(latitude-latInt)));

        params.put( "longitude", String.format(Locale.US, "%f", (float)longInt ));
        params.put( "longitude_dec", String.format(Locale.US, "%f", (float)(longitude-longInt)));

        params.put( "linear_miles", String.format( Locale.US, "%f", linearMiles ) );
        params.put( "max_vel",	String.format( Locale.US, "%f", maxVelocity ) );
        params.put( "ave_vel",	String.format( Locale.US, "%f", averageVelocity ) );
        params.put( "duration",	String.format( Locale.US, "%f", duration ) );
        params.put( "vert_feet",String.format( Locale.US, "%f", vertFeet ) );
        params.put( "final_add", String.format( Locale.US, "%d", finalAdd ) );


        params.put( "app_guid", SLAppInfo.getInstance().skilynxAppGuid );

        JSONObject postParams = new JSONObject(params);

        // Holds the head object, which matches the fields passed in because every caller passes
        // pendingList.get(0). Since PendingLocation does not override equals, the success callback
        // removes this exact object rather than whatever is at the head by then.
        final Object sentEntry = pendingList.get(0);

        JsonObjectRequest request = new JsonObjectRequest( Request.Method.POST, urlString, postParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success is the only path that removes the sent entry from the queue. The
                        // next queued entry is then sent.
                        requestPending = false;
                        pendingList.remove(sentEntry);
                        retryAdd();
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failed entry stays at the head of pendingList and is not resent
                        // here. It goes out again on the next retryAdd, doLocationAdd or
                        // doFinalLocationAdd call.
                        requestPending = false;
                        SLLog.error( "Server connection failed doLocationAdd" );
                    }
                }
        );

        // Set before the request is registered, so an add call that arrives before either callback
        // only queues its entry instead of starting a second request.
        requestPending = true;

        // This will send the request to volley
        SLServerComm.getInstance().registerVolleyRequest(request);

    }	// sendLocationAdd


} // class
