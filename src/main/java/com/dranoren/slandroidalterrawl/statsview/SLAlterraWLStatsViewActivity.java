/*
 * Shows the user's season stats for the current resort as a list of panels in a RecyclerView,
 * driven by a chosen season filter. onCreate builds the filter list with the current season moved
 * to the front and selects it. It also logs a screen view and registers for EventBus events.
 * onResume and the season picker both call applyFilter, which regenerates the season data and the
 * ordered panel list and hands them to the adapter. While the prefs flag is still 0, a coach mark
 * is requested 250 ms after resume. The destroyed flag, set on stop, destroy and Up, makes delayed
 * callbacks and the dismiss listener do nothing once the screen is leaving.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAppPrefs;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidalterrawl.thirdparty.coachmarks.BubbleCoachMark;
import com.dranoren.slandroidalterrawl.thirdparty.coachmarks.CoachMark;
import com.dranoren.slandroidalterrawl.thirdparty.coachmarks.PunchHoleView;
import com.dranoren.slandroidalterrawl.thirdparty.pickerview.MyOptionsPickerView;
import com.dranoren.slandroidalterrawl.thirdparty.pickerview.lib.WheelView;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.datamgr.SLGuid;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;
import com.dranoren.slandroidresortinfo.info.SLAchievementMgr;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SLAlterraWLStatsViewActivity extends AppCompatActivity {

    private Toolbar                    toolbar;
    private RecyclerView               recycler;
    private SLAlterraWLStatsViewAdapter adapter;
    private SLSkiSeasonDisplay.SLSkiSeasonData  seasonData;
    /**
     * Raw list of SLSkiSeasonFilter. After onCreate the current-season filter, if any, sits at
     * index 0, and the picker's option indexes map straight into this list.
     */
    private ArrayList /*<SLSkiSeasonFilter>*/   filters;
    /**
     * The filter last passed to applyFilter. The picker finds it by identity to preselect its row.
     */
    private SLSkiSeasonDisplay.SLSkiSeasonFilter selectedFilter;
    /**
     * Non-null only for the current season when the generated day has at least one group; it gates
     * the daily summary panel.
     */
    private SLSkiSeasonDisplay.SLSkiSeasonDay recentDay;
    private String resortGuid;
    private String resortName;

    private PunchHoleView punchHole;
    /**
     * Non-null from build until dismissal; onStop and Up use it to dismiss a visible mark.
     */
    private CoachMark coachMark = null;
    /**
     * True after onStop, onDestroy or Up, and reset in onResume. Posted runnables and the dismiss
     * listener check it so they do nothing after the screen goes away.
     */
    boolean destroyed = false;

    public static void startNewActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SLAlterraWLStatsViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slactivity_stats);
        // Coach mark fonts are set before showCoachMark can build any mark.
        CoachMark.setFontTypes( SLAndroidAlterraWL.getBoldFont(), SLAndroidAlterraWL.getRegularFont());

        toolbar = (Toolbar)findViewById(R.id.toolbar);

        resortGuid = SLAndroidAlterraWL.getCurrentResort();
        recycler = (RecyclerView) findViewById(R.id.v_recycler);
        adapter = new SLAlterraWLStatsViewAdapter(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        RecyclerView.ItemAnimator animator = recycler.getItemAnimator();
        // A zero change duration makes item change animations finish at once when applyFilter
        // triggers a full rebind.
        animator.setChangeDuration(0);

        punchHole = (PunchHoleView) findViewById(R.id.punch_hole);
        // Kept hidden until showCoachMark has positioned the hole over its anchor.
        punchHole.setVisibility(View.GONE);

        toolbar.setTitle(R.string.slalterra_title_my_stats);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A white header gets black title text and a black-tinted Up icon; otherwise the header
        // uses the resort's primary color with white text and icon.
        if (SLAndroidAlterraWLAssets.getInstance().whiteHeader) {
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        } else {
            toolbar.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), toolbar,true);
        findViewById(R.id.v_background).setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor);

        SLResortListEntry resortListEntry = SLResortList.getInstance().getResortByGuid(SLAndroidAlterraWL.getCurrentResort());
        // The filter list depends on the current resort's activity type.
        filters = SLSkiSeasonDisplay.getInstance().generateSeasonFilterListWithActivityFromResortGuid(resortListEntry.resortData.activityType, SLAndroidAlterraWL.getCurrentResort());

        ArrayList newLst = new ArrayList();
        SLSkiSeasonDisplay.SLSkiSeasonFilter currentSeasonFilter = null;

        // Renames the current-season filter and pulls it out while the others keep their order.
        // For example, [A, C(current), B] becomes [C, A, B].
        for (SLSkiSeasonDisplay.SLSkiSeasonFilter filter : (ArrayList<SLSkiSeasonDisplay.SLSkiSeasonFilter>)filters) {
            if (filter.currentSeason) {
                filter.name = SLAndroidPlatform.getApplication().getString(R.string.this_season) + " (" + filter.yearName + ")";
                currentSeasonFilter = filter;
            } else {
                newLst.add(filter);
            }
        }
        if (currentSeasonFilter != null) {
            newLst.add(0,currentSeasonFilter);
        }

        filters = newLst;
        // Requires at least one filter: an empty list throws here.
        selectedFilter = (SLSkiSeasonDisplay.SLSkiSeasonFilter)newLst.get(0);

        Hashtable attrs = new Hashtable<String, String>();
        // A null, empty or out-of-resort guid is reported as all destinations rather than a resort
        // name.
        if (resortGuid == null || resortGuid.length() <= 0 || SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid)) {
            attrs.put("Resort", SLAndroidPlatform.getApplication().getString(R.string.stat_picker_all_destinations));
        } else {
            attrs.put("Resort", resortListEntry.name);
        }
        attrs.put("Time Period", selectedFilter.yearName);
        SLAndroidPlatform.getInstance().screenView( "Stats View", attrs);

        // Registration comes last, so events only reach the activity after its fields are set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SLAlterraWLStatsViewAdapter.SL_EVENT_SHOW_STATS_PAGE_COACHMARKS evt) {
        // Posted from onResume's delayed runnable. Only the stats container is used as the anchor,
        // and nothing happens once the prefs flag is no longer 0.
        if (SLAndroidAlterraWLAppPrefs.getInstance().getSawStatsScreenCoachMarks() == 0) {
            if (destroyed) { // bail
                return;
            } else {
                showCoachMark(evt.vStatsViewContainer);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // destroyed is set before dismissing, so the dismiss listener returns early and leaves
            // the prefs flag at 0. The coach mark can then appear again on a later visit.
            destroyed = true;
            if (coachMark != null) {
                coachMark.dismiss();
                coachMark = null;
            }

            onBackPressed();
            return true;
        } else {
            return (super.onOptionsItemSelected(item));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag that onStop set, so delayed work posted from here can run.
        destroyed = false;
        // Reapplies the current filter on every resume, so the panels are rebuilt from fresh
        // season data.
        applyFilter(selectedFilter);
        if (SLAndroidAlterraWLAppPrefs.getInstance().getSawStatsScreenCoachMarks() == 0) {
            // The 250 ms delay gives the adapter time to set its container views. If either is
            // still null, nothing is posted and no coach mark appears until the next resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) return;
                    if (adapter.vResortViewContainer == null) {
                        return;
                    }
                    if (adapter.vStatsViewContainer == null) {
                        return;
                    }
                    EventBus.getDefault().post( new SLAlterraWLStatsViewAdapter.SL_EVENT_SHOW_STATS_PAGE_COACHMARKS(adapter.vResortViewContainer, adapter.vStatsViewContainer));
                }
            },250);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is set before dismissing, so the listener skips marking the coach mark as seen
        // and leaves the punch hole for this method to hide.
        destroyed = true;
        if (coachMark != null) {
            coachMark.dismiss();
            coachMark = null;
            punchHole.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike onCreate, the no-resort case reports an empty resort name. The time period comes from
     * selectedFilter as it stands when this is called.
     */
    private Dictionary buildTrackingParams() {
        String resortName = "";
        if (resortGuid != null && resortGuid.length() > 0 && !SLGuid.getOutofResortGuid().equalsIgnoreCase(resortGuid)) {
            resortName = SLResortList.getInstance().getResortByGuid(resortGuid).name;
        }
        String timePeriod = selectedFilter.yearName;
        Dictionary attrs = new Hashtable<String, String>();
        attrs.put("Resort", resortName);
        attrs.put("Time Period", timePeriod);
        return attrs;
    }

    @Subscribe
    public void onEvent(SLAlterraWLStatsViewAdapter.ACTION_STATS_SELECT_SEASON evt) {
        // Builds one label per filter, in the same order as filters, so a picker index is also a
        // filters index.
        ArrayList options = new ArrayList();
        int index = 0;
        int selectedIndex = 0;
        for (SLSkiSeasonDisplay.SLSkiSeasonFilter filter : (ArrayList<SLSkiSeasonDisplay.SLSkiSeasonFilter>)filters) {
            if (selectedFilter == filter) {
                selectedIndex = index;
            }
            if (filter.currentSeason) {
                options.add(SLAndroidPlatform.getApplication().getString(R.string.stat_picker_season));
            } else if (filter.allSeasons) {
                options.add(SLAndroidPlatform.getApplication().getString(R.string.stat_picker_all));
            } else {
                options.add(filter.yearName);
            }
            index++;
        }
        // index now equals the number of filters; with one or none there is nothing to choose, so
        // no picker is shown.
        if (index <= 1) { // bail here if only one item in picker
            return;
        }

        MyOptionsPickerView pickerView = new MyOptionsPickerView(this);
        pickerView.setPicker(options);
        pickerView.setTitle("");
        pickerView.hideCancelButton();
        pickerView.setSubmitButtonText(SLAndroidPlatform.getApplication().getString(R.string.stat_picker_done));
        pickerView.setCustomFont(SLAndroidAlterraWL.getRegularFont());

        pickerView.setCyclic(false, false, false);
        pickerView.setSelectOptions(selectedIndex);

        pickerView.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Tracking runs before applyFilter, so the event's Time Period is the previously
                // selected filter, not the new one.
                SLSkiSeasonDisplay.SLSkiSeasonFilter seasonFilter = (SLSkiSeasonDisplay.SLSkiSeasonFilter)filters.get(options1);
                SLAndroidPlatform.getInstance().trackEvent("Stats View Changed", buildTrackingParams());
                applyFilter(seasonFilter);
            }
        });
        pickerView.getWheelOptions().setCustomTypeface(SLAndroidAlterraWL.getRegularFont());
        // Only the first wheel, id options1, is resized, since the picker is given a single
        // options list.
        WheelView wheelView = (WheelView)pickerView.getWheelOptions().getView().findViewById(R.id.options1);
        wheelView.setTextSize(18);
        pickerView.show();
    }

    /**
     * Builds a bubble above the anchor with timeout 0, and wires clicks both inside and outside
     * the punch hole to dismiss it. The hole and bubble are placed in a post to the decor view, so
     * the anchor's layout is measured first.
     */
    private void showCoachMark(View view) {
        Context context = getApplicationContext();
        final CoachMark mark = new BubbleCoachMark.BubbleCoachMarkBuilder(context, view,
                SLAndroidPlatform.getApplication().getString(R.string.slalterra_coachmark_tap_to_learn_more),
                SLAndroidPlatform.getApplication().getString(R.string.slalterra_coachmark_tap_to_learn_more_text))
                .setShowBelowAnchor(false)
                .setPadding(10)
                .setTimeout(0)
                .setOnDismissListener(new CoachMark.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // After a normal dismissal the mark is recorded as seen. When destroyed is
                        // already true, the flag stays 0.
                        if (destroyed) return;
                        coachMark = null;
                        punchHole.setVisibility(View.GONE);
                        SLAndroidAlterraWLAppPrefs.getInstance().setSawStatsScreenCoachMarks(1);
                    }
                }).build();
        coachMark = mark;
        punchHole.setOnGlobalClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mark.dismiss();
            }
        });
        punchHole.setOnTargetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mark.dismiss();
            }
        });
        final RelativeLayout rootLayout = findViewById(R.id.v_root);
        getWindow().getDecorView().getRootView().post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                Rect offsetViewBounds = new Rect();
                view.getDrawingRect(offsetViewBounds);
                try {
                    // This throws IllegalArgumentException when the anchor is not a descendant of
                    // rootLayout. The mark is then abandoned and recorded as seen, so it is not
                    // retried.
                    rootLayout.offsetDescendantRectToMyCoords(view, offsetViewBounds);
                } catch (IllegalArgumentException exc) {
                    coachMark = null;
                    SLAndroidAlterraWLAppPrefs.getInstance().setSawStatsScreenCoachMarks(1);
                    return;
                }
                int relativeTop = offsetViewBounds.top;
                int relativeLeft = offsetViewBounds.left;
                // The circle is centred on the anchor with radius half its width plus 30 px. For
                // example, an anchor at left 100, top 400, 200 by 80 gives centre (200, 440) and
                // radius 130.
                punchHole.setCircle(relativeLeft + (view.getWidth() / 2), relativeTop + (view.getHeight() / 2), (float)(view.getWidth()/ 2. + 30));
                punchHole.setVisibility(View.VISIBLE);
                mark.show();
            }
        });
    }

    /**
     * Stores the filter, regenerates season and recent-day data for either all destinations or the
     * current resort, then rebuilds the panel list and fully rebinds the adapter.
     */
    private void applyFilter(SLSkiSeasonDisplay.SLSkiSeasonFilter seasonFilter) {

        selectedFilter = seasonFilter;

        recentDay = null;
        // An empty or out-of-resort guid uses the unscoped generators; otherwise data is limited
        // to resortGuid. A recent day is only generated for the current season.
        if (resortGuid.isEmpty() || resortGuid.equalsIgnoreCase(SLGuid.getOutofResortGuid())) {
            resortName = SLAndroidPlatform.getApplication().getString(R.string.stat_picker_all_destinations).toUpperCase();
            if (selectedFilter.currentSeason) {
                recentDay = SLSkiSeasonDisplay.getInstance().generateRecentDayDataFromFilter(seasonFilter);
            }
            seasonData = SLSkiSeasonDisplay.getInstance().generateSeasonDataFromFilter(seasonFilter);
        } else {
            resortName = SLResortList.getInstance().getResortByGuid(resortGuid).name.toUpperCase();
            if (selectedFilter.currentSeason) {
                recentDay = SLSkiSeasonDisplay.getInstance().generateRecentDayDataFromFilterFromResortGuid(seasonFilter, resortGuid);
            }
            seasonData = SLSkiSeasonDisplay.getInstance().generateSeasonDataFromFilterFromResortGuid(seasonFilter, resortGuid);
        }
        if (recentDay != null) {
            // A recent day with no groups is dropped, so no empty daily summary panel is added.
            if (recentDay.skiSeasonGroups == null || recentDay.skiSeasonGroups.size() == 0) {
                recentDay = null;
            }
        }
        String timePeriodStr = seasonFilter.name.toUpperCase();

        // Panel order: header, two season rows, difficulty only when activityType is 0, then daily
        // summary, leaderboards, and achievements, which appear for current or all seasons or when
        // an achievement or medal was earned in the period. The legal row is always last.
        List statGlns = new ArrayList<>();
        statGlns.add(SLAlterraWLStatsViewAdapter.eStatsPanelType.eStatsPanelHeader);
        statGlns.add(SLAlterraWLStatsViewAdapter.eStatsPanelType.eStatsPanelSeasonRowDaysLiftsTrails);
        statGlns.add(SLAlterraWLStatsViewAdapter.eStatsPanelType.eStatsPanelSeasonRowDistanceVertDuration);
        if (seasonFilter.activityType == 0) {
            statGlns.add(SLAlterraWLStatsViewAdapter.eStatsPanelType.eStatsPanelSeasonRowDifficulty);
        }
        if (recentDay != null) {
            statGlns.add(SLAlterraWLStatsViewAdapter.eStatsPanelType.eStatsPanelDailySummary);
        }
        statGlns.add(SLAlterraWLStatsViewAdapter.eStatsPanelType.eStatsPanelSeasonLeaderboards);
        if (seasonFilter.currentSeason || seasonFilter.allSeasons || SLAchievementMgr.getInstance().completedAchievementOrMedalInTimePeriod(seasonFilter)) {
            statGlns.add(SLAlterraWLStatsViewAdapter.eStatsPanelType.eStatsPanelSeasonRowAchievements);
        }
        statGlns.add(SLAlterraWLStatsViewAdapter.eStatsPanelType.eStatsPanelSeasonRowLegal);

        // The adapter receives the full state and is then rebound completely.
        adapter.updateState(statGlns, filters, selectedFilter, seasonData, recentDay, resortGuid, resortName, timePeriodStr);
        adapter.notifyDataSetChanged();
    }
}
