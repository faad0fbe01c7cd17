/*
 * Drives a RecyclerView that shows one ski day's detail screen as a list of panels: lift, trail
 * and distance totals, vertical, a trail-difficulty chart, a timed activity list with expand and
 * collapse rows, and a friends section. The caller passes in the day and an object list, then
 * supplies DetailPanel entries through setPanelList. Each panel's type value becomes the
 * RecyclerView view type, onCreateViewHolder maps that value to a holder, and onBindViewHolder
 * calls a bind method chosen by the same type. Activity-entry panels use objIndex to index the
 * objects list, and friend-instance panels use it to index the day's person list. The holders are
 * static, so binding copies the day and date suffix into each holder, and their tap handlers use
 * those copies to fill SLStatsObjListActivity's static object list before starting it with a mode
 * number.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsDayDetailActivityCollapseBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsDayDetailActivityEntryBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsDayDetailActivityExpandBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsDayDetailActivityHeaderBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsDayDetailDifficultyBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsDayDetailFriendsBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsDayDetailFriendsInstanceBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsDayDetailLiftsTrailsDistBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsDayDetailNoFriendsBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsDayDetailVertBinding;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLContactImageMgr;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.datamgr.SLUnitUtil;
import com.dranoren.slandroidplatform.servercomm.SLServerURL;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;
import com.dranoren.slandroidui.SLAppIntents;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SLStatsDayDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Raw list that is expected to hold only DetailPanel instances. It stays null until
     * setPanelList runs, and getItemViewType and onBindViewHolder cast each element to
     * DetailPanel.
     */
    private List panels;
    private final SLSkiSeasonDisplay.SLSkiSeasonDay day;
    /**
     * Holds SLSkiSeasonObject entries for activity rows. An activity panel's objIndex must be a
     * valid index into this list, or the get call in bindActivityEntry throws.
     */
    private final List objects;
    /**
     * Computed once in the constructor from the day's creation time and its resort's timezone. It
     * is then copied into each bound holder and passed along whenever a stat list is opened.
     */
    String dateSuffix;

    // DetailPanel class
    public static class DetailPanel {
        public final eDayStatsPanelType panelType;
        /**
         * Read only for activity-entry and friend-instance panels; the other panel types ignore
         * it.
         */
        public final int objIndex;
        public DetailPanel(eDayStatsPanelType panelType, int objIndex) {
            this.panelType = panelType;
            this.objIndex = objIndex;
        }
    }

    // panel types
    public enum eDayStatsPanelType {
        /**
         * Each int value doubles as a RecyclerView view type, so the values must stay unique.
         * getItemViewType returns them, and onCreateViewHolder compares against them.
         */
        eStatsPanelRowLiftsTrailsDist (1),
        eStatsPanelRowVert (2),
        eStatsPanelRowDifficulty (3),
        eStatsPanelRowActivityHeader (4),
        eStatsPanelRowActivityEntry (5),
        eStatsPanelRowActivityExpand (6),
        eStatsPanelRowActivityCollapse (7),
        eStatsPanelRowFriends (8),
        eStatsPanelRowNoFriends (9),
        eStatsPanelRowFriendsInstance (10);

        private final int value;

        eDayStatsPanelType (int value) {
            this.value = value;
        }

        public int getValue() { return value; }
    }

    // constructor
    SLStatsDayDetailAdapter(Activity activity, SLSkiSeasonDisplay.SLSkiSeasonDay day, List objects) {
        // The day's resort must be found by its resortGuid, because the lookup result is
        // dereferenced without a check to read its timezone.
        this.activity = activity;
        this.day = day;
        this.objects = objects;

        // get the resort stuff
        SLResortListEntry resort = SLResortList.getInstance().getResortByGuid(day.resortGuid);
        this.dateSuffix = SLTimeUtil.dateToResortTimeSuffixDays(day.created, resort.timezone);
    }

    // lifts, trails, distance ViewHolder item
    static class LiftsTrailsDistHolder extends BaseDetailHolder {
        /**
         * Kept because bindLiftsTrailsDist writes the three counts and their labels into it. Each
         * of the three areas opens a different stat list when tapped.
         */
        final ItemStatsDayDetailLiftsTrailsDistBinding binding;

        LiftsTrailsDistHolder(ItemStatsDayDetailLiftsTrailsDistBinding binding, Activity activity) {
            super(binding.getRoot());
            this.binding = binding;

            // theme it
            this.binding.tvLiftsValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), this.binding.tvLiftsValue, true);
            this.binding.tvTrailsValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), this.binding.tvTrailsValue, true);
            this.binding.tvDistanceValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), this.binding.tvDistanceValue, true);

            // listen
            this.binding.vDistance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { openDistanceList(v, activity, day); }
            });
            this.binding.vLifts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { openLiftList(v, activity, day); }
            });
            this.binding.vTrails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { openTrailList(v, activity, day); }
            });
        }

        /**
         * Fills the static object list on SLStatsObjListActivity before the intent is sent, so the
         * new screen finds its data. The number passed to startObjList is sent as the mode extra.
         */
        private void openDistanceList(View v, Activity activity, SLSkiSeasonDisplay.SLSkiSeasonDay day) {
            SLStatsObjListActivity.setSkiObjects(SLSkiSeasonDisplay.getInstance().distanceArrayFromDay(day), day.resortName, dateSuffix, false);
            startObjList(3, activity);
        }

        /**
         * Same pattern as the distance list, using the lift array and mode 9.
         */
        private void openLiftList(View v, Activity activity, SLSkiSeasonDisplay.SLSkiSeasonDay day) {
            SLStatsObjListActivity.setSkiObjects(SLSkiSeasonDisplay.getInstance().liftArrayFromDay(day), day.resortName, dateSuffix, false);
            startObjList(9, activity);
        }

        /**
         * Same pattern again, using the trail array and mode 2.
         */
        private void openTrailList(View v, Activity activity, SLSkiSeasonDisplay.SLSkiSeasonDay day) {
            SLStatsObjListActivity.setSkiObjects(SLSkiSeasonDisplay.getInstance().trailArrayFromDay(day), day.resortName, dateSuffix, false);
            startObjList(2, activity);
        }
    }

    // bind the liftsTrailsDist
    private void bindLiftsTrailsDist(LiftsTrailsDistHolder holder) {
        // Copies the adapter's day and suffix into the static holder so its tap handlers can reach
        // them.
        holder.setDay(this.day, this.dateSuffix);

        // lifts
        holder.binding.tvLiftsValue.setText("" + this.day.numLifts);
        // Only a count of exactly one gets the singular label. Zero and every larger count use the
        // plural, so a day with no lifts shows "0" with the plural string.
        if (this.day.numLifts == 1) {
            holder.binding.tvLiftsDescription.setText(SLAndroidPlatform.getApplication().getString(R.string.lift_cap));
        }
        else {
            holder.binding.tvLiftsDescription.setText(SLAndroidPlatform.getApplication().getString(R.string.lifts_cap));
        }

        // trails
        holder.binding.tvTrailsValue.setText("" + this.day.numTrails);
        if (this.day.numTrails == 1) {
            holder.binding.tvTrailsDescription.setText(SLAndroidPlatform.getApplication().getString(R.string.trail_cap));
        }
        else {
            holder.binding.tvTrailsDescription.setText(SLAndroidPlatform.getApplication().getString(R.string.trails_cap));
        }

        // distance
        holder.binding.tvDistanceValue.setText(SLUnitUtil.distanceMilesToStringNoUnits(this.day.linearDistanceMiles));
        // Any positive imperial-units preference selects the miles label, while zero or a negative
        // value selects kilometres. The number itself comes from SLUnitUtil's formatting of the
        // mile value.
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            holder.binding.tvDistanceDescription.setText(SLAndroidPlatform.getApplication().getString(R.string.miles_cap));
        }
        else {
            holder.binding.tvDistanceDescription.setText(SLAndroidPlatform.getApplication().getString(R.string.km_cap));
        }
    }

    // hold a vert entry
    static class VertHolder extends BaseDetailHolder {
        final ItemStatsDayDetailVertBinding binding;

        /**
         * The value is styled once here because binding only changes its text, not its look.
         */
        VertHolder(ItemStatsDayDetailVertBinding binding, Activity activity) {
            super(binding.getRoot());
            this.binding = binding;

            // style
            this.binding.tvVertValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), this.binding.tvVertValue, true);

            // Unlike the lifts row, the whole item is the tap target here.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { openVerticalList(v, activity, day); }
            });
        }

        private void openVerticalList(View v, Activity activity, SLSkiSeasonDisplay.SLSkiSeasonDay day) {
            SLStatsObjListActivity.setSkiObjects(SLSkiSeasonDisplay.getInstance().verticalFeetArrayFromDay(day), day.resortName, dateSuffix, false);
            startObjList(4, activity);
        }
    }

    // bind the vert ViewHolder item
    private void bindVert(VertHolder holder) {
        // Without this copy, a tap on the row would pass a null day to the list builder.
        holder.setDay(this.day, this.dateSuffix);

        // vertical
        holder.binding.tvVertValue.setText(SLUnitUtil.verticalFeetToStringNoUnits(this.day.verticalDistanceFeet));
        // The same rule as the distance label: a positive preference gives feet, and anything else
        // gives metres.
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            holder.binding.tvVertDescription.setText(SLAndroidPlatform.getApplication().getString(R.string.vert_ft_cap));
        }
        else {
            holder.binding.tvVertDescription.setText(SLAndroidPlatform.getApplication().getString(R.string.vert_m_cap));
        }
    }

    // difficulty
    static class DifficultyHolder extends BaseDetailHolder {
        final ItemStatsDayDetailDifficultyBinding binding;
        /**
         * Kept so bindChart can resolve colour resources later. The other holders use the activity
         * only inside their constructors.
         */
        final Activity activity;

        DifficultyHolder(ItemStatsDayDetailDifficultyBinding binding, Activity activity) {
            super(binding.getRoot());
            this.binding = binding;
            this.activity = activity;

            // The tap target is the vDifficulty view, and it opens the difficulty breakdown list
            // with mode 6.
            binding.vDifficulty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { openDifficultyList(v, activity, day); }
            });
        }

        /**
         * Builds parallel value and colour lists for the chart from the trail counts of the
         * holder's day, so setDay must run first. For example, 6 trails made of 3 beginner, 2
         * intermediate, 1 terrain, 0 advanced and 0 expert give values [3, 3] in green and blue.
         * The expert slice is left out because its sum is zero.
         */
        void bindChart() {
            int numTrails = day.numTrails;

            // group the trail counts by difficulty
            int numTrailsEasy = day.numBeginner;
            // intermediate is actual intermediate + terrain parks
            int numTrailsIntermediate = (day.numIntermediate + day.numTerrain);
            // expert is advanced + expert
            int numTrailsExpert = (day.numAdvanced + day.numExpert);

            // new chart with trail difficulty...also accounts for no trails
            int colorEasy = ResourcesCompat.getColor(activity.getResources(), R.color.slalterra_pie_easy_green, null);
            int colorIntermediate = ResourcesCompat.getColor(activity.getResources(), R.color.slalterra_pie_intermediate_blue, null);
            int colorExpert = ResourcesCompat.getColor(activity.getResources(), R.color.slalterra_pie_advanced_black, null);
            int colorNoData = ResourcesCompat.getColor(activity.getResources(), R.color.slalterra_pie_gray, null);
            // Despite the name, this list receives raw trail counts, not percentages. It must stay
            // the same length and order as colors, because each value pairs with the colour at the
            // same index.
            List<Integer> percents = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            // numTrails is checked on its own, apart from the groups. If it is positive but all
            // three groups are zero, both lists are passed to the chart empty.
            if (numTrails > 0) {
                // handle each difficulty !=0
                if (numTrailsEasy > 0) {
                    percents.add(numTrailsEasy);
                    colors.add(colorEasy);
                }
                if (numTrailsIntermediate > 0) {
                    percents.add(numTrailsIntermediate);
                    colors.add(colorIntermediate);
                }
                if (numTrailsExpert > 0) {
                    percents.add(numTrailsExpert);
                    colors.add(colorExpert);
                }
                // Reset on every bind, because a recycled holder may last have shown a day with no
                // trails, which set this to true.
                binding.vDifficultyChart.forceZeroPercent(false);
            }
            else {
                // no trails data, so show a single gray piece
                colors.add(colorNoData);
                // With only one entry, the gray colour is the only slice passed to the chart.
                percents.add(10);
                binding.vDifficultyChart.forceZeroPercent(true);
            }
            binding.vDifficultyChart.setValues(percents, colors);
        }

        private void openDifficultyList(View v, Activity activity, SLSkiSeasonDisplay.SLSkiSeasonDay day) {
            SLStatsObjListActivity.setSkiObjects(SLSkiSeasonDisplay.getInstance().difficultyArrayFromDay(day), day.resortName, dateSuffix, false);
            startObjList(6, activity);
        }
    }

    // bind the difficulty chart
    private void bindDifficulty(DifficultyHolder holder) {
        // setDay must come before bindChart, which reads the holder's day and not the adapter's.
        holder.setDay(this.day, this.dateSuffix);
        holder.bindChart();
    }

    // activity header
    static class ActivityHeaderHolder extends BaseDetailHolder {
        /**
         * Has no bind step, and nothing is set on it at bind time; the title is only themed once
         * here.
         */
        ActivityHeaderHolder(ItemStatsDayDetailActivityHeaderBinding binding, Activity activity) {
            super(binding.getRoot());

            // theme the header
            binding.tvTitle.setTextColor(SLAndroidAlterraWLAssets.getInstance().headerColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), binding.tvTitle, true);
        }
    }

    // activity entry
    static class ActivityEntryHolder extends BaseDetailHolder {
        /**
         * Kept because bindActivityEntry writes the icon, title, time and indent into it.
         */
        final ItemStatsDayDetailActivityEntryBinding binding;

        ActivityEntryHolder(ItemStatsDayDetailActivityEntryBinding binding, Activity activity) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    // expand activity
    static class ActivityExpandHolder extends BaseDetailHolder {
        /**
         * A tap only posts an event; the adapter does not change its own panel list in response.
         */
        ActivityExpandHolder(ItemStatsDayDetailActivityExpandBinding binding, Activity activity) {
            super(binding.getRoot());

            // theme value
            binding.getRoot().setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);

            // listen
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { expandActivity(); }
            });
        }
        private void expandActivity() {
            // A new event object is posted on the default bus for each tap, and it carries no
            // data.
            EventBus.getDefault().post(new EVENT_EXPAND_ACTIVITY());
        }
    }

    // collapse activity
    static class ActivityCollapseHolder extends BaseDetailHolder {
        /**
         * Mirrors the expand row, but posts the collapse event instead.
         */
        ActivityCollapseHolder(ItemStatsDayDetailActivityCollapseBinding binding, Activity activity) {
            super(binding.getRoot());

            // theme value
            binding.getRoot().setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);

            // listen
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { collapseActivity(); }
            });
        }
        private void collapseActivity() {
            EventBus.getDefault().post(new EVENT_COLLAPSE_ACTIVITY());
        }
    }

    // friends
    static class FriendsHolder extends BaseDetailHolder {
        /**
         * Header row for the friends section; like the activity header, it is only themed and
         * never bound.
         */
        FriendsHolder(ItemStatsDayDetailFriendsBinding binding, Activity activity) {
            super(binding.getRoot());

            // theme the header
            binding.tvTitle.setTextColor(SLAndroidAlterraWLAssets.getInstance().headerColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), binding.tvTitle, true);
        }
    }

    // no friends
    static class NoFriendsHolder extends BaseDetailHolder {
        /**
         * Nothing is themed or bound for this row beyond the base font.
         */
        NoFriendsHolder(ItemStatsDayDetailNoFriendsBinding binding, Activity activity) {
            super(binding.getRoot());
        }
    }

    // friends instance
    static class FriendsInstanceHolder extends BaseDetailHolder {
        /**
         * Kept because bindFriendInstance writes the avatar and name into it.
         */
        final ItemStatsDayDetailFriendsInstanceBinding binding;

        FriendsInstanceHolder(ItemStatsDayDetailFriendsInstanceBinding binding, Activity activity) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    // base holder from which all others derive
    abstract static class BaseDetailHolder extends RecyclerView.ViewHolder {
        /**
         * Base for every holder in this adapter. day and dateSuffix stay null until setDay runs.
         * Only the lifts, vert, difficulty and activity-entry binds call it, so the other holders
         * never receive a day.
         */
        protected SLSkiSeasonDisplay.SLSkiSeasonDay day;
        protected String dateSuffix;

        protected BaseDetailHolder(@NonNull View itemView) {
            super(itemView);

            // Runs before each subclass constructor body, so subclasses can replace the font on
            // particular views with the bold one afterwards.
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), itemView, true);
        }

        public void setDay(SLSkiSeasonDisplay.SLSkiSeasonDay day, String dateSuffix) {
            this.day = day;
            this.dateSuffix = dateSuffix;
        }

        /**
         * The mode travels as the SLAppIntents.EXTRA_INT_MODE int extra. The list contents are set
         * statically by the caller beforehand, so that call must come first.
         */
        protected void startObjList(int mode, Activity activity) {
            Intent intent = new Intent(activity, SLStatsObjListActivity.class);
            intent.putExtra(SLAppIntents.EXTRA_INT_MODE, mode);
            activity.startActivity(intent);
        }
    }



    // helper method to apply an indent to a view
    private void applyIndent(View v, int indent) {
        // Converts the indent from dp to pixels and sets it as the left margin, zeroing the other
        // three margins. For example, 20 dp on a screen with density 2.0 becomes 40 px. A view
        // whose layout params do not carry margins is left unchanged.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int sizeInPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indent, activity.getResources().getDisplayMetrics());
            ((ViewGroup.MarginLayoutParams)v.getLayoutParams()).setMargins(sizeInPixels, 0,0,0);
            // A margin change on the existing layout params takes effect only after a new layout
            // pass, which is why the layout is requested here.
            v.requestLayout();
            v.invalidate();
        }
    }

    // The item for an activity entry
    private void bindActivityEntry(ActivityEntryHolder activityEntryHolder, int objectIndex) {
        // Looks up the object at the panel's objIndex and shows its name, icon and local time.
        // setDay is called even though nothing here reads the holder's day.
        activityEntryHolder.setDay(this.day, this.dateSuffix);
        SLSkiSeasonDisplay.SLSkiSeasonObject obj = (SLSkiSeasonDisplay.SLSkiSeasonObject)objects.get(objectIndex);

        String objName;
        int iconResId;

        objName = obj.name;

        // get the actual resort for time
        SLResortListEntry resortForTimeConversion = SLResortList.getInstance().getResortByGuid(obj.resortGuid);
        // The timezone comes from the object's own resort, not the day's resort. That resort must
        // exist, because its lookup result is dereferenced directly.
        String time = SLTimeUtil.dateToResortTimeHoursPretty(obj.created, resortForTimeConversion.timezone);

        // icon (type 1 is a lift)
        if (obj.type == 1) {
            // Lifts are indented 20 dp and trails 50 dp. Both branches set the indent because
            // holders are recycled between lift and trail rows, and setting it in only one branch
            // would leave the previous row's margin in place.
            iconResId = R.drawable.group_lift;
            applyIndent(activityEntryHolder.binding.llImageWrapper, 20);
        } else {
            applyIndent(activityEntryHolder.binding.llImageWrapper, 50);
            // A trail's icon depends on its difficulty and is chosen by the resort list.
            iconResId = SLResortList.getInstance().getTrailListIconResId(obj.difficulty);
        }

        // assign the TextView
        activityEntryHolder.binding.ivIcon.setImageResource(iconResId);
        // Always overwritten, so a recycled holder never shows a stale name or time.
        activityEntryHolder.binding.tvTitle.setText(objName);
        activityEntryHolder.binding.tvDetail.setText(time);
    }

    // Friend's instance
    private void bindFriendInstance(FriendsInstanceHolder friendsInstanceHolder, int objectIndex) {
        // Here objIndex indexes day.skiSeasonPersons, not the objects list. This holder gets no
        // setDay call, since nothing in it needs the day.
        SLSkiSeasonDisplay.SLSkiSeasonPerson person = day.skiSeasonPersons.get(objectIndex);

        // image
        Bitmap personImage = SLContactImageMgr.getInstance().retrieveFileImage(person.guid);
        // When no stored image exists for the person's guid, an image drawn from the initials is
        // used instead.
        if (personImage == null) {
            personImage = SLContactImageMgr.initialsImage(person.firstName, person.lastName);
        }
        // The local or initials image becomes the Glide placeholder, shown while the profile photo
        // loads from the server URL. That photo is circle-cropped and is not cached on disk.
        BitmapDrawable myDrawable = new BitmapDrawable(SLAndroidPlatform.getApplication().getResources(), personImage);
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(myDrawable);
        // Loads through the application context rather than the activity, so the request is tied
        // to the application.
        Glide.with(SLAndroidPlatform.getApplication())
                .load(SLServerURL.getInstance().profilePhotoURL(person.guid))
                .apply(requestOptions)
                .into(friendsInstanceHolder.binding.ivAvatar);

        // assign name
        String lastInitial = "";
        // Guards against an empty last name, in which case the result is the first name followed
        // by a trailing space. For example, first name Ann and last name Lee give "Ann L".
        if (person.lastName.length() > 0) {
            lastInitial = person.lastName.substring(0,1);
        }
        String personName = person.firstName + " " + lastInitial;

        // assign the TextView
        friendsInstanceHolder.binding.tvName.setText(personName);
    }








    // we have a diff view type
    public int getItemViewType(int position) {
        // RecyclerView calls this only for positions below getItemCount, so panels is non-null
        // here.
        DetailPanel panel = (DetailPanel) panels.get(position);
        return panel.panelType.getValue();
    }

    public int getItemCount() {
        // Before setPanelList runs, the list shows no rows instead of failing.
        return (this.panels != null) ? this.panels.size() : 0;
    }

    // map views to their holders
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // lifts, trails, distance
        if (viewType == eDayStatsPanelType.eStatsPanelRowLiftsTrailsDist.getValue()) {
            // Each branch inflates the binding for one view type without attaching it to the
            // parent, since RecyclerView attaches it itself. The adapter's activity is passed to
            // the holder for taps and resources.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemStatsDayDetailLiftsTrailsDistBinding binding = ItemStatsDayDetailLiftsTrailsDistBinding.inflate(inflater, parent, false);
            LiftsTrailsDistHolder holder = new LiftsTrailsDistHolder(binding, activity);
            return holder;
        }
        // vertical
        else if (viewType == eDayStatsPanelType.eStatsPanelRowVert.getValue() ) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemStatsDayDetailVertBinding binding = ItemStatsDayDetailVertBinding.inflate(inflater, parent, false);
            VertHolder holder = new VertHolder(binding, activity);
            return holder;
        }
        // difficulty
        else if (viewType == eDayStatsPanelType.eStatsPanelRowDifficulty.getValue()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemStatsDayDetailDifficultyBinding binding = ItemStatsDayDetailDifficultyBinding.inflate(inflater, parent, false);
            DifficultyHolder holder = new DifficultyHolder(binding, activity);
            return holder;
        }
        // activity header
        else if (viewType == eDayStatsPanelType.eStatsPanelRowActivityHeader.getValue()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemStatsDayDetailActivityHeaderBinding binding = ItemStatsDayDetailActivityHeaderBinding.inflate(inflater, parent, false);
            ActivityHeaderHolder holder = new ActivityHeaderHolder(binding, activity);
            return holder;
        }
        // activity entry
        else if (viewType == eDayStatsPanelType.eStatsPanelRowActivityEntry.getValue()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemStatsDayDetailActivityEntryBinding binding = ItemStatsDayDetailActivityEntryBinding.inflate(inflater, parent, false);
            ActivityEntryHolder holder = new ActivityEntryHolder(binding, activity);
            return holder;
        }
        // activity expand
        else if (viewType == eDayStatsPanelType.eStatsPanelRowActivityExpand.getValue()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemStatsDayDetailActivityExpandBinding binding = ItemStatsDayDetailActivityExpandBinding.inflate(inflater, parent, false);
            ActivityExpandHolder holder = new ActivityExpandHolder(binding, activity);
            return holder;
        }
        // activity collapse
        else if (viewType == eDayStatsPanelType.eStatsPanelRowActivityCollapse.getValue()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemStatsDayDetailActivityCollapseBinding binding = ItemStatsDayDetailActivityCollapseBinding.inflate(inflater, parent, false);
            ActivityCollapseHolder holder = new ActivityCollapseHolder(binding, activity);
            return holder;
        }
        // friends
        else if (viewType == eDayStatsPanelType.eStatsPanelRowFriends.getValue()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemStatsDayDetailFriendsBinding binding = ItemStatsDayDetailFriendsBinding.inflate(inflater, parent, false);
            FriendsHolder holder = new FriendsHolder(binding, activity);
            return holder;
        }
        // no friends
        else if (viewType == eDayStatsPanelType.eStatsPanelRowNoFriends.getValue()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemStatsDayDetailNoFriendsBinding binding = ItemStatsDayDetailNoFriendsBinding.inflate(inflater, parent, false);
            NoFriendsHolder holder = new NoFriendsHolder(binding, activity);
            return holder;
        }
        // friends instance
        else if (viewType == eDayStatsPanelType.eStatsPanelRowFriendsInstance.getValue()) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemStatsDayDetailFriendsInstanceBinding binding = ItemStatsDayDetailFriendsInstanceBinding.inflate(inflater, parent, false);
            FriendsInstanceHolder holder = new FriendsInstanceHolder(binding, activity);
            return holder;
        }


        // default
        else {
            // Any unknown view type falls back to a lifts, trails and distance row.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemStatsDayDetailLiftsTrailsDistBinding binding = ItemStatsDayDetailLiftsTrailsDistBinding.inflate(inflater, parent, false);
            LiftsTrailsDistHolder holder = new LiftsTrailsDistHolder(binding, activity);
            return holder;
        }
    }

    // called to bind data depending on view type
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The panel at this position is the same one that gave getItemViewType its value, so each
        // cast below matches the holder built for that type. Collapse panels match no branch and
        // are left as built.
        eDayStatsPanelType panelType = ((DetailPanel)panels.get(position)).panelType;
        // lifts, trails, distance
        if (panelType == eDayStatsPanelType.eStatsPanelRowLiftsTrailsDist) {
            this.bindLiftsTrailsDist((LiftsTrailsDistHolder) holder);
        }
        // vertical
        else if (panelType == eDayStatsPanelType.eStatsPanelRowVert) {
            this.bindVert((VertHolder) holder);
        }
        // difficulty
        else if (panelType == eDayStatsPanelType.eStatsPanelRowDifficulty) {
            this.bindDifficulty((DifficultyHolder) holder);
        }
        // activity header
        else if (panelType == eDayStatsPanelType.eStatsPanelRowActivityHeader) {
            // no-op since no real data to bind
        }
        // activity entry
        else if (panelType == eDayStatsPanelType.eStatsPanelRowActivityEntry) {
            // use our details panel object index to pull the actual activity type
            this.bindActivityEntry((ActivityEntryHolder) holder, ((DetailPanel)panels.get(position)).objIndex);
        }
        // activity expand
        else if (panelType == eDayStatsPanelType.eStatsPanelRowActivityExpand) {
            // no-op;
        }
        // friends
        else if (panelType == eDayStatsPanelType.eStatsPanelRowFriends) {
            // no-op (just a header really)
        }
        // no friends
        else if (panelType == eDayStatsPanelType.eStatsPanelRowNoFriends) {
            // no-op
        }
        // friend's instance
        else if (panelType == eDayStatsPanelType.eStatsPanelRowFriendsInstance) {
            // The friend index comes from the same panel entry, just as it does for activity rows.
            this.bindFriendInstance((FriendsInstanceHolder)holder, ((DetailPanel)panels.get(position)).objIndex);
        }
    }

    /**
     * Only stores the reference and does not notify the RecyclerView, so the caller decides when
     * the list is redrawn.
     */
    public void setPanelList(List<DetailPanel> panels) {
        this.panels = panels;
    }

    /**
     * Empty marker event posted by the expand row; subscribers can tell it apart only by its type.
     */
    public static class EVENT_EXPAND_ACTIVITY {
    }

    /**
     * Empty marker event posted by the collapse row, the counterpart of the expand event.
     */
    public static class EVENT_COLLAPSE_ACTIVITY {
    }
}
