/*
 * Shows the parking screen for the current resort: a toolbar coloured from the resort assets, an
 * optional parking map image, a WebView with the resort's status HTML, and a list of lots drawn by
 * SLAlterraWLParkingAdapter. The host app sets the static handler and mode before opening the
 * screen with startNewActivity, and onResume hands both to the adapter. onCreate calls onEvent
 * directly for the first fill. After that, ACTION_UPDATE_RESORT_INFO events refresh both the HTML
 * and the list, but only between onResume and onPause, while the activity is registered on the
 * default EventBus. areParkingLotsToShow lets callers check first whether the list would hold any
 * lot rows.
 */
package com.dranoren.slandroidalterrawl.groupview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidalterrawl.databinding.SlactivityParkingBinding;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoMessageEvents;
import com.dranoren.slandroidresortinfo.info.SLResortInfoMgr;
import com.dranoren.slandroidresortinfo.info.SLResortParkingObj;
import com.dranoren.slandroidresortinfo.info.SLResortStatusObj;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class SLAlterraWLParkingActivity extends AppCompatActivity {
    private SlactivityParkingBinding binding;
    private SLAlterraWLParkingAdapter parkingAdapter;

    /**
     * Returns true at the first lot whose resortGUID matches the current resort, ignoring case. It
     * returns false when resort info is invalid, the list is null or nothing matches. The
     * adapter's reloadParkingLots uses the same filter, so true means the list will show at least
     * one lot row.
     */
    public static boolean areParkingLotsToShow() {
        // See if we have lots to show for this resort
        if (SLResortInfoMgr.getInstance().isResortInfoValid() && SLResortInfoMgr.getInstance().resortInfo.info.parkingList != null) {
            for (SLResortParkingObj lot : SLResortInfoMgr.getInstance().resortInfo.info.parkingList) {
                if (lot.resortGUID.equalsIgnoreCase(SLAndroidAlterraWL.getCurrentResort())) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void startNewActivity(Activity parentActivity) {
        parentActivity.startActivity(new Intent(parentActivity, SLAlterraWLParkingActivity.class));
    }

    ///////////////////////////////////
    // Find Parking Delegate

    // These are the different delegate modes for the parking options.
    public static class eParkingLocationEnum {
        /**
         * None shows the lots only, Mark adds one action row after the lots, and Find adds one
         * action row before them.
         */
        public static final int eParkingLocationNone = 0;
        public static final int eParkingLocationMark = 1;
        public static final int eParkingLocationFind = 2;
    }

    // This is the protocol which we expect to be implemented in the app in order to
    // handle it's specific parking needs.
    public interface SLParkingLocationHandler {
        void slMarkMyParkingSpot();
        void slFindMyVehicle();
    }

    /**
     * Static, so it can be set before the activity exists and it outlives each instance. It is
     * read only in onResume, so a change made while the screen is showing takes effect at the next
     * resume.
     */
    private static SLParkingLocationHandler parkingLocationDelegate;
    private static int parkingLocationType;

    // This will set the Delegate for handling the find parking stuff, if we are interested in that.
    public static void setParkingLocationDelegate(SLParkingLocationHandler delegate) {
        parkingLocationDelegate = delegate;
    }

    public static void setParkingLocationType(int type) {
        parkingLocationType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SlactivityParkingBinding.inflate(getLayoutInflater());
        View v = binding.getRoot();
        setContentView(v);

        SLAndroidPlatform.getInstance().screenView("Parking");

        binding.toolbar.setTitle(R.string.slalterra_title_parking);
        setSupportActionBar(binding.toolbar);
        // Enables the up arrow, which onOptionsItemSelected turns into a back press. The
        // navigation icon tinted below depends on this having run first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (SLAndroidAlterraWLAssets.getInstance().whiteHeader) {
            binding.toolbar.setBackgroundColor(Color.WHITE);
            binding.toolbar.setTitleTextColor(Color.BLACK);
            binding.toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.toolbar.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
            binding.toolbar.setTitleTextColor(Color.WHITE);
            binding.toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        // A zero id means no map resource is configured, so the layout's own image is kept.
        if (SLAndroidAlterraWLAssets.getInstance().resortParkingMapId != 0) {
            binding.ivThumb.setImageResource(SLAndroidAlterraWLAssets.getInstance().resortParkingMapId);
        }
        binding.vImageBackground.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor);

        parkingAdapter = new SLAlterraWLParkingAdapter(this);
        binding.vRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.vRecycler.setAdapter(parkingAdapter);

        // cut down animation to 0ms
        binding.vRecycler.getItemAnimator().setChangeDuration(0);

        binding.webview.getSettings().setBuiltInZoomControls(false);
        binding.webview.getSettings().setUseWideViewPort(true);
        binding.webview.getSettings().setLoadWithOverviewMode(true);
        // Together with the wide viewport and overview mode, a scale of 1 makes the page zoom out
        // to fit the screen width.
        binding.webview.setInitialScale(1);
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // call
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException exc) {
                    }
                    return true;
                }
                // sms
                else if (url.startsWith("sms:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException exc) {
                    }
                    return true;
                }
                // email
                else if (url.startsWith("mailto:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(intent);
                        // The page is reloaded after launching the mail intent.
                        view.reload();
                    } catch (ActivityNotFoundException exc) {
                    }
                    return true;
                }
                // web links
                else if (url.startsWith("http:") || url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException exc) {
                    }
                    return true;
                }
                return false;
            }
        });

        // Filling the views here means the screen is not empty while it waits for an event, since
        // registration only happens later in onResume.
        onEvent(new SLAndroidResortInfoMessageEvents.ACTION_UPDATE_RESORT_INFO());
    }

    @Subscribe
    public void onEvent(SLAndroidResortInfoMessageEvents.ACTION_UPDATE_RESORT_INFO event) {
        if (SLResortInfoMgr.getInstance().isResortInfoValid()) {
            String html = "";

            SLResortStatusObj obj = SLResortInfoMgr.getInstance().resortInfo.info.getStatusByResortGuid(SLAndroidAlterraWL.getCurrentResort());
            if (obj != null) {
                html = obj.info != null ? obj.info : "";
                if (SLAndroidPlatform.getInstance().isFrench()) {
                    if (obj.infoFR != null && !obj.infoFR.isEmpty()) {
                        html = obj.infoFR;
                    }
                }
            }

            html = SLAlterraWLHTMLWrapper.getHTMLHeader() + html + SLAlterraWLHTMLWrapper.getHTMLFooter();
            // Using the assets folder as the base URL lets relative references in the wrapper HTML
            // resolve to bundled assets.
            binding.webview.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "");
        }
        parkingAdapter.reloadParkingLots();
        parkingAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume. An EventBusException, for example from a
        // double register or unregister, is ignored.
        try {
            EventBus.getDefault().unregister(this);
        } catch (EventBusException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
        }

        // The delegate should be returned to in it's native context when someone taps either find or park button.
        parkingAdapter.updateParkingMode(parkingLocationType, parkingLocationDelegate);
    }

}
