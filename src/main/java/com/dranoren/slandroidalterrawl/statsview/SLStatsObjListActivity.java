/*
 * Shows a list of season objects such as runs and lifts for one statistic, chosen by an integer
 * mode in the launching intent. Callers store the objects, resort name and period label in static
 * fields with setSkiObjects and then start the activity. onCreate reads the name, period and mode
 * and builds the toolbar and RecyclerView. onStart converts the stored objects into
 * SLSeasonDetailData rows, sorts them and gives them to the adapter. The static fields are shared
 * by all instances and are lost when the process ends.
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
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.datamgr.SLUnitUtil;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;
import com.dranoren.slandroidresortinfo.info.SLLiftStatusObj;
import com.dranoren.slandroidresortinfo.info.SLLiftTrailStatusMgr;
import com.dranoren.slandroidui.SLAppIntents;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class SLStatsObjListActivity extends AppCompatActivity
{
    /**
     * Static slots filled by setSkiObjects before launch; every instance reads the same values,
     * and a new call overwrites them.
     */
    private static String pendingResortName = null;
    private static String pendingTimePeriod = null;
    private static ArrayList pendingObjects = null;

    /**
     * Read from EXTRA_INT_MODE. Values 7 and 8 have no constant, and any value without a switch
     * case gets the "invalid mode" title.
     */
    public static final int MODE_HOURS = 1;
    public static final int MODE_RUNS = 2;
    public static final int MODE_DISTANCE = 3;
    public static final int MODE_VERTICAL = 4;
    public static final int MODE_MAX_SPEED = 5;
    public static final int MODE_DIFFICULTY = 6;

    public static final int MODE_LIFTS = 9;
    public static final int MODE_LIST_MY_DAY = 10;

    private int mode;
    /**
     * Adapter layout code: 5 for MODE_LIFTS, 7 for the other defined modes, 0 for anything else.
     */
    private int itemLayoutType;
    private String resortName;
    private String timePeriod;
    private final List detailItems = new ArrayList();

    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView dateView;
    private SLSeasonDetailAdapter adapter;

    /**
     * Makes at most one row per object, dropping small values in distance and vertical modes, then
     * sorts and passes the list to the adapter. Unlike the day list, an unrecognised mode still
     * fills rows through the final else branch. It depends on the adapter made in onCreate, so it
     * runs only from onStart.
     */
    private void buildObjItems(final ArrayList objects)
    {
        detailItems.clear();

        int imperialUnits = SLAppPrefs.getInstance().getImperialUnits();
        // Counts down once per MODE_LIST_MY_DAY row: with 3 objects the rows get 3, 2 and 1 in
        // input order, so the key records each object's position.
        int objItem = objects.size();//only used for current my day list
        for(Iterator itObjects = objects.iterator(); itObjects.hasNext();)
        {
            SLSkiSeasonDisplay.SLSkiSeasonObject obj = (SLSkiSeasonDisplay.SLSkiSeasonObject) itObjects.next();

            String groupHeader_Resort = obj.resortName;
            String value_name = obj.name;
            int difficulty = obj.difficulty;
            // The difficulty-based trail icon is the default for every mode; lift mode clears it
            // and lift rows in my-day mode replace it.
            int iconResId = SLResortList.getInstance().getTrailListIconResId(difficulty);
            if(mode == MODE_MAX_SPEED)
            {
                double maxSpeedMPH = obj.maxSpeed;
                String speed = SLUnitUtil.mphToStringWithAbbrUnits((float) maxSpeedMPH);
                // Truncated to whole mph: 38.7 gives 38.
                int sortValue = (int) maxSpeedMPH;
                detailItems.add(new SLSeasonDetailData(iconResId, value_name, groupHeader_Resort, speed, sortValue, difficulty));
            }
            else if(mode == MODE_DISTANCE)
            {
                // Only distances above 0.09 miles get a row, so 0.05 is dropped and 0.1 kept. A
                // kept 0.1 mile sorts as 10.
                if(obj.linearMiles > 0.09)
                {
                    String distance = SLUnitUtil.distanceMilesToStringWithUnits((float) obj.linearMiles);
                    int sortValue = (int) (obj.linearMiles * 100);
                    detailItems.add(new SLSeasonDetailData(iconResId, value_name, groupHeader_Resort, distance, sortValue, difficulty));
                }
            }
            else if(mode == MODE_VERTICAL)
            {
                // Objects with one foot or less of vertical are left out; 250 feet sorts as 25000.
                if(obj.vertFeet > 1)
                {
                    String vertical = SLUnitUtil.verticalFeetToStringWithUnits((float) obj.vertFeet);
                    int sortValue = (int) (obj.vertFeet * 100);
                    detailItems.add(new SLSeasonDetailData(iconResId, value_name, groupHeader_Resort, vertical, sortValue, difficulty));
                }
            }
            else if(mode == MODE_LIFTS)
            {
                String value = obj.numTimes + "X";
                // Lift rows show no icon and sort by ride count: 6 rides shows "6X", sorts as 6
                // and passes 0 in the last position.
                iconResId = 0;
                detailItems.add(new SLSeasonDetailData(iconResId, value_name, groupHeader_Resort, value, obj.numTimes, 0));
            }
            else if(mode == MODE_LIST_MY_DAY)
            {
                // The time is shown in the object's own resort timezone, so obj.resortGuid has to
                // resolve to an entry in SLResortList.
                SLResortListEntry resort = SLResortList.getInstance().getResortByGuid(obj.resortGuid);
                String timeStr = SLTimeUtil.dateToResortTimeHoursPretty(obj.created, resort.timezone);
                // Lifts take an icon chosen by the lift type from the status manager. With no
                // status entry, or a type that maps to 0, the generic lift icon is used. Other
                // types keep the trail icon.
                if(obj.type == 1)//lift
                {
                    SLLiftStatusObj liftDetails = SLLiftTrailStatusMgr.getInstance().getLiftStatus(obj.guid);
                    if (liftDetails != null)
                        iconResId = SLLiftStatusObj.getLiftIconResId(SLLiftStatusObj.LiftType.Get(liftDetails.type));
                    else
                        iconResId = 0;

                    if(iconResId == 0)
                        iconResId = R.drawable.actionbar_lifts;
                }
                // Post-decrement: this row takes the current count and the next row gets one less.
                detailItems.add(new SLSeasonDetailData(iconResId, value_name, groupHeader_Resort, timeStr, objItem--, 0));
            }
            else
            {
                // hours, runs, difficulty and any other mode sort by difficulty
                String value = obj.numTimes + "X";
                // Difficulty fills the first sort position and the ride count the second; 4 rides
                // shows "4X".
                detailItems.add(new SLSeasonDetailData(iconResId, value_name, groupHeader_Resort, value, difficulty, obj.numTimes));
            }
        }

        Collections.sort(detailItems, SLSeasonDetailData.COMPARATOR_GENERIC);

        adapter.setItemList(detailItems, itemLayoutType);
    }

    /**
     * Only the list reference is kept, so the caller's later edits to the list show up the next
     * time onStart builds rows.
     */
    public static void setSkiObjects(final ArrayList<SLSkiSeasonDisplay.SLSkiSeasonObject> Objects, final String resortName_, final String timePeriod_, boolean skipSort)
    {

        pendingResortName = resortName_;
        pendingTimePeriod = timePeriod_;
        pendingObjects = Objects;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // After the process was killed the pending values are gone, so the screen closes.
        if(pendingObjects == null)
        {
            finish();
            return;
        }
        setContentView(R.layout.slactivity_stats_obj_list);

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.v_recycler);
        dateView = findViewById(R.id.tv_date);
        dateView.setTextColor(SLAndroidAlterraWLAssets.getInstance().headerColor);
        SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), dateView, true);
        ImageView iv = findViewById(R.id.iv_calendar);
        iv.setColorFilter(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);

        View bg = findViewById(R.id.v_background);
        bg.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor);

        // timePeriod has to be non-null, since it is upper-cased just below.
        resortName = pendingResortName;
        timePeriod = pendingTimePeriod;

        dateView.setText(timePeriod.toUpperCase());

        Intent intent = getIntent();
        // Without the extra the mode is -1, which leaves the title "invalid mode" and
        // itemLayoutType at 0.
        mode = intent.getIntExtra(SLAppIntents.EXTRA_INT_MODE, -1);

        int titleID = 0;
        switch(mode)
        {
            case MODE_LIFTS:
                itemLayoutType = 5;
                titleID = R.string.slalterra_title_my_lifts;
                break;
            case MODE_LIST_MY_DAY:
                itemLayoutType = 7;
                titleID = R.string.slalterra_title_my_list_my_day;
                break;
            case MODE_HOURS:
                itemLayoutType = 7;
                titleID = R.string.slalterra_title_my_hours;
                break;
            case MODE_RUNS:
                itemLayoutType = 7;
                titleID = R.string.slalterra_title_my_runs;
                break;
            case MODE_DISTANCE:
                itemLayoutType = 7;
                titleID = R.string.slalterra_title_my_distance;
                break;
            case MODE_VERTICAL:
                itemLayoutType = 7;
                titleID = R.string.slalterra_title_my_vertical;
                break;
            case MODE_MAX_SPEED:
                itemLayoutType = 7;
                titleID = R.string.slalterra_title_my_max_speed;
                break;
            case MODE_DIFFICULTY:
                itemLayoutType = 7;
                titleID = R.string.slalterra_title_my_difficulty;
                break;
        }

        String title = "invalid mode";
        if(titleID != 0)
            title = getString(titleID);

        assert toolbar != null;
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        // The up button supplies the navigation icon that both branches below tint, so this call
        // has to come first.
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

        // buildObjItems fills this adapter from onStart, so it must exist before onStart runs.
        adapter = new SLSeasonDetailAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // With zero change duration, rows replaced by setItemList appear immediately without a
        // fade.
        itemAnimator.setChangeDuration(0);

        // Null values make Hashtable.put throw NullPointerException, so both strings must be set.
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
            // Up arrow in the toolbar acts as the back button.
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
        // When onCreate called finish because nothing was stored, the adapter is still null, so
        // rows must not be built.
        if(isFinishing())
            return;

        // Reads the static slot on each start, so the rows always come from the most recently
        // stored objects.
        ArrayList objects = pendingObjects;
        buildObjItems(objects);
    }

}
