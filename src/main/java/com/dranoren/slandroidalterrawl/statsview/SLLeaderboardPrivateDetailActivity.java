/*
 * Shows one private leaderboard: the leaderboard's guid comes from an intent extra, and three tab
 * cells choose which category of rows to list. onCreate styles the views, wires the listeners,
 * fills the list once by calling onEvent directly, and only then registers with EventBus. After
 * that, each private-leaderboard update event redraws the list from SLLeaderboardMgr. The guid,
 * selectedCategory and the adapter's list are shared by the listeners and refreshLeaderboard. The
 * screen can also send an SMS invite with a join link, or leave the leaderboard through a server
 * query and then close itself.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLGuid;
import com.dranoren.slandroidplatform.servercomm.SLServerURL;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfo;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoMessageEvents;
import com.dranoren.slandroidresortinfo.info.SLLeaderboardMgr;
import com.dranoren.slandroidresortinfo.resortservercomm.SLPrivateLeaderboardQueryActions;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerComm;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerURL;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.SLAppIntents;
import com.dranoren.slandroidui.SLUtils;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SLLeaderboardPrivateDetailActivity extends AppCompatActivity {
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent; the
     * invite, leave and refresh code all read it later.
     */
    String leaderboardGuid = "";
    /**
     * Holds the rows last fetched for the current category; refreshLeaderboard swaps in a new list
     * and hands the same reference to the adapter.
     */
    ArrayList leaderboardList = new ArrayList();
    /**
     * Category code passed to the manager: 0 for ski days, 2 for vertical, and 1 or 3 for lifts
     * depending on season; refreshLeaderboard also uses it to choose which underline shows.
     */
    int selectedCategory;

    RecyclerView recyclerView;
    SLLeaderboardObjAdapter adapter;

    Toolbar toolbar;
    View loadingView;
    TextView loadingText;
    View instructionsView;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Tab labels and their underline views; only the underline under the selected tab is visible.
     */
    TextView skiDaysText;
    TextView vertFeetText;
    TextView liftsText;
    View skiDaysLine;
    View vertFeetLine;
    View liftsLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slactivity_leaderboard_private_detail);

        toolbar = findViewById(R.id.toolbar);
        loadingView = findViewById(R.id.loading);
        loadingText = findViewById(R.id.loading_text);
        recyclerView = findViewById(R.id.v_recycler);
        swipeRefresh = findViewById(R.id.v_swiperefresh);
        skiDaysText = findViewById(R.id.tv_ski_days);
        vertFeetText = findViewById(R.id.tv_vert_feet);
        liftsText = findViewById(R.id.tv_lifts);
        skiDaysLine = findViewById(R.id.v_ski_days_line);
        vertFeetLine = findViewById(R.id.v_vert_feet_line);
        liftsLine = findViewById(R.id.v_lifts_line);
        this.instructionsView = findViewById(R.id.tv_leaderboard_instructions);

        toolbar.setTitle(R.string.slalterra_title_leaderboards);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Picks black on white or white on the resort color. This runs after home-as-up is enabled
        // so the toolbar already has a navigation icon, which SRC_ATOP tints to match the title.
        if (SLAndroidAlterraWLAssets.getInstance().whiteHeader) {
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        }
        else {
            toolbar.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        findViewById(R.id.v_background).setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor);
        // Tab labels and underlines share the link color so the visible underline matches its
        // label.
        skiDaysText.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
        skiDaysLine.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
        liftsText.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
        liftsLine.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
        vertFeetText.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
        vertFeetLine.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        View view = findViewById(R.id.btn_add_people_leaderboard);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Corner radius is 4 dp converted to pixels, so a density of 2.0 gives 8 px.
        shape.setCornerRadius(4 * metrics.density);
        shape.setColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        ((View)view).setBackground(shape);

        ((TextView)findViewById(R.id.btn_opt_out_leaderboard)).setTextColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        // The leave text and its divider use the CTA color, the same color as the invite button's
        // fill.
        findViewById(R.id.v_leave_leaderboard).setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);


        // The content frame's first child is the root of the inflated layout. The bold font is
        // applied to that whole tree first, and the two later calls reset the toolbar and
        // instructions to the regular font, so this order must be kept.
        ViewGroup parentContent = findViewById(android.R.id.content);
        ViewGroup parentViewGroup = (ViewGroup) parentContent.getChildAt(0);
        SLViewUtil.setFontFamilyForView(SLAndroidUI.getInstance().getBoldFont(), parentViewGroup, true);
        SLViewUtil.setFontFamilyForView(SLAndroidUI.getInstance().getFont(), toolbar, true);
        SLViewUtil.setFontFamilyForView(SLAndroidUI.getInstance().getFont(), this.instructionsView, true);

        String linkGuid = getIntent().getStringExtra(SLAppIntents.EXTRA_STRING_GUID);
        this.leaderboardGuid = linkGuid;
        // Sets the title and logs the screen view only when the manager already knows this
        // leaderboard; otherwise the generic title stays.
        if ((linkGuid != null) && (linkGuid.length() > 0)) {
            SLLeaderboardMgr.SLLeaderboardResort resort = SLLeaderboardMgr.getInstance().getPrivateLeaderboard(this.leaderboardGuid);
            if (resort != null) {
                toolbar.setTitle(resort.name);

                String resortName = "";
                // When the resort guid is not in the resort list, the analytics entry gets the
                // localized "unknown" text instead of a name.
                SLResortListEntry resortListEntry = SLResortList.getInstance().getResortByGuid(resort.resortGuid);
                if (resortListEntry != null) {
                    resortName = resortListEntry.name;
                } else {
                    resortName = SLAndroidPlatform.getApplication().getString(R.string.slalterra_unknown);
                }
                Hashtable<String,String> params = new Hashtable<>();
                params.put("Resort", resortName);
                params.put("Leaderboard Name", resort.name);
                params.put("Leaderboard Guid", resort.guid);
                SLAndroidPlatform.getInstance().screenView("Private Leaderboard Detail", params);
            }
        }

        // A swipe asks for both the user and the private leaderboard queries. The spinner is
        // stopped only in onEvent, so it keeps spinning until an update event arrives.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SLLeaderboardMgr.getInstance().doUserLeaderboardQuery();
                SLLeaderboardMgr.getInstance().doPrivateLeaderboardQuery();
            }
        });

        // Final reference so the anonymous listeners below can call refreshLeaderboard and finish
        // on this activity.
        final SLLeaderboardPrivateDetailActivity detailActivity = this;
        findViewById(R.id.v_ski_days_cell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category 0 is ski days; refreshLeaderboard then fetches its rows and moves the
                // underline.
                selectedCategory = 0;
                detailActivity.refreshLeaderboard();
            }
        });

        findViewById(R.id.v_vert_feet_cell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category 2 is vertical, the same category the screen starts on.
                selectedCategory = 2;
                detailActivity.refreshLeaderboard();
            }
        });

        findViewById(R.id.v_lifts_cell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the lifts cell maps to a different category depending on the season
                if (SLAndroidResortInfo.getInstance().getSeason() == 1) {
                    selectedCategory = 1;
                }
                else {
                    selectedCategory = 3;
                }

                detailActivity.refreshLeaderboard();
            }
        });

        findViewById(R.id.btn_add_people_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a ready SIM, or without an app that can take an SMS, the user sees the
                // same no-SMS dialog.
                if (SLUtils.isSimReady(SLLeaderboardPrivateDetailActivity.this)) {

                    SLLeaderboardMgr.SLLeaderboardResort resort = SLLeaderboardMgr.getInstance().getPrivateLeaderboard(leaderboardGuid);
                    if (resort != null) {
                        // The link is built as base URL, join path, resort guid and leaderboard
                        // guid, joined by slashes, so resort R and leaderboard L give
                        // base/path/R/L.
                        String joinUrl =  SLServerURL.getInstance().baseServerURLString() + "/" + SLResortServerURL.getInstance().joinLeaderboardURLTextString()
                                + "/" + resort.resortGuid + "/" + leaderboardGuid;

                        // For the out-of-resort guid the bare link is sent. Otherwise it is
                        // wrapped in a message that names the resort, or in a generic message when
                        // the resort is not in the list.
                        if (!resort.resortGuid.equalsIgnoreCase(SLGuid.getOutofResortGuid())) {
                            SLResortListEntry resortListEntry = SLResortList.getInstance().getResortByGuid(resort.resortGuid);
                            if (resortListEntry != null) {
                                joinUrl = SLAndroidPlatform.getApplication().getString(R.string.leaderboard_join_with_resort_url, resortListEntry.name, joinUrl);
                            } else {
                                joinUrl = SLAndroidPlatform.getApplication().getString(R.string.leaderboard_join_with_generic_url, joinUrl);
                            }
                        }

                        try {
                            // The smsto scheme with an sms_body extra opens a messaging app with
                            // the text filled in. startActivity throws ActivityNotFoundException
                            // when no app handles it.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
                            i.putExtra("sms_body", joinUrl);
                            startActivity(i);
                        }
                        catch (ActivityNotFoundException e) {
                            SLUtils.okDialog(SLLeaderboardPrivateDetailActivity.this, getString(R.string.slalterra_no_sms_functionality));
                       }
                    }
                    else {
                        // Reached when the guid does not match a leaderboard the manager holds, so
                        // no link can be built.
                        SLUtils.okDialog(SLLeaderboardPrivateDetailActivity.this,  SLAndroidPlatform.getApplication().getString(R.string.error_sending_sms_invite));
                    }
                }
                else {
                    SLUtils.okDialog(SLLeaderboardPrivateDetailActivity.this, getString(R.string.slalterra_no_sms_functionality));
                }
            }
        });

        findViewById(R.id.rl_leave_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the overlay with the leaving text before the query starts; each of the
                // three callbacks hides it again.
                setLoading(R.string.slalterra_title_leaving_leaderboard);
                SLResortServerComm.getInstance().privateLeaderboardActions.doPrivateLeaderboardLeaveQuery(leaderboardGuid, new SLPrivateLeaderboardQueryActions.SLPrivateLeaderboardLeaveQueryHandler() {
                    public void success() {
                        setLoading(false);
                        // The local entry is removed and the list screen is flagged for refresh
                        // before the finishing check. This keeps local state right even if the
                        // user has already left this screen.
                        SLLeaderboardMgr.getInstance().removePrivateLeaderboard(leaderboardGuid);
                       SLLeaderboardsActivity.setDoRefresh();
                        // Showing a dialog for an activity that is finishing or destroyed fails,
                        // so the callback stops here in that case.
                        if (SLLeaderboardPrivateDetailActivity.this.isFinishing() || SLLeaderboardPrivateDetailActivity.this.isDestroyed()) {
                            return;
                        }
                        (new AlertDialog.Builder(SLLeaderboardPrivateDetailActivity.this))
                                .setTitle(R.string.slalterra_success)
                                .setMessage(R.string.leaderboard_leftleaderboard)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    // Dismissing the success dialog flags the list again and
                                    // closes this screen, because the leaderboard it showed is
                                    // gone.
                                    public void onClick(DialogInterface dialog, int which) {
                                        SLLeaderboardsActivity.setDoRefresh();
                                        detailActivity.finish();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }

                    // A server-side failure keeps the user on the screen and leaves local state as
                    // it was.
                    public void failure(String errorMessage) {
                        setLoading(false);
                        if (SLLeaderboardPrivateDetailActivity.this.isFinishing() || SLLeaderboardPrivateDetailActivity.this.isDestroyed()) {
                            return;
                        }
                        (new AlertDialog.Builder(SLLeaderboardPrivateDetailActivity.this))
                                .setTitle(R.string.slalterra_error)
                                .setMessage(R.string.leaderboard_error_leaving)
                                .setPositiveButton(android.R.string.ok, null)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                    // Same as failure, but with a message for a failed connection rather than a
                    // rejected request.
                    public void connectionFailure(String errorMessage) {
                        setLoading(false);
                        if (SLLeaderboardPrivateDetailActivity.this.isFinishing() || SLLeaderboardPrivateDetailActivity.this.isDestroyed()) {
                            return;
                        }
                        (new AlertDialog.Builder(SLLeaderboardPrivateDetailActivity.this))
                                .setTitle(R.string.slalterra_error)
                                .setMessage(R.string.leaderboard_server_error_leaving)
                                .setPositiveButton(android.R.string.ok, null)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                });
            }
        });

        this.adapter = new SLLeaderboardObjAdapter();
        // mHaveLegal is switched off for this list before the adapter is attached.
        this.adapter.mHaveLegal = false;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.adapter);
        // A change duration of zero turns off the cross-fade when rows change.
        recyclerView.getItemAnimator().setChangeDuration(0);

        // The screen opens on the vertical tab.
        this.selectedCategory = 2;
        // A preference value of 1 means imperial and gives the feet label; any other value gives
        // meters.
        if (SLAppPrefs.getInstance().getImperialUnits() == 1) {
            vertFeetText.setText(R.string.vert_ft);
        }
        else {
            vertFeetText.setText(R.string.vert_m);
        }
        // Calling the handler directly fills the list and sets the underline before any event
        // arrives. Registering afterwards means this first fill is never doubled by a delivered
        // event.
        onEvent(new SLAndroidResortInfoMessageEvents.DATA_SERVER_PRIVATE_LEADERBOARD_UPDATE());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering updates to views of a destroyed activity
        // and from keeping a reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles manager updates and the first direct call from onCreate. It stops any swipe spinner,
     * then rebuilds the rows for the current category.
     */
    @Subscribe
    public void onEvent(SLAndroidResortInfoMessageEvents.DATA_SERVER_PRIVATE_LEADERBOARD_UPDATE message) {

        swipeRefresh.setRefreshing(false);
        refreshLeaderboard();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button; other items go to the default
            // handling.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the overlay text when the text view exists, then shows the overlay through the boolean
     * overload.
     */
    public void setLoading(int whichText) {
        if (this.loadingText != null) {
            this.loadingText.setText(whichText);
        }
        setLoading(true);
    }

    /**
     * Reads rows from the manager for the current guid and category, with a fixed third argument
     * of 3. A null result becomes an empty list. With 0 or 1 rows the instructions show; with 2 or
     * more they are hidden. The adapter gets the new list and is told everything changed. Category
     * 0 underlines ski days, 2 underlines vertical, and 1 or 3 underlines lifts; any other value
     * leaves the underlines as they were.
     */
    private void refreshLeaderboard() {

        leaderboardList = SLLeaderboardMgr.getInstance().getPrivateLeaderboardTypeTime(leaderboardGuid, this.selectedCategory, 3);
        if (leaderboardList == null) {
            leaderboardList = new ArrayList();
        }

        if (leaderboardList.size() <= 1) {
            instructionsView.setVisibility(View.VISIBLE);
        }
        else {
            instructionsView.setVisibility(View.GONE);
        }
        this.adapter.mLeaderboardList = leaderboardList;
        this.adapter.notifyDataSetChanged();

        if (this.selectedCategory == 0) {
            this.skiDaysLine.setVisibility(View.VISIBLE);
            this.vertFeetLine.setVisibility(View.GONE);
            this.liftsLine.setVisibility(View.GONE);
        }
        else if (this.selectedCategory == 2) {
            this.skiDaysLine.setVisibility(View.GONE);
            this.vertFeetLine.setVisibility(View.VISIBLE);
            this.liftsLine.setVisibility(View.GONE);
        }
        else if (this.selectedCategory == 1 || this.selectedCategory == 3) {
            this.skiDaysLine.setVisibility(View.GONE);
            this.vertFeetLine.setVisibility(View.GONE);
            this.liftsLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null check covers a layout without the loading view; true shows the overlay and false
     * removes it from layout.
     */
    public void setLoading(boolean shouldLoad) {
        if (this.loadingView != null) {
            this.loadingView.setVisibility((shouldLoad) ? View.VISIBLE : View.GONE);
        }
    }


}
