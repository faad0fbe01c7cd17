/*
 * Shows the current resort's trail map with a group overlay on top. A start or a stop tracking
 * button appears depending on whether an active group exists. While the fragment is started, it
 * listens on the default EventBus for group and location events and runs a one-second timer that
 * updates the overlay. Starting tracking opens the group creation screen, and stopping leaves the
 * group on the server and drops it locally. The lifts, trails and stats buttons go to the host
 * through the delegate, or to the stats screen.
 */
package com.dranoren.slandroidalterrawl.groupview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidalterrawl.statsview.SLAlterraWLStatsViewActivity;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLMessageEvents;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGroup;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidui.thirdparty.TouchImageView;
import com.dranoren.slandroidui.view.GroupOverlayView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Live tracking at the current resort: the trail map with the group's skiers on it, and the
 * buttons to start and stop tracking and to open lifts, trails and stats. Tracking runs in a
 * group (session) that SLAlterraWLCreateGroupActivity creates or an invite joins.
 */
public class SLAlterraWLSkiLynxFragment extends Fragment {
    private static final String ARG_START_TRACKING = "start_tracking";
    private static final long TICK_MS = 1000;

    /**
     * What the host app shows for the lifts, trails and stats buttons.
     */
    public interface SLAlterraSkiLynxViewDelegate {
        void displayTrailsPage();

        void displayLiftsPage();

        void displayStatsPageNotSignedIn();
    }

    /**
     * Set by the host. While it is null, the lifts and trails buttons do nothing, and neither does
     * the stats button for a signed-out user.
     */
    public SLAlterraSkiLynxViewDelegate delegate = null;

    private TouchImageView mapView;
    private GroupOverlayView overlayView;
    private View startTrackingButton;
    private View stopTrackingButton;
    private TextView trackingText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself on each run, so after one post it fires about every TICK_MS until it is
     * removed in onStop. It skips the overlay work when no overlay exists but keeps rescheduling.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (overlayView != null) {
                overlayView.updateTimer();
                overlayView.invalidate();
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public static SLAlterraWLSkiLynxFragment createFragment() {
        return new SLAlterraWLSkiLynxFragment();
    }

    /**
     * The flag makes the first onStart open the group creation screen when no group is current.
     */
    public static SLAlterraWLSkiLynxFragment createFragmentStartTracking() {
        SLAlterraWLSkiLynxFragment fragment = new SLAlterraWLSkiLynxFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_START_TRACKING, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_slalterrawlresort, container, false);
        mapView = root.findViewById(R.id.iv_gps_map);
        overlayView = root.findViewById(R.id.v_groupOverlay);
        overlayView.setTouchImageView(mapView);
        startTrackingButton = root.findViewById(R.id.btn_start_tracking);
        stopTrackingButton = root.findViewById(R.id.btn_stop_tracking);
        trackingText = root.findViewById(R.id.tv_start_tracking);
        startTrackingButton.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);

        startTrackingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerStartTracking();
            }
        });
        stopTrackingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the group on the server and then removes the local copy. The buttons are
                // refreshed only when a group event arrives or on the next onStart.
                SLServerComm.getInstance().groupAdd.doGroupLeave();
                SLDataMgr.getInstance().removeCurGroup();
            }
        });
        root.findViewById(R.id.img_action_lifts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null)
                    delegate.displayLiftsPage();
            }
        });
        root.findViewById(R.id.img_action_trails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null)
                    delegate.displayTrailsPage();
            }
        });
        root.findViewById(R.id.img_action_stats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-in users go straight to the stats screen. Others are sent to the host's
                // not-signed-in page if a delegate is set.
                if (SLAndroidPlatform.getInstance().isUserLoggedIn())
                    SLAlterraWLStatsViewActivity.startNewActivity(getActivity());
                else if (delegate != null)
                    delegate.displayStatsPageNotSignedIn();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events and the tick arrive only
        // while the fragment is started. This pairing also avoids registering twice on EventBus,
        // which throws.
        EventBus.getDefault().register(this);
        updateViews();
        handler.post(tick);
        Bundle args = getArguments();
        if (args != null && args.getBoolean(ARG_START_TRACKING, false)) {
            // The flag is cleared in the arguments bundle, so later starts, such as returning from
            // the creation screen, do not open that screen again. It opens only when no group is
            // current.
            args.putBoolean(ARG_START_TRACKING, false);
            if (SLDataMgr.getInstance().getCurGroup() == null)
                triggerStartTracking();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the pending tick, so the self-rescheduling runnable stops while the fragment is
        // stopped.
        handler.removeCallbacks(tick);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the screen that creates a tracking session at the current resort.
     */
    public void triggerStartTracking() {
        Intent intent = new Intent(requireActivity(), SLAlterraWLCreateGroupActivity.class);
        intent.putExtra("resort_guid", SLAndroidAlterraWL.getCurrentResort());
        startActivity(intent);
    }

    /**
     * Joins the group of an invite link.
     */
    public void joinGroupFromGuid(String groupGuid) {
        // Only sends the join request; this method does not touch the views.
        SLServerComm.getInstance().groupJoin.doGroupJoin(groupGuid);
    }

    // Shows the current resort's map, and the start or stop button as tracking is off or on
    private void updateViews() {
        // Guards against calls made before onCreateView has set the views.
        if (mapView == null)
            return;
        // The current resort is looked up by the app's resort guid only when none is set. If the
        // lookup still leaves it null, or the resort has no map, the map image stays as it was.
        if (SLResortList.getInstance().curResort == null)
            SLResortList.getInstance().setCurResortByGuid(SLAndroidAlterraWL.getCurrentResort());
        if (SLResortList.getInstance().curResort != null && SLResortList.getInstance().curResort.map != null)
            mapView.setImageBitmap(SLResortList.getInstance().curResort.map);
        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        // A current group that is not active counts as not tracking, so the start button shows.
        boolean tracking = group != null && group.getActive();
        startTrackingButton.setVisibility(tracking ? View.GONE : View.VISIBLE);
        stopTrackingButton.setVisibility(tracking ? View.VISIBLE : View.GONE);
        trackingText.setText(tracking ? R.string.slalterra_tracking_message : R.string.slalterra_title_track_your_day);
        overlayView.invalidate();
    }

    @Subscribe
    public void onEvent(SLMessageEvents.SL_EVENT_GROUP_CREATED event) {
        updateViews();
    }

    @Subscribe
    public void onEvent(SLMessageEvents.SL_EVENT_GROUP_DESTROYED event) {
        updateViews();
    }

    @Subscribe
    public void onEvent(SLMessageEvents.SL_EVENT_GROUP_STATUS_UPDATE event) {
        updateViews();
    }

    /**
     * Location updates only redraw the overlay; the buttons and the map stay as they are.
     */
    @Subscribe
    public void onEvent(SLMessageEvents.SL_EVENT_LOCATION_UPDATE event) {
        if (overlayView != null)
            overlayView.invalidate();
    }
}
