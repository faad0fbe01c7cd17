/*
 * Shows the detail of one ski day as a list of panels built by buildPanels and drawn by
 * SLStatsDayDetailAdapter. The day arrives through the static setSkiDay before the activity
 * starts; onCreate copies it, loads the day's activity list once and builds the panels. The
 * adapter's expand and collapse rows post events that this activity receives through EventBus;
 * each flips the expanded flag and rebuilds the whole panel list. EventBus registration spans
 * onCreate to onDestroy.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One ski day: its lifts, trails, distance, vertical and difficulty, the lifts and runs taken
 * (the first few until expanded) and the friends skied with. The day is handed over with
 * setSkiDay before the activity starts.
 */
public class SLStatsDayDetailActivity extends AppCompatActivity {
    /**
     * Activity entries shown while collapsed; an expand or collapse row appears only when the day
     * has more entries than this.
     */
    private static final int COLLAPSED_ENTRIES = 5;

    /**
     * The static hand-off slot: setSkiDay writes it and onCreate reads it. It is never cleared, so
     * a start without setSkiDay shows the day set last.
     */
    private static SLSkiSeasonDisplay.SLSkiSeasonDay pendingDay = null;

    private SLSkiSeasonDisplay.SLSkiSeasonDay day;
    /**
     * The day's activity list; here only its size is used, to count entry panels, while the
     * adapter gets the same list to draw them.
     */
    private List objects;
    private SLStatsDayDetailAdapter adapter;
    private boolean expanded = false;

    public static void setSkiDay(SLSkiSeasonDisplay.SLSkiSeasonDay ioDay) {
        pendingDay = ioDay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the process was killed the pending day is gone, so the screen closes.
        if (pendingDay == null) {
            // Returning stops the rest of onCreate from running without a day.
            finish();
            return;
        }
        setContentView(R.layout.slactivity_stats_day_detail);
        // The day is copied into the instance, so a later setSkiDay for another screen does not
        // change this one.
        day = pendingDay;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.slalterra_title_my_day);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (SLAndroidAlterraWLAssets.getInstance().whiteHeader) {
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        } else {
            toolbar.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        findViewById(R.id.v_background).setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor);

        // The activity list is built once; expanding and collapsing only change how many of its
        // entries get panels.
        objects = SLSkiSeasonDisplay.getInstance().listDayArrayFromDay(day);
        adapter = new SLStatsDayDetailAdapter(this, day, objects);
        RecyclerView recyclerView = findViewById(R.id.v_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The panels are built after the adapter exists, because buildPanels hands the list to it.
        buildPanels();

        SLAndroidPlatform.getInstance().screenView("Day Detail");
        // Registered after the first build; the events it receives only rebuild panels, and
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The panel order is three stats rows, the activity header, the entries, an optional expand or
     * collapse row, the friends header, then either a no-friends row or one row per friend.
     */
    private void buildPanels() {
        List<SLStatsDayDetailAdapter.DetailPanel> panels = new ArrayList<>();
        panels.add(new SLStatsDayDetailAdapter.DetailPanel(SLStatsDayDetailAdapter.eDayStatsPanelType.eStatsPanelRowLiftsTrailsDist, 0));
        panels.add(new SLStatsDayDetailAdapter.DetailPanel(SLStatsDayDetailAdapter.eDayStatsPanelType.eStatsPanelRowVert, 0));
        panels.add(new SLStatsDayDetailAdapter.DetailPanel(SLStatsDayDetailAdapter.eDayStatsPanelType.eStatsPanelRowDifficulty, 0));
        panels.add(new SLStatsDayDetailAdapter.DetailPanel(SLStatsDayDetailAdapter.eDayStatsPanelType.eStatsPanelRowActivityHeader, 0));
        // For 8 entries, collapsed shows indexes 0 to 4 and expanded shows 0 to 7; for 3 entries
        // both show all three.
        int shown = expanded ? objects.size() : Math.min(COLLAPSED_ENTRIES, objects.size());
        for (int i = 0; i < shown; i++)
            panels.add(new SLStatsDayDetailAdapter.DetailPanel(SLStatsDayDetailAdapter.eDayStatsPanelType.eStatsPanelRowActivityEntry, i));
        // With 8 entries the toggle is Expand while collapsed and Collapse while expanded; with 5
        // or fewer there is no toggle.
        if (objects.size() > COLLAPSED_ENTRIES)
            panels.add(new SLStatsDayDetailAdapter.DetailPanel(expanded ? SLStatsDayDetailAdapter.eDayStatsPanelType.eStatsPanelRowActivityCollapse
                    : SLStatsDayDetailAdapter.eDayStatsPanelType.eStatsPanelRowActivityExpand, 0));
        panels.add(new SLStatsDayDetailAdapter.DetailPanel(SLStatsDayDetailAdapter.eDayStatsPanelType.eStatsPanelRowFriends, 0));
        // An empty friends list gets a single placeholder row; the loop below then adds nothing.
        if (day.skiSeasonPersons.isEmpty())
            panels.add(new SLStatsDayDetailAdapter.DetailPanel(SLStatsDayDetailAdapter.eDayStatsPanelType.eStatsPanelRowNoFriends, 0));
        for (int i = 0; i < day.skiSeasonPersons.size(); i++)
            panels.add(new SLStatsDayDetailAdapter.DetailPanel(SLStatsDayDetailAdapter.eDayStatsPanelType.eStatsPanelRowFriendsInstance, i));
        // The panel list is replaced as a whole, so every row is redrawn.
        adapter.setPanelList(panels);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(SLStatsDayDetailAdapter.EVENT_EXPAND_ACTIVITY event) {
        // Set before rebuilding, since buildPanels reads the flag to count entries and choose the
        // toggle row.
        expanded = true;
        buildPanels();
    }

    @Subscribe
    public void onEvent(SLStatsDayDetailAdapter.EVENT_COLLAPSE_ACTIVITY event) {
        expanded = false;
        buildPanels();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button; returning true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
