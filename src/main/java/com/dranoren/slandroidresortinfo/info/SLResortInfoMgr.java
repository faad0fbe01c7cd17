/*
 * Keeps one shared copy of the resort data and passes each part of it to the matching feature
 * manager. The data is loaded first from saved preferences and then from the server. The
 * constructor reads the cached copy, starts a network fetch and subscribes to app lifecycle and
 * connectivity events on the default EventBus, and those events start later fetches. A fetch
 * returns either plain JSON or a zip whose first non-empty file holds the JSON, depending on
 * whether the server URL is local. Parsed data goes through triggerResortInfoProcessing, and only
 * data with an info block is written back to preferences.
 */
package com.dranoren.slandroidresortinfo.info;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.SLMessageEvents;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidplatform.servercomm.SLServerURL;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoMessageEvents;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoPrefs;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerURL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SLResortInfoMgr {
    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static SLResortInfoMgr smpInstance = null;

    /**
     * Set when the app comes to the foreground and cleared when it goes to the background; it
     * gates the refetch when the connection returns.
     */
    private boolean mInForeground = true;
    /**
     * Last seen value of SLServerComm.internetActive, used to spot a change from offline to
     * online.
     */
    private boolean mPreviousInternetStatus = true;

    /**
     * Holds the most recent parsed or cached data. It may be null, or non-null with a null info
     * block.
     */
    public SLResortInfo resortInfo;
    /**
     * True only after the preferences copy was loaded. Each server response sets it back to false
     * before processing.
     */
    private boolean resortInfoFromCache = false;
    /**
     * Built once in the constructor and reused for every parse.
     */
    private JsonAdapter<SLResortInfo> resortInfoJsonAdapter = null;

    /**
     * Copies in chunks of at most 4096 bytes until read returns -1, and returns the total byte
     * count. On a ZipInputStream that end is the end of the current entry. Neither stream is
     * closed here.
     */
    private static long copyLarge(InputStream input, OutputStream output) throws IOException {
        byte[] pBuffer = new byte[4096];
        long size = 0;
        int iReadBuff = 0;

        while (-1 != (iReadBuff = input.read(pBuffer))) {
            output.write(pBuffer, 0, iReadBuff);
            size += iReadBuff;
        }
        return size;
    }

    /**
     * The first call builds the instance, which loads the cache, starts a fetch and registers for
     * events. Later calls return that same instance. There is no locking.
     */
    public static SLResortInfoMgr getInstance() {
        if (smpInstance == null) {
            smpInstance = new SLResortInfoMgr();
        }

        return (smpInstance);
    }

    /**
     * Does nothing when preferences hold no copy. Otherwise the cached data is processed at once,
     * so managers have data before the network answers.
     */
    private void getResortInfoFromCache() {
        SLAndroidResortInfoPrefs pSLAndroidResortInfoPrefs = SLAndroidResortInfoPrefs.getInstance();
        SLResortInfo pResortInfo = pSLAndroidResortInfoPrefs.getCurrentResortInfo();
        if ( pResortInfo != null ) {
            resortInfo = pResortInfo;
            resortInfoFromCache = true;
            triggerResortInfoProcessing();
        }
    }

    /**
     * Logs and posts ACTION_UPDATE_RESORT_INFO_FAILURE; resortInfo and the stored copy keep their
     * values.
     */
    private void handleAPIFailure() {
        SLLog.error("Failure getting resort info");
        EventBus.getDefault().post(new SLAndroidResortInfoMessageEvents.ACTION_UPDATE_RESORT_INFO_FAILURE());
    }

    /**
     * The order matters: the adapter must exist before any parse, and the cache is processed
     * before the fetch is sent. Registration comes last, so non-sticky events posted during
     * construction do not reach this instance.
     */
    private SLResortInfoMgr() {
        resortInfoJsonAdapter = new Moshi.Builder().build().adapter(SLResortInfo.class);
        getResortInfoFromCache();
        getResortInfo();
        mPreviousInternetStatus = SLServerComm.getInstance().internetActive;
        EventBus.getDefault().register(this);
    }

    /**
     * Returns null when the archive holds no non-empty file entry or reading fails.
     */
    private String loadZipContents(byte[] zipByteArray) {
        ZipInputStream pZipInputStream = new ZipInputStream(new ByteArrayInputStream(zipByteArray));
        return (unzipStream(pZipInputStream));
    }

    /**
     * A parse exception leaves resortInfo at its earlier value, and nothing is processed or
     * stored. Processing runs before the write to prefs, so the stored copy is the latest parse
     * that has an info block.
     */
    private void processAllResortInfoFromString(String sAllInfo) {
        try {
            // fromJson gives null for a JSON null. Malformed JSON or a type mismatch throws, and
            // the catch below turns that into the failure event.
            resortInfo = resortInfoJsonAdapter.fromJson(sAllInfo);
            if (resortInfo == null) {
                SLLog.error("Unable to fromJson() resort wrapper");
            } else if (resortInfo.info == null) {
                SLLog.error("Unable to fromJson() resort info");
            }
            // Runs even when the parse produced null or no info block, so subscribers still get
            // ACTION_UPDATE_RESORT_INFO and can check isResortInfoValid.
            triggerResortInfoProcessing();

            // Store for next time (or if offline)
            if (isResortInfoValid()) {
                SLAndroidResortInfoPrefs pSLAndroidResortInfoPrefs = SLAndroidResortInfoPrefs.getInstance();
                pSLAndroidResortInfoPrefs.setCurrentResortInfo(resortInfo);
            }
        } catch (IOException | JsonDataException jsonException) {
            SLLog.error("Failure converting resort info json");
            handleAPIFailure();
        }
    }

    /**
     * Every call ends by posting ACTION_UPDATE_RESORT_INFO, whether or not the data was usable.
     * Each non-null list inside info is handed to its manager. A null list is skipped, so that
     * manager gets no call from here.
     */
    private void triggerResortInfoProcessing() {
        if (resortInfo == null || resortInfo.info == null) {
            SLLog.error("No resort info in data file");
        } else {
            if (resortInfoFromCache) {
                SLLog.debug("Got resort info from cache");
            } else {
                SLLog.debug("Got resort info from server");
            }

            // A modified time less than 119 seconds old is replaced by the current time
            if ( resortInfo.info.modified != null ) {
                // Example: a modified time 60 seconds in the past gives a difference of 60.0,
                // which is under 119, so the field becomes the current time. A time 300 seconds in
                // the past keeps the server value. A time in the future gives a negative
                // difference and is also replaced.
                Date pModified = SLTimeUtil.serverStringToDate(resortInfo.info.modified);
                Date pCurrent = new Date();

                double iDiffSecs = (double) (pCurrent.getTime() - pModified.getTime()) / 1000.0;
                if (iDiffSecs < 119.0) {
                    resortInfo.info.modified = SLTimeUtil.currentTimeAsServer();
                }
            }

            if (resortInfo.info.leaderboardsWrapper != null) {
                SLLeaderboardMgr.getInstance().processLeaderboardJson(resortInfo.info.leaderboardsWrapper);
            }
            if (resortInfo.info.liftInfoList != null) {
                SLLiftTrailStatusMgr.getInstance().setLiftList(resortInfo.info.liftInfoList);
                // The lift list goes to the manager even when it is empty, but
                // DATA_SERVER_LIFTINFO_UPDATE is posted only when there is at least one lift.
                if ( resortInfo.info.liftInfoList.size() > 0 ) {
                    EventBus.getDefault().post(new SLAndroidResortInfoMessageEvents.DATA_SERVER_LIFTINFO_UPDATE());
                }
            }
            if (resortInfo.info.trailInfoList != null) {
                SLLiftTrailStatusMgr.getInstance().setTrailList(resortInfo.info.trailInfoList);
            }
            if (resortInfo.info.businessList != null) {
                SLBusinessMgr.getInstance().setBusinessesList(resortInfo.info.businessList);
            }
            if (resortInfo.info.eventList != null) {
                SLEventActivityMgr.getInstance().setEventList(resortInfo.info.eventList);
            }
            if (resortInfo.info.activityList != null) {
                SLEventActivityMgr.getInstance().setActivityList(resortInfo.info.activityList);
            }
            if (resortInfo.info.notificationList != null) {
                SLNotificationMgr.getInstance().setNotificationList(resortInfo.info.notificationList);
            }
            if (resortInfo.info.campaignList != null) {
                SLResortCampaignMgr.getInstance().setCampaignList(resortInfo.info.campaignList);
            }
            if (resortInfo.info.campaignDataList != null) {
                SLResortCampaignMgr.getInstance().setCampaignDataList(resortInfo.info.campaignDataList);
            }

            if ( resortInfo.info.achievementsList != null ) {
                SLAchievementMgr.getInstance().processJson(resortInfo.info.achievementsList);
            }
            if ( resortInfo.info.mountainGuides != null ) {
                SLMountainGuideMgr.getInstance().processJson(resortInfo.info.mountainGuides);
            }
        }

        EventBus.getDefault().post(new SLAndroidResortInfoMessageEvents.ACTION_UPDATE_RESORT_INFO());
    }

    /**
     * Returns the UTF-8 text of the entry that was copied, or null. The stream is closed on the
     * normal path. Any exception, including a bad archive, is logged and gives null.
     */
    private String unzipStream(ZipInputStream pZipInputStream) {
        ByteArrayOutputStream pBOS = new ByteArrayOutputStream();
        long iBytesWritten = 0;
        try {
            ZipEntry pZipEntry = null;

            // Reads the first file entry only; stops at the end or at a directory entry
            while (0 == iBytesWritten) {
                pZipEntry = pZipInputStream.getNextEntry();
                if (pZipEntry == null || pZipEntry.isDirectory()) {
                    break;
                }
                iBytesWritten = copyLarge(pZipInputStream, pBOS);

                pZipInputStream.closeEntry();
            }

            pZipInputStream.close();

            // When no bytes were written the result is null rather than an empty string.
            if (0 < iBytesWritten) {
                return (pBOS.toString("UTF-8"));
            }
        } catch (Exception e) {
            SLLog.error("Error resort info unzip: " + e.getMessage());
        }
        return (null);
    }


    /**
     * isLocal picks the plain JSON query URL; otherwise the zipped URL is used. Each request is
     * handed to SLServerComm, and its listener clears resortInfoFromCache before processing.
     */
    public void getResortInfo() {
        if (SLServerURL.getInstance().isLocal()) {
            String sResortInfoURL = SLResortServerURL.getInstance().resortInfoQueryURL();
            final SLResortInfoMgr that = this;

            StringRequest resortInfoRequest = new StringRequest(Request.Method.GET, sResortInfoURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String sResult) {
                            // Cleared first so that subscribers to the update event read
                            // isResortInfoEventFromCache as false.
                            resortInfoFromCache = false;
                            that.processAllResortInfoFromString(sResult);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleAPIFailure();
                }
            }
            );
            SLServerComm.getInstance().registerVolleyRequest(resortInfoRequest);
        } else {
            String sResortInfoURL = SLResortServerURL.getInstance().resortInfoZIPURL();
            final SLResortInfoMgr that = this;

            // Passes null params, so getParams on this request returns null.
            InputStreamVolleyRequest resortInfoZIPRequest = new InputStreamVolleyRequest(Request.Method.GET, sResortInfoURL,
                    new Response.Listener<byte[]>() {
                        @Override
                        public void onResponse(byte[]  zipByteArray) {
                            // Cleared even when the unzip then fails and only the failure event is
                            // posted.
                            resortInfoFromCache = false;
                            String sResult = that.loadZipContents(zipByteArray);
                            // Covers a bad archive, an archive with no file entry and empty
                            // decoded text.
                            if ( sResult == null || sResult.isEmpty() ) {
                                handleAPIFailure();
                            } else
                            {
                                that.processAllResortInfoFromString(sResult);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleAPIFailure();
                }
            }, null
            );
            SLServerComm.getInstance().registerVolleyRequest(resortInfoZIPRequest);
        }
    }

    /**
     * Reports the source of the latest processing: true after a cache load, false once any server
     * response arrives.
     */
    public boolean isResortInfoEventFromCache() {
        return resortInfoFromCache;
    }

    /**
     * True when both the wrapper and its info block exist; the same test gates the write to
     * preferences.
     */
    public boolean isResortInfoValid() {
        if (resortInfo != null && resortInfo.info != null ) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Each return to the foreground starts a new fetch.
     */
    @Subscribe
    public void onEvent(SLMessageEvents.SL_EVENT_APP_TO_FOREGROUND sl_event_app_to_foreground) {
        getResortInfo();

        mInForeground = true;
    }

    @Subscribe
    public void onEvent(SLMessageEvents.SL_EVENT_APP_TO_BACKGROUND sl_event_app_to_background) {
        mInForeground = false;
    }

    /**
     * Refetches only on a change from offline to online seen while in the foreground. The status
     * is read from SLServerComm.internetActive rather than from the event, and it is recorded
     * afterwards in every case.
     */
    @Subscribe
    public void onEvent(SLMessageEvents.SL_EVENT_INTERNET_REACHABLE sl_event_internet_reachable) {
        if (mPreviousInternetStatus == false) {
            if (SLServerComm.getInstance().internetActive) {
                if (mInForeground) {
                    getResortInfo();
                }
            }
        }

        mPreviousInternetStatus = SLServerComm.getInstance().internetActive;
    }

    @Subscribe
    public void onEvent(SLMessageEvents.SL_EVENT_INTERNET_NOT_REACHABLE sl_event_internet_not_reachable) {
        // Records the current status so that the next reachable event can detect the change.
        mPreviousInternetStatus = SLServerComm.getInstance().internetActive;
    }

    /**
     * Volley request that delivers the raw response body as bytes; here it is used for the zip
     * download.
     */
    public static class InputStreamVolleyRequest extends Request<byte[]> {
        private final Response.Listener<byte[]> mListener;
        private final Map<String, String> mParams;
        private Map<String, String> responseHeaders ;

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return mParams;
        }

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            // Keeps the response headers and passes the body on unchanged, with a cache entry
            // built from those headers.
            responseHeaders = response.headers;
            return Response.success( response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

        private InputStreamVolleyRequest(int method, String mUrl ,Response.Listener<byte[]> listener,
                                        Response.ErrorListener errorListener, HashMap<String, String> params) {
            super(method, mUrl, errorListener);
            // Volley caching is turned off for this request.
            setShouldCache(false);
            mListener = listener;
            mParams = params;
        }

        @Override
        public void deliverResponse(byte[] response) {
            // Hands the bytes to the listener given at construction.
            mListener.onResponse(response);
        }
    }
}
