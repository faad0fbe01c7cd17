/*
 * Shows a list of ski days for one statistic: days, hours, distance, vertical or top speed, chosen
 * by an integer mode in the launching intent. A caller first stores the days, resort name and
 * period label in static fields through setSkiDays, then starts the activity. onCreate reads the
 * name, period and mode and sets up the toolbar and RecyclerView. onStart turns the stored days
 * into row data, sorts it and hands it to the adapter. The static fields are shared by every
 * instance and last only as long as the process.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppInfo;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.datamgr.SLUnitUtil;
import com.dranoren.slandroidui.SLAppIntents;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class SLStatsDayListActivity extends AppCompatActivity
{
    /**
     * Slots written by setSkiDays and read by the next instance; being static, a later call
     * replaces whatever an earlier one stored.
     */
    private static String pendingResortName = null;
    private static String pendingTimePeriod = null;
    private static ArrayList pendingDays = null;

    public static final int MODE_DAYS = 1;
    public static final int MODE_HOURS = 2;
    public static final int MODE_DISTANCE = 3;
    public static final int MODE_VERTICAL = 4;
    public static final int MODE_MAX_SPEED = 5;

    private int mode;
    /**
     * Row layout code for the adapter: 1 for MODE_DAYS, 3 for the other modes, and left at 0 when
     * the mode is unknown.
     */
    private int itemLayoutType;
    private String resortName;
    private String timePeriod;
    /**
     * Cleared and refilled on every build, and the same list object is handed to the adapter each
     * time.
     */
    private final List detailItems = new ArrayList();

    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView dateView;
    private SLSeasonDetailAdapter adapter;

    /**
     * Needs mode set and the adapter created, so it must run after onCreate completes. An empty
     * days list, or a mode that matches no branch, leaves an empty list for the adapter.
     */
    private void buildDayItems(final ArrayList days)
    {
        detailItems.clear();

        for(Iterator itDays = days.iterator(); itDays.hasNext();)
        {
            SLSkiSeasonDisplay.SLSkiSeasonDay day = (SLSkiSeasonDisplay.SLSkiSeasonDay) itDays.next();

            // Creation time in milliseconds, used as the time-ordered key; its constructor
            // position differs between MODE_DAYS and the other modes.
            long sortNumber = day.created.getTime();
            // Rows are grouped under the day's date in the app timezone, upper-cased.
            String groupHeader = SLTimeUtil.dateToResortTimeSuffixDays(day.created, SLAppInfo.getInstance().appTimezone).toUpperCase();

            if(mode == MODE_DAYS)
            {
                String liftsName;
                // Only a count of exactly one takes the singular string; 0 and 2 both take the
                // plural.
                if(day.numLifts == 1)
                    liftsName = "1 " + SLAndroidPlatform.getApplication().getString(R.string.lift);
                else
                    liftsName = day.numLifts + " " + SLAndroidPlatform.getApplication().getString(R.string.lifts);
                String trailsName;
                if(day.numTrails == 1)
                    trailsName = "1 " + SLAndroidPlatform.getApplication().getString(R.string.trail);
                else
                    trailsName = day.numTrails + " " + SLAndroidPlatform.getApplication().getString(R.string.trails);

                float valueFeet = (float) day.verticalDistanceFeet;
                String valueUnit = SLUnitUtil.verticalFeetToStringNoUnits(valueFeet);
                int imperialUnits = SLAppPrefs.getInstance().getImperialUnits();
                String value = "";
                // Any positive imperial setting picks the feet label, and zero or below picks
                // meters; the number itself is always formatted from the raw feet.
                if(imperialUnits > 0)
                    value = valueUnit + " " + SLAndroidPlatform.getApplication().getString(R.string.slalterra_title_vertical_feet);
                else
                    value = valueUnit + " " + SLAndroidPlatform.getApplication().getString(R.string.slalterra_title_vertical_meters);

                value = liftsName + ", " + trailsName + ", " + value;

                String subValue = "";
                int sortValue = 0;
                // In this mode the creation time fills the first sort position and the second is
                // 0, so rows are keyed by date.
                detailItems.add(new SLSeasonDetailData(day, 0, groupHeader, value, subValue, sortNumber, sortValue));
            }
            else if(mode == MODE_HOURS)
            {
                double valueHours = day.durationHours;
                // One decimal place in the default locale: 2.5 hours gives "2.5 hours".
                String value = String.format("%.1f hours", valueHours);
                String subValue = day.resortName;
                // Hours times 100, truncated: 2.5 gives 250 and 2.456 gives 245, so hundredths
                // still separate rows.
                int sortValue = (int) (valueHours * 100);
                // Resort name and hours text swap positions compared with MODE_DAYS, and the hours
                // value sorts ahead of the creation time.
                detailItems.add(new SLSeasonDetailData(day, 0, groupHeader, subValue, value, sortValue, sortNumber));
            }
            else if(mode == MODE_DISTANCE)
            {
                String distance = SLUnitUtil.distanceMilesToStringWithUnits((float) day.linearDistanceMiles);
                // Miles times 100, truncated: 12.5 miles gives 1250. A double above
                // Integer.MAX_VALUE is clamped to it by the cast rather than wrapped.
                int sortValue = (int) (day.linearDistanceMiles * 100);

                detailItems.add(new SLSeasonDetailData(day, 0, groupHeader, day.resortName, distance, sortValue, sortNumber));
            }
            else if(mode == MODE_VERTICAL)
            {
                String vertical = SLUnitUtil.verticalFeetToStringWithUnits((float) day.verticalDistanceFeet);
                // Same scale as distance: 1500.5 feet gives 150050.
                int sortValue = (int) (day.verticalDistanceFeet * 100.0f);

                detailItems.add(new SLSeasonDetailData(day, 0, groupHeader, day.resortName, vertical, sortValue, sortNumber));

            }
            else if(mode == MODE_MAX_SPEED)
            {
                String speed = SLUnitUtil.mphToStringWithAbbrUnits((float) day.maxSpeedMPH);
                // Whole mph only, so 42.1 and 42.9 share the sort value 42.
                int sortValue = (int) day.maxSpeedMPH;
                detailItems.add(new SLSeasonDetailData(day, 0, groupHeader, day.resortName, speed, sortValue, sortNumber));
            }
        }

        Collections.sort(detailItems, SLSeasonDetailData.COMPARATOR_GENERIC);

        adapter.setItemList(detailItems, itemLayoutType);
    }

    /**
     * Stores the list reference without copying it, so changes the caller makes to that list
     * appear on the next onStart.
     */
    public static void setSkiDays(final ArrayList<SLSkiSeasonDisplay.SLSkiSeasonDay> days, final String resortName_, final String timePeriod_, boolean skipSort)
    {

        pendingResortName = resortName_;
        pendingTimePeriod = timePeriod_;
        pendingDays = days;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // After the process was killed the pending values are gone, so the screen closes.
        if(pendingDays == null)
        {
            finish();
            return;
        }
        setContentView(R.layout.slactivity_stats_day_list);

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.v_recycler);
        dateView = findViewById(R.id.tv_date);
        dateView.setTextColor(SLAndroidAlterraWLAssets.getInstance().headerColor);
        SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), dateView, true);
        ImageView iv = findViewById(R.id.iv_calendar);
        iv.setColorFilter(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);

        View bg = findViewById(R.id.v_background);
        bg.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor);

        // timePeriod must be non-null here, because toUpperCase is called on it next.
        resortName = pendingResortName;
        timePeriod = pendingTimePeriod;

        dateView.setText(timePeriod.toUpperCase());

        Intent intent = getIntent();
        // A missing extra gives -1, which no case matches: the title becomes "invalid mode" and
        // itemLayoutType stays 0.
        mode = intent.getIntExtra(SLAppIntents.EXTRA_INT_MODE, -1);

        int titleID = 0;
        switch(mode)
        {
            case MODE_DAYS:
                itemLayoutType = 1;
                titleID = R.string.slalterra_title_my_days;
                break;
            case MODE_HOURS:
                itemLayoutType = 3;
                titleID = R.string.slalterra_title_my_hours;
                break;
            case MODE_DISTANCE:
                itemLayoutType = 3;
                titleID = R.string.slalterra_title_my_distance;
                break;
            case MODE_VERTICAL:
                itemLayoutType = 3;
                titleID = R.string.slalterra_title_my_vertical;
                break;
            case MODE_MAX_SPEED:
                itemLayoutType = 3;
                titleID = R.string.slalterra_title_my_max_speed;
                break;
        }

        String title = "invalid mode";
        if(titleID != 0)
            title = getString(titleID);

        assert toolbar != null;
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        // Enabling the up button gives the toolbar the navigation icon that is tinted below, so
        // this must come before those calls.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SLAndroidAlterraWLAssets assetsInstance = SLAndroidAlterraWLAssets.getInstance();
        if(assetsInstance.whiteHeader)
        {
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            toolbar.setBackgroundColor(assetsInstance.resortPrimaryColor);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), toolbar, true);

        // Created here so buildDayItems, run from onStart, has an adapter to fill.
        adapter = new SLSeasonDetailAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Zero change duration makes rows updated by setItemList redraw at once instead of
        // cross-fading.
        itemAnimator.setChangeDuration(0);

        // Hashtable rejects null values, so resortName and timePeriod must be non-null or put
        // throws NullPointerException.
        Hashtable attributes = new Hashtable();
        attributes.put("Resort", resortName);
        attributes.put("Time Period", timePeriod);
        SLAndroidPlatform.getInstance().screenView(title + " Stats View", attributes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // When onCreate finished early no adapter exists, so this return keeps buildDayItems from
        // running on a null adapter.
        if(isFinishing())
            return;

        // Rows are rebuilt on every start from whatever list the static slot holds at that moment.
        ArrayList days = pendingDays;
        buildDayItems(days);
    }

}
