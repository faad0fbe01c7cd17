/*
 * Sends user create and update requests to the server as JSON POST requests through Volley, and
 * reports each outcome to one delegate. Every public method first runs the same checks: the
 * platform must not be set to run without a server, an app guid must be set, and for updates the
 * user guid must exist. If a check fails, the method calls userFailure at once and returns.
 * Otherwise it builds a map of string fields, wraps it in a JSONObject and hands the request to
 * SLServerComm. Replies go to one of two handlers, which read the "user" object, copy its guid
 * into the shared local user in SLDataMgr and call userSuccess. The static version code is shared
 * by every instance, so it should be set before requests are built.
 */
package com.dranoren.slandroidplatform.servercomm;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGuid;
import com.dranoren.slandroidplatform.datamgr.SLLocationMgr;
import com.dranoren.slandroidplatform.datamgr.SLRestoreMgr;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no per-request state beyond the delegate, since each call builds its own
 * parameters. One instance can therefore issue several requests, and every result goes to
 * whichever delegate is set when that result arrives.
 */
public class SLUserAdd {
    /**
     * Read when a check fails and again when each response arrives, not when the request is sent.
     * If it is null, outcomes are dropped and only errors are logged.
     */
    public SLUserAddDelegate delegate = null;
    /**
     * Shared by all instances. Zero or any negative value makes every request builder send the
     * fixed fallback 178 instead.
     */
    private static int appVersionCode = 0;

    public static int getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * Affects only requests built after this call, because each method reads the field while it
     * assembles its parameters.
     */
    public static void setAppVersionCode(int appVersionCode) {
        SLUserAdd.appVersionCode = appVersionCode;
    }

    /**
     * Delegate called when user is added
     */
    public interface SLUserAddDelegate {
        /**
         * returnedUserJSON is the response's "user" object, not the whole response, and
         * returnedUserGuid is that object's "guid" string.
         */
        void userSuccess(String returnedUserGuid, JSONObject returnedUserJSON);
        /**
         * Used both for local check failures, which happen before any network traffic, and for
         * responses that lack the expected "user" object or "guid".
         */
        void userFailure();
        /**
         * Called from Volley's error listener, so it covers any error Volley reports for the
         * request rather than a bad response body.
         */
        void connectionFailure();
    }

    /**
     * add a new user to the server
     * @param display display name
     * @param last last name
     * @param email email
     */
    public void addUser(final String display, final String last, final String email) {
        // The checks run in this order, and each one calls userFailure synchronously before
        // returning. A caller must set the delegate before calling to learn of these failures.
        if (SLAndroidPlatform.getInstance().isRunWithoutServer()) {
            SLLog.error("ILLEGAL FUNCTION CALL: trying addUser when isRunWithoutServer==true");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        // An empty app guid stops the request here. The same value is later sent as app_guid.
        if (SLAppInfo.getInstance().skilynxAppGuid.isEmpty()) {
            SLLog.error("AddUser: No app guid set");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        // Kept for the anonymous listeners, which read currentThis.delegate when the response
        // arrives instead of capturing the delegate now.
        final SLUserAdd currentThis = this;
        final String userAddURL = SLServerURL.getInstance().userAddURL();

        // build params
        int appVersion = SLUserAdd.appVersionCode;
        // Example: if setAppVersionCode was never called, appVersionCode is 0, so appVersion
        // becomes 178 and app_version is sent as "178".
        if (appVersion <= 0) {
            appVersion = 178;  // fallback when no version code is set
        }
        String appVersionStr = String.format(Locale.US,"%d", appVersion);
        // The release string and SDK level are joined by a space, so release "13" with SDK 33
        // gives "13 33".
        String osStr = String.format(Locale.US,"%s %d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        String deviceStr = getDeviceName();

        // Every value is a string, so numeric fields such as devicetype and app_version reach the
        // server as JSON strings, not JSON numbers.
        final Map<String,String> params = new HashMap<>();
        params.put("display", display);
        params.put("lastname", last);
        params.put("email", email);
        // devicetype and weartype are fixed values, identical in every request built in this
        // class.
        params.put("devicetype",Integer.toString(100));
        params.put("weartype",Integer.toString(0));
        params.put("devicestring",deviceStr);
        params.put("osstring",osStr);
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);
        params.put("app_version", appVersionStr);

        // Each coordinate is sent as a whole-degree part and a fractional part. Latitude 47.625
        // gives latInt 47 and latMod 0.625, sent as "47.000000" and "0.625000". The int cast
        // truncates toward zero, so -122.3 gives "-122.000000" and a negative fraction near
        // "-0.300000". The fraction is narrowed to float and keeps only about seven significant
        // digits.
        if (SLLocationMgr.getInstance().getHaveLocation()) {
            double lat = SLDataMgr.getInstance().userLocal.userLocation.latitude;
            double lon = SLDataMgr.getInstance().userLocal.userLocation.longitude;
            int latInt = (int)lat;
            int lonInt = (int)lon;
            float latMod = (float)(lat - latInt);
            float lonMod = (float)(lon - lonInt);
            params.put("latitude",String.format(Locale.US, "%f",(float)latInt));
            params.put("latitude_dec",String.format(Locale.US, "%f",latMod));
            params.put("longitude",String.format(Locale.US, "%f",(float)lonInt));
            params.put("longitude_dec",String.format(Locale.US, "%f",lonMod));
        } else {
            // Without a location fix all four fields are still sent, each as the plain string "0"
            // rather than in the six-decimal form used above.
            params.put("latitude","0");
            params.put("latitude_dec","0");
            params.put("longitude","0");
            params.put("longitude_dec","0");
        }

        // The POST body is built from the string map just filled in.
        final JSONObject jsonObject = new JSONObject(params);
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, userAddURL, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObjectResponse) {
                                currentThis.handleAddUserResponse(jsonObjectResponse,display,last,email);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // A transport error leaves SLDataMgr untouched; only the delegate
                                // is told.
                                SLLog.error("addUser: connection failure");
                                if (currentThis.delegate != null) {
                                    currentThis.delegate.connectionFailure();
                                }
                            }
                        });
        // Hands the request to SLServerComm. addUser returns without waiting, and results arrive
        // later through the listeners above.
        SLServerComm.getInstance().registerVolleyRequest(jsObjRequest);
    }

    /**
     * add a new user to the server with an external id
     * @param display display name
     * @param last last name
     * @param email email
     * @param external_id external id
     */
    public void addUserWithExternalId(final String display, final String last, final String email, final String external_id) {
        // Same checks, parameters and response handling as addUser, with an extra external_id
        // field and a different endpoint.
        if (SLAndroidPlatform.getInstance().isRunWithoutServer()) {
            SLLog.error("ILLEGAL FUNCTION CALL: trying addUserWithExternalId when isRunWithoutServer==true");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        if (SLAppInfo.getInstance().skilynxAppGuid.isEmpty()) {
            SLLog.error("AddUserWithExternalId: No app guid set");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        final SLUserAdd currentThis = this;
        final String userAddURL = SLServerURL.getInstance().userAddWithExternalIdURL();

        // build params
        int appVersion = SLUserAdd.appVersionCode;
        if (appVersion <= 0) {
            appVersion = 178;  // fallback when no version code is set
        }
        String appVersionStr = String.format(Locale.US,"%d", appVersion);
        String osStr = String.format(Locale.US,"%s %d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        String deviceStr = getDeviceName();

        final Map<String,String> params = new HashMap<>();
        params.put("display", display);
        params.put("lastname", last);
        params.put("email", email);
        // Sent as given. Unlike doExternalRefId, this method does not replace a null value with an
        // empty string.
        params.put("external_id", external_id);
        params.put("devicetype",Integer.toString(100));
        params.put("weartype",Integer.toString(0));
        params.put("devicestring",deviceStr);
        params.put("osstring",osStr);
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);
        params.put("app_version", appVersionStr);

        if (SLLocationMgr.getInstance().getHaveLocation()) {
            double lat = SLDataMgr.getInstance().userLocal.userLocation.latitude;
            double lon = SLDataMgr.getInstance().userLocal.userLocation.longitude;
            int latInt = (int)lat;
            int lonInt = (int)lon;
            float latMod = (float)(lat - latInt);
            float lonMod = (float)(lon - lonInt);
            params.put("latitude",String.format(Locale.US, "%f",(float)latInt));
            params.put("latitude_dec",String.format(Locale.US, "%f",latMod));
            params.put("longitude",String.format(Locale.US, "%f",(float)lonInt));
            params.put("longitude_dec",String.format(Locale.US, "%f",lonMod));
        } else {
            params.put("latitude","0");
            params.put("latitude_dec","0");
            params.put("longitude","0");
            params.put("longitude_dec","0");
        }

        final JSONObject jsonObject = new JSONObject(params);
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, userAddURL, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObjectResponse) {
                                // Success goes through the add handler, so the returned guid
                                // replaces the local user guid and the user data is restored, as
                                // in addUser.
                                currentThis.handleAddUserResponse(jsonObjectResponse,display,last,email);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                SLLog.error("addUserWithExternalId: connection failure");
                                if (currentThis.delegate != null) {
                                    currentThis.delegate.connectionFailure();
                                }
                            }
                        });
        SLServerComm.getInstance().registerVolleyRequest(jsObjRequest);
    }

    /**
     * add a new user to the server with a guid
     * @param display display name
     * @param last last name
     * @param email email
     * @param userguid user guid
     */
    public void addUserWithGuid(final String display, final String last, final String email, final String userguid) {
        // Identical to addUser except for the endpoint and the caller-supplied userguid field.
        if (SLAndroidPlatform.getInstance().isRunWithoutServer()) {
            SLLog.error("ILLEGAL FUNCTION CALL: trying addUserWithGuid when isRunWithoutServer==true");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        if (SLAppInfo.getInstance().skilynxAppGuid.isEmpty()) {
            SLLog.error("AddUserWithGuid: No app guid set");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        final SLUserAdd currentThis = this;
        final String userAddURL = SLServerURL.getInstance().userAddWithGuidURL();

        // build params
        int appVersion = SLUserAdd.appVersionCode;
        if (appVersion <= 0) {
            appVersion = 178;  // fallback when no version code is set
        }
        String appVersionStr = String.format(Locale.US,"%d", appVersion);
        String osStr = String.format(Locale.US,"%s %d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        String deviceStr = getDeviceName();

        final Map<String,String> params = new HashMap<>();
        params.put("display", display);
        params.put("lastname", last);
        params.put("email", email);
        // On success the guid stored locally is the one read from the response, not this argument.
        params.put("userguid", userguid);
        params.put("devicetype",Integer.toString(100));
        params.put("weartype",Integer.toString(0));
        params.put("devicestring",deviceStr);
        params.put("osstring",osStr);
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);
        params.put("app_version", appVersionStr);

        if (SLLocationMgr.getInstance().getHaveLocation()) {
            double lat = SLDataMgr.getInstance().userLocal.userLocation.latitude;
            double lon = SLDataMgr.getInstance().userLocal.userLocation.longitude;
            int latInt = (int)lat;
            int lonInt = (int)lon;
            float latMod = (float)(lat - latInt);
            float lonMod = (float)(lon - lonInt);
            params.put("latitude",String.format(Locale.US, "%f",(float)latInt));
            params.put("latitude_dec",String.format(Locale.US, "%f",latMod));
            params.put("longitude",String.format(Locale.US, "%f",(float)lonInt));
            params.put("longitude_dec",String.format(Locale.US, "%f",lonMod));
        } else {
            params.put("latitude","0");
            params.put("latitude_dec","0");
            params.put("longitude","0");
            params.put("longitude_dec","0");
        }

        final JSONObject jsonObject = new JSONObject(params);
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, userAddURL, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObjectResponse) {
                                currentThis.handleAddUserResponse(jsonObjectResponse,display,last,email);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                SLLog.error("addUserWithGuid: connection failure");
                                if (currentThis.delegate != null) {
                                    currentThis.delegate.connectionFailure();
                                }
                            }
                        });
        SLServerComm.getInstance().registerVolleyRequest(jsObjRequest);
    }

    /**
     * update photo for a user
     * @param guid guid of user
     * @param photo_bitmap photo as bitmap
     */
    public void updatePhoto(final SLGuid guid, final Bitmap photo_bitmap) {
        // Same checks as the add methods plus a user guid check. photo_bitmap is not checked and
        // must be non-null, because compress is called on it directly.
        if (SLAndroidPlatform.getInstance().isRunWithoutServer()) {
            SLLog.error("ILLEGAL FUNCTION CALL: trying updatePhoto when isRunWithoutServer==true");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        if (SLAppInfo.getInstance().skilynxAppGuid.isEmpty()) {
            SLLog.error("updatePhoto: No app guid set");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        // A null guid, or one whose exists() returns false, fails here, because the guid is needed
        // to build the photo URL.
        if ((guid == null) || (!guid.exists())) {
            SLLog.error("updatePhoto: No user guid set");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        final SLUserAdd currentThis = this;
        final String userUpdateURL = SLServerURL.getInstance().userPhotoURL(guid);

        // build params
        final Map<String,String> params = new HashMap<>();
        // Only app_guid and the photo are sent. The name, device, version and location fields are
        // left out of this request.
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);

        // encode photo as base 64 string
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG at quality 80 in memory. The bytes are then Base64
        // encoded with DEFAULT flags, which insert line breaks, and the whole string goes into the
        // JSON body.
        photo_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        String base_64_photo = Base64.encodeToString(b, Base64.DEFAULT);
        params.put("photo64", base_64_photo);

        final JSONObject jsonObject = new JSONObject(params);
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, userUpdateURL, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObjectResponse) {
                                // Uses the update handler, which stores the returned guid but does
                                // not call SLRestoreMgr.
                                currentThis.handleUpdateUserResponse(jsonObjectResponse);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                SLLog.error("updatePhoto: connection failure");
                                if (currentThis.delegate != null) {
                                    currentThis.delegate.connectionFailure();
                                }
                            }
                        });
        SLServerComm.getInstance().registerVolleyRequest(jsObjRequest);
    }

    /**
     * update user information
     * @param guid user guid
     * @param display display name
     * @param last last name
     * @param email email
     */
    public void updateUser(final SLGuid guid, final String display, final String last, final String email) {
        // Sends the profile and device fields to a guid-specific update URL. Unlike the add
        // methods, it sends no location fields.
        if (SLAndroidPlatform.getInstance().isRunWithoutServer()) {
            SLLog.error("ILLEGAL FUNCTION CALL: trying addUserWithGuid when isRunWithoutServer==true");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        if (SLAppInfo.getInstance().skilynxAppGuid.isEmpty()) {
            SLLog.error("updateUser: No app guid set");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        if ((guid == null) || (!guid.exists())) {
            SLLog.error("updateUser: No user guid set");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        final SLUserAdd currentThis = this;
        // The guid is used to build the URL; it is not placed in the request body.
        final String userUpdateURL = SLServerURL.getInstance().userUpdateURL(guid);

        // build params
        int appVersion = SLUserAdd.appVersionCode;
        if (appVersion <= 0) {
            appVersion = 178;  // fallback when no version code is set
        }
        String appVersionStr = String.format(Locale.US,"%d", appVersion);
        String osStr = String.format(Locale.US,"%s %d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        String deviceStr = getDeviceName();

        final Map<String,String> params = new HashMap<>();
        params.put("display", display);
        params.put("lastname", last);
        params.put("email", email);
        params.put("devicetype",Integer.toString(100));
        params.put("weartype",Integer.toString(0));
        params.put("devicestring",deviceStr);
        params.put("osstring",osStr);
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);
        params.put("app_version", appVersionStr);

        final JSONObject jsonObject = new JSONObject(params);
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, userUpdateURL, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObjectResponse) {
                                currentThis.handleUpdateUserResponse(jsonObjectResponse);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                SLLog.error("updateUser: connection failure");
                                if (currentThis.delegate != null) {
                                    currentThis.delegate.connectionFailure();
                                }
                            }
                        });
        SLServerComm.getInstance().registerVolleyRequest(jsObjRequest);
    }

    /**
     * update user information
     * @param guid user guid
     * @param display display name
     * @param last last name
     * @param email email
     * @param photo_bitmap photo as bitmap
     */
    public void updateUserWithPhoto(final SLGuid guid, final String display, final String last, final String email, final Bitmap photo_bitmap) {
        // Combines updateUser's fields with updatePhoto's JPEG and Base64 encoding in one request,
        // so photo_bitmap must be non-null here too.
        if (SLAndroidPlatform.getInstance().isRunWithoutServer()) {
            SLLog.error("ILLEGAL FUNCTION CALL: trying updateUserWithPhoto when isRunWithoutServer==true");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        if (SLAppInfo.getInstance().skilynxAppGuid.isEmpty()) {
            SLLog.error("updateUserWithPhoto: No app guid set");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        if ((guid == null) || (!guid.exists())) {
            SLLog.error("updateUserWithPhoto: No user guid set");
            if (delegate != null) {
                delegate.userFailure();
            }
            return;
        }

        final SLUserAdd currentThis = this;
        // A photo-capable update endpoint, separate from the userUpdateURL that updateUser posts
        // to.
        final String userUpdateURL = SLServerURL.getInstance().userUpdateWithPhotoURL(guid);

        // build params
        int appVersion = SLUserAdd.appVersionCode;
        if (appVersion <= 0) {
            appVersion = 178;  // fallback when no version code is set
        }
        String appVersionStr = String.format(Locale.US,"%d", appVersion);
        String osStr = String.format(Locale.US,"%s %d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        String deviceStr = getDeviceName();

        final Map<String,String> params = new HashMap<>();
        params.put("display", display);
        params.put("lastname", last);
        params.put("email", email);
        params.put("devicetype",Integer.toString(100));
        params.put("weartype",Integer.toString(0));
        params.put("devicestring",deviceStr);
        params.put("osstring",osStr);
        params.put("app_guid", SLAppInfo.getInstance().skilynxAppGuid);
        params.put("app_version", appVersionStr);

        // encode photo as base 64 string
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // Both the JPEG bytes and the larger Base64 string are held in memory until the body is
        // built.
        photo_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        String base_64_photo = Base64.encodeToString(b, Base64.DEFAULT);
        params.put("photo64", base_64_photo);

        final JSONObject jsonObject = new JSONObject(params);
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, userUpdateURL, jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObjectResponse) {
                                currentThis.handleUpdateUserResponse(jsonObjectResponse);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                SLLog.error("updateUserWithPhoto: connection failure");
                                if (currentThis.delegate != null) {
                                    currentThis.delegate.connectionFailure();
                                }
                            }
                        });
        SLServerComm.getInstance().registerVolleyRequest(jsObjRequest);
    }

    /**
     * Puts the manufacturer in front unless the model already starts with it. The check is
     * case-sensitive, so manufacturer "Acme" with model "X1" gives "Acme X1", "Acme X1" is kept as
     * is, and "acme X1" becomes "Acme acme X1".
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (!model.startsWith(manufacturer)) {
            model = manufacturer + " " + model;
        }
        // A result longer than 63 characters is cut to its first 62, so a 70-character name
        // becomes 62 characters. A name of exactly 63 characters is kept whole.
        return model.length() > 63 ? model.substring(0, 62) : model;
    }

    /**
     * Expects a response shaped like {"user": {"guid": ...}}. A missing or wrongly typed "user" or
     * "guid" throws JSONException, which is reported as userFailure. On success the guid is
     * written into the shared local user first, so restoreData and the delegate both run with the
     * new guid in place.
     */
    private void handleAddUserResponse(JSONObject jsonObjectResponse,String display,String last,String email) {
        try {
            // parse values
            JSONObject userObj = jsonObjectResponse.getJSONObject("user");
            String returnedUserGuid = userObj.getString("guid");

            SLDataMgr.getInstance().userLocal.guid.guid = returnedUserGuid;

            // update with current data for user
            SLRestoreMgr.getInstance().restoreData(userObj);

            if (delegate != null) {
                delegate.userSuccess(returnedUserGuid, userObj);
            }
        } catch (JSONException e) {
            SLLog.error("Error parsing user add JSON");
            if (delegate != null) {
                delegate.userFailure();
            }
        }
    }

    /**
     * Same parsing and guid store as the add handler, but other user data is not restored from the
     * reply. The local user guid is still overwritten with whatever "guid" the server returns.
     */
    private void handleUpdateUserResponse(JSONObject jsonObjectResponse) {
        try {
            // parse values
            JSONObject userObj = jsonObjectResponse.getJSONObject("user");
            String returnedUserGuid = userObj.getString("guid");

            SLDataMgr.getInstance().userLocal.guid.guid = returnedUserGuid;

            if (delegate != null) {
                delegate.userSuccess(returnedUserGuid, userObj);
            }

        } catch (JSONException e) {
            SLLog.error("Error parsing user update JSON");
            if (delegate != null) {
                delegate.userFailure();
            }
        }
    }

}
