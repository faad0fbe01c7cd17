/*
 * Holds one process-wide Volley request queue and one instance of each server request class,
 * exposed as public fields, and tracks whether the internet is reachable. The constructor builds
 * the queue from the application context, creates the request objects, then registers a
 * default-network callback that updates internetActive and posts reachability events on EventBus.
 * Request classes submit through registerVolleyRequest, which applies a fixed no-cache, no-retry
 * policy, or through registerVolleyRequestExplicit, which keeps the request's own settings.
 */
package com.dranoren.slandroidplatform.servercomm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidplatform.SLMessageEvents;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SLServerComm {

    // True until the first network callback arrives; that first callback posts no event.
    private boolean networkStateKnown = true;

    private static SLServerComm sharedInstance = null;
    /**
     * Creates the singleton lazily on first call, so that call must come once
     * SLAndroidPlatform.getApplication() can supply the application, which the constructor uses
     * for the queue and the connectivity service.
     */
    public static SLServerComm getInstance() {
        if (sharedInstance == null) {
            sharedInstance =  new SLServerComm();
        }
        return sharedInstance;
    }

    private final RequestQueue requestQueue;

    // Queries
    public final SLGroupQuery groupQuery;
    public final SLGroupJoin groupJoin;

    // Adds
    public final SLLocationAdd locationAdd;
    public final SLMessageUpdate messageUpdate;

    public final SLGroupAdd groupAdd;
    public final SLGroupValid groupValid;
    public final SLTokenUpdate tokenUpdate;
    public final SLUserAdd userAdd;
    public final SLProfilePhotoQuery profilePhotoQuery;
    public final SLLiftWaitDataAdd liftWaitDataAdd;
    public final SLSkiCompletedGroupAdd skiGroupAdd;
    public final SLUserExternalRefId userExternalRefId;
    public final SLUserRestoreStatsQuery userRestoreQuery;
    public final SLReplayDataAdd replayDataAdd;
    public final SLReplayDataRetrieve replayDataRetrieve;
    public final SLStatSynchQuery statSynchQuery;
    public final SLStatPatchQuery statPatchQuery;

    /**
     * Starts true and is changed only by the network callback, so it stays true if the callback is
     * never registered.
     */
    public boolean internetActive = true;

    private SLServerComm() {

        requestQueue = Volley.newRequestQueue(SLAndroidPlatform.getApplication());

        // Queries
        groupQuery = new SLGroupQuery();
        groupJoin = new SLGroupJoin();

        // Adds
        locationAdd = new SLLocationAdd();
        messageUpdate = new SLMessageUpdate();

        groupAdd = new SLGroupAdd();
        groupValid = new SLGroupValid();
        tokenUpdate = new SLTokenUpdate();
        userAdd = new SLUserAdd();
        profilePhotoQuery = new SLProfilePhotoQuery();
        liftWaitDataAdd = new SLLiftWaitDataAdd();
        skiGroupAdd = new SLSkiCompletedGroupAdd();
        userExternalRefId = new SLUserExternalRefId();
        userRestoreQuery = new SLUserRestoreStatsQuery();
        replayDataAdd = new SLReplayDataAdd();
        replayDataRetrieve = new SLReplayDataRetrieve();
        statSynchQuery = new SLStatSynchQuery();
        statPatchQuery = new SLStatPatchQuery();

        networkStateKnown = true;

        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

            @Override
            public void onAvailable(Network network) {

                    internetActive = true;

                    SLLog.debug("Internet is reachable");
                    // After the first callback, every later onAvailable or onLost posts its event,
                    // so subscribers hear only changes that happen after registration, not the
                    // starting state.
                    if (!networkStateKnown) {
                        EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_INTERNET_REACHABLE());
                    }
                    networkStateKnown = false;
            }

            @Override
            public void onLost(Network network) {

                    internetActive = false;

                    SLLog.debug("Internet is not reachable");
                    if (!networkStateKnown) {
                        EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_INTERNET_NOT_REACHABLE());
                    }
                    networkStateKnown = false;
                }
        };

        // A SecurityException from registration is swallowed: no callback is installed,
        // internetActive keeps its initial true and no reachability events are ever posted.
        try {
            ((ConnectivityManager) SLAndroidPlatform.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(networkCallback);
        } catch (SecurityException e) {

        }
    }

    public <T> void registerVolleyRequest(Request<T> req) {

        req.setShouldCache(false);

        // 30 seconds becomes 30000 ms, and DefaultRetryPolicy(30000, 0, 1) gives a single attempt
        // with a 30 s timeout and no retries, while the multiplier of 1 leaves the timeout
        // unchanged.
        int MAX_TIME = (int) TimeUnit.SECONDS.toMillis(30);
        req.setRetryPolicy(new DefaultRetryPolicy(MAX_TIME, 0, 1));

        SLServerComm.getInstance().requestQueue.add(req);
    }

    /**
     * Adds the request as it is, keeping whatever cache and retry settings the caller configured.
     */
    public <T> void registerVolleyRequestExplicit(Request<T> req) {
        SLServerComm.getInstance().requestQueue.add(req);
    }
}
