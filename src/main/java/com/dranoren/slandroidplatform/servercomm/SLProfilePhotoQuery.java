/*
 * Downloads users' profile photos one at a time from a queue of user guids. Each photo is saved as
 * a JPEG in app-private storage, and then the image cache and the matching user in the current
 * group are refreshed. doQuery appends a guid and starts a download when none is in flight. Each
 * success or error callback removes the head guid and calls retryQuery to start the next, so the
 * queue drains without further calls. The head of pendingGuids is the guid currently being
 * fetched.
 */
package com.dranoren.slandroidplatform.servercomm;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLContactImageMgr;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGroup;
import com.dranoren.slandroidplatform.datamgr.SLUser;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class SLProfilePhotoQuery {

    private  boolean requestPending = false;
    private ArrayList pendingGuids = new ArrayList();

    public void doQuery( String userGuid ) {

        // Guids are appended with no duplicate check, so a user queued twice is downloaded twice.
        pendingGuids.add(userGuid);
        if ( requestPending ) {
            return;
        }

        requestPhoto( (String) pendingGuids.get(0) );

    }	// doQuery


    public void retryQuery() {

        if ( requestPending || pendingGuids.size() == 0 ) {
            return;
        }

        requestPhoto( (String) pendingGuids.get(0) );

    }	// retryQuery


    private void requestPhoto( String userGuid ) {

        String urlString = SLServerURL.getInstance().profilePhotoURL( userGuid );

        JSONObject postParams = new JSONObject();	// no params

        // A maximum width and height of 0 tell Volley's ImageRequest not to scale the decoded
        // bitmap, so it keeps the size the server sent.
        ImageRequest request = new ImageRequest(urlString,
                new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap response) {

                        requestPending = false;

                        // Index 0 is the guid this request was made for, because only one request
                        // runs at a time and it is always for the head.
                        String curGuid = (String) pendingGuids.get(0);
                        pendingGuids.remove(0);

                        SLLog.info( "Got User profile photo: " + curGuid );

                        FileOutputStream outputStream;
                        try {
                            // The file is named after the guid, and MODE_PRIVATE overwrites any
                            // earlier file of that name. A write failure is only printed, and the
                            // cache update and user reload below still run.
                            String filename = curGuid + ".jpg";
                            outputStream = SLAndroidPlatform.getApplication()
                                    .openFileOutput(filename, Context.MODE_PRIVATE);
                            response.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        SLContactImageMgr.getInstance().updateFileImageCache( curGuid );

                        // If the user is in the current group, have it reload its image.
                        SLGroup curGroup = SLDataMgr.getInstance().getCurGroup();
                        if ( curGroup != null ) {
                            SLUser user = curGroup.getUserByGuid( curGuid );
                            if ( user != null ) {
                                user.retrieveUserImage();
                            }
                        }

                        retryQuery();  // in case others are pending
                    }
                },

                0,
                0,
                ImageView.ScaleType.CENTER_INSIDE,
                Bitmap.Config.ARGB_8888,


                new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            requestPending = false;
                            // The failed guid is dropped rather than retried, so its photo is
                            // fetched again only if doQuery is called for it later.
                            pendingGuids.remove(0);

                            // Drop this guid and move on to the next pending one.
                            retryQuery();
                        }
                    }

        );

        // Set before the request is registered, so doQuery calls that arrive before a callback
        // only queue their guid.
        requestPending = true;

        // This will send the request to volley
        SLServerComm.getInstance().registerVolleyRequest(request);

    } // requestPhoto


} // class
