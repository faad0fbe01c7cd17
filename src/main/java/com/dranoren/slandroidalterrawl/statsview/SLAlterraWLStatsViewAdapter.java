/*
 * Fills a RecyclerView with season-statistics panels whose order comes from the list given to
 * updateState. getItemViewType turns each eStatsPanelType into its int value. onCreateViewHolder
 * inflates the matching binding, styles it and wires its clicks, and onBindViewHolder sends each
 * row to a bind method that copies the adapter's current season data into it. Tapping a row posts
 * an EventBus event, or it hands data to a destination screen through a static setter and then
 * starts that screen. The header root and the lifts cell are kept in public fields as they are
 * created, matching the two views that SL_EVENT_SHOW_STATS_PAGE_COACHMARKS carries.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsAllAchievementsBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsAllDailySummaryBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsAllDaysLiftsTrailsBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsAllDifficultyBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsAllDistVertDurBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsAllHeaderBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsAllLeaderboardsBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsLegalBinding;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.datamgr.SLUnitUtil;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;
import com.dranoren.slandroidui.SLAppIntents;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * updateState must run before the list lays out rows. The adapter reads panelTypes, filters,
 * seasonData and seasonDay without guarding most of them, and onCreateViewHolder reads
 * filters.size().
 */
public class SLAlterraWLStatsViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set to the root of the most recently created header row, so the last header created wins.
     * Stays null until a header is created through its matching branch.
     */
    public View vResortViewContainer = null;
    /**
     * Set to the lifts cell of the most recently created days/lifts/trails row. Null until such a
     * row exists.
     */
    public View vStatsViewContainer = null;

    /* types of row */

    public enum eStatsPanelType {
        /**
         * Each value doubles as a RecyclerView view-type id. getItemViewType returns it and
         * onCreateViewHolder compares viewType against it, so the numbers must stay unique.
         */
        eStatsPanelHeader(1),
        eStatsPanelDailySummary(2),
        eStatsPanelSeasonLeaderboards(3),
        eStatsPanelSeasonRowDaysLiftsTrails(5),
        eStatsPanelSeasonRowDifficulty(6),
        eStatsPanelSeasonRowDistanceVertDuration(7),
        eStatsPanelSeasonRowLegal(8),
        eStatsPanelSeasonRowAchievements(9);

        private final int value;

        eStatsPanelType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /* event types */

    public static class ACTION_STATS_SELECT_SEASON {
        /**
         * Holds the header root that was tapped, because the click listener sits on that root.
         */
        public final View anchorView;

        public ACTION_STATS_SELECT_SEASON(View av) {
            this.anchorView = av;
        }
    }

    /* event types */

    public static class SL_EVENT_SHOW_STATS_PAGE_COACHMARKS {
        public final View vResortViewContainer;
        public final View vStatsViewContainer;

        /**
         * Pairs a header root with a lifts cell. The adapter fields of the same names stay null
         * until their rows have been created.
         */
        public SL_EVENT_SHOW_STATS_PAGE_COACHMARKS(View vRVC, View vSVC) {
            this.vResortViewContainer = vRVC;
            this.vStatsViewContainer = vSVC;
        }
    }

    /* private state info */

    private List panelTypes;
    /**
     * Used as the context for every holder: resolving theme attributes and colors, reading display
     * metrics and starting activities.
     */
    private final AppCompatActivity activity;

    /**
     * Only its size is read here. More than one entry makes the header clickable and shows the
     * change-season label.
     */
    private ArrayList filters;
    /**
     * Handed unchanged to each season row's bind. Nothing else in this adapter reads it.
     */
    private SLSkiSeasonDisplay.SLSkiSeasonFilter selectedFilter;
    private SLSkiSeasonDisplay.SLSkiSeasonData seasonData;
    /**
     * May be null. bindDailySummary then returns early and leaves the row as inflated.
     */
    private SLSkiSeasonDisplay.SLSkiSeasonDay seasonDay;

    String title;
    /**
     * seasonLabel is shown in the header. It is also passed with subtitle to each season row's
     * bind, where the two become that holder's title and subtitle.
     */
    String subtitle;
    String seasonLabel;

    /**
     * Stores only the activity. panelTypes starts null, so getItemCount reports 0 until
     * updateState supplies a list.
     */
    public SLAlterraWLStatsViewAdapter(AppCompatActivity act) {
        activity = act;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a list that is shown before updateState runs just draws
        // nothing.
        return panelTypes != null ? panelTypes.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The raw List needs a cast. Every element must be an eStatsPanelType, or this throws
        // ClassCastException.
        eStatsPanelType rt = (eStatsPanelType) panelTypes.get(position);

        return rt.getValue();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Matches on the enum, not on the view type, so the cast to each holder class relies on
        // onCreateViewHolder having built the holder for the same type. The legal type has no
        // branch, because its holder is fully set up when it is created.
        eStatsPanelType rt = (eStatsPanelType) panelTypes.get(position);

        if (rt == eStatsPanelType.eStatsPanelDailySummary) {
            bindDailySummary((DailySummaryViewHolder) holder);
        } else if (rt == eStatsPanelType.eStatsPanelHeader) {
            bindHeader((HeaderViewHolder) holder);
        } else if (rt == eStatsPanelType.eStatsPanelSeasonLeaderboards) {
            bindLeaderboards((LeaderboardsViewHolder) holder);
        } else if (rt == eStatsPanelType.eStatsPanelSeasonRowAchievements) {
            bindAchievements((AchievementsViewHolder) holder);
        } else if (rt == eStatsPanelType.eStatsPanelSeasonRowDaysLiftsTrails) {
            bindDaysLiftsTrails((DaysLiftsTrailsViewHolder) holder);
        } else if (rt == eStatsPanelType.eStatsPanelSeasonRowDifficulty) {
            bindDifficulty((DifficultyViewHolder) holder);
        } else if (rt == eStatsPanelType.eStatsPanelSeasonRowDistanceVertDuration) {
            bindDistVertDur((DistVertDurViewHolder) holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates with attachToRoot false, because RecyclerView attaches item views
        // itself. For example, panels [Header, DaysLiftsTrails] give view types 1 and 5, which
        // select the first and fourth branches.
        if (viewType == eStatsPanelType.eStatsPanelHeader.getValue()) {
            ItemStatsAllHeaderBinding binding = ItemStatsAllHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // Recorded at creation, not at bind, so a recycled header keeps the same root.
            vResortViewContainer = binding.getRoot();
            // The season count is fixed when the holder is built, so its click handler and ripple
            // depend on the filters present at that moment. bindHeader later re-checks only the
            // visibility of the change-season label.
            return new HeaderViewHolder(binding, activity, filters.size());
        } else if (viewType == eStatsPanelType.eStatsPanelDailySummary.getValue()) {
            ItemStatsAllDailySummaryBinding binding = ItemStatsAllDailySummaryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new DailySummaryViewHolder(binding, activity);
        } else if (viewType == eStatsPanelType.eStatsPanelSeasonLeaderboards.getValue()) {
            ItemStatsAllLeaderboardsBinding binding = ItemStatsAllLeaderboardsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new LeaderboardsViewHolder(binding, activity);
        } else if (viewType == eStatsPanelType.eStatsPanelSeasonRowDaysLiftsTrails.getValue()) {
            ItemStatsAllDaysLiftsTrailsBinding binding = ItemStatsAllDaysLiftsTrailsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            DaysLiftsTrailsViewHolder vh = new DaysLiftsTrailsViewHolder(binding, activity);
            // The lifts cell, not the row root, is what gets recorded.
            vStatsViewContainer = binding.vLifts;
            return vh;
        } else if (viewType == eStatsPanelType.eStatsPanelSeasonRowDifficulty.getValue()) {
            ItemStatsAllDifficultyBinding binding = ItemStatsAllDifficultyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new DifficultyViewHolder(binding, activity);
        } else if (viewType == eStatsPanelType.eStatsPanelSeasonRowDistanceVertDuration.getValue()) {
            ItemStatsAllDistVertDurBinding binding = ItemStatsAllDistVertDurBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new DistVertDurViewHolder(binding, activity);
        } else if (viewType == eStatsPanelType.eStatsPanelSeasonRowLegal.getValue()) {
            ItemStatsLegalBinding binding = ItemStatsLegalBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new LegalViewHolder(binding, activity);
        } else if (viewType == eStatsPanelType.eStatsPanelSeasonRowAchievements.getValue()) {
            ItemStatsAllAchievementsBinding binding = ItemStatsAllAchievementsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new AchievementsViewHolder(binding, activity);
        } else {
            // Unknown view types fall back to a header holder, but this branch does not update
            // vResortViewContainer.
            ItemStatsAllHeaderBinding binding = ItemStatsAllHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new HeaderViewHolder(binding, activity, filters.size());
        }
    }

    /* public api */
    /* this should be called any time the static state of the layout should change */

    public void updateState(List<eStatsPanelType> types, ArrayList<SLSkiSeasonDisplay.SLSkiSeasonFilter> fs, SLSkiSeasonDisplay.SLSkiSeasonFilter sf, SLSkiSeasonDisplay.SLSkiSeasonData sd, SLSkiSeasonDisplay.SLSkiSeasonDay day, String title, String subtitle, String seasonLabel) {
        // Stores the caller's references as given. It does not notify RecyclerView, so the caller
        // has to signal the change before rows redraw.
        panelTypes = types;
        seasonData = sd;
        seasonDay = day;
        filters = fs;
        selectedFilter = sf;

        this.title = title;
        this.subtitle = subtitle;
        this.seasonLabel = seasonLabel;
    }

    /* internal show panels */

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final ItemStatsAllHeaderBinding binding;

        /**
         * Styling happens once per holder. Later binds change only the label text and the
         * change-season visibility.
         */
        HeaderViewHolder(ItemStatsAllHeaderBinding b, Activity a, int nseasons) {
            super(b.getRoot());
            binding = b;

            // The regular font goes on the whole row first, so the bold font set on the season
            // label below overrides it for that view only.
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), b.getRoot(), true);

            binding.tvLabelSeason.setTextColor(SLAndroidAlterraWLAssets.getInstance().headerColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), binding.tvLabelSeason, true);

            binding.tvChangeSeason.setTextColor(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);

            // With zero or one season there is nothing to switch to, so the row gets no ripple and
            // no click handler.
            if (nseasons > 1) {
                TypedValue outValue = new TypedValue();
                // resolveAttribute with resolveRefs true fills resourceId with the theme's ripple
                // drawable, which is then loaded as the row foreground.
                a.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                b.getRoot().setForeground(ContextCompat.getDrawable(a, outValue.resourceId));

                b.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View vw) {
                        postSelectSeason(vw);
                    }
                });
            }
        }


        /**
         * Posts to the default EventBus. Whatever subscribes receives the tapped root as the
         * anchor.
         */
        private void postSelectSeason(View vw) {
            EventBus.getDefault().post(new ACTION_STATS_SELECT_SEASON(vw));
        }

    }

    private void bindHeader(HeaderViewHolder hvh) {
        hvh.binding.tvLabelSeason.setText(seasonLabel);

        // Zero or one filter hides the label entirely with GONE, so it takes no space. More than
        // one makes it visible again on a recycled row.
        if (filters.size() <= 1) {
            hvh.binding.tvChangeSeason.setVisibility(View.GONE);
        } else {
            hvh.binding.tvChangeSeason.setVisibility(View.VISIBLE);
        }
    }

    static class DailySummaryViewHolder extends RecyclerView.ViewHolder {
        final ItemStatsAllDailySummaryBinding binding;
        SLSkiSeasonDisplay.SLSkiSeasonDay seasonDay;

        /**
         * Styles the row and wires a click that opens the detail screen. Which day it opens is
         * decided at click time from the holder's seasonDay.
         */
        DailySummaryViewHolder(ItemStatsAllDailySummaryBinding b, Activity act) {
            super(b.getRoot());
            binding = b;

            // The bold font covers the whole row first. The later calls switch the link and
            // description labels to the regular font.
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), b.getRoot(), true);

            binding.tvTitle.setTextColor(SLAndroidAlterraWLAssets.getInstance().headerColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), binding.tvTitle, true);

            binding.tvViewDetails.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), binding.tvViewDetails, true);

            binding.tvLiftsValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), binding.tvLiftsDescription, true);
            binding.tvTrailsValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), binding.tvTrailsDescription, true);
            binding.tvVertValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), binding.tvVertDescription, true);

            // The listener reads seasonDay when the tap happens, so after a rebind it opens the
            // day most recently set.
            b.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    openDayDetail(vw, act);
                }
            });
        }

        /**
         * Called on every bind, so a recycled holder opens the current day and not the one from
         * its previous position.
         */
        void setSeasonDay(SLSkiSeasonDisplay.SLSkiSeasonDay day) {
            seasonDay = day;
        }

        private void openDayDetail(View vw, Activity a) {
            // A holder that has never received a day ignores taps.
            if (seasonDay != null) {
                // The day is handed over through a static setter before startActivity, so the
                // detail screen can read it when it starts.
                SLStatsDayDetailActivity.setSkiDay(seasonDay);
                a.startActivity(new Intent(a, SLStatsDayDetailActivity.class));
            }
        }
    }

    private void bindDailySummary(DailySummaryViewHolder dsvh) {
        // Without a day the row keeps its inflated text.
        if (seasonDay == null) {
            return;
        }

        dsvh.setSeasonDay(seasonDay);

    	/* fill it in */

        SLResortListEntry entry = SLResortList.getInstance().getResortByGuid(seasonDay.resortGuid);
        // The creation time is first written as a server-format string, then parsed back and shown
        // as a pretty date in the resort's timezone. The resort is found by seasonDay.resortGuid.
        String dateStr = SLTimeUtil.dateToServerString(seasonDay.created);

        // The text becomes the recent-day title resource followed by the pretty date in
        // parentheses.
        dsvh.binding.tvTitle.setText(SLAndroidPlatform.getApplication().getString(R.string.slalterra_title_recent_day) + " (" + SLTimeUtil.serverStringToResortTimeDaysPretty(dateStr, entry.timezone) + ")");

        // Concatenating with an empty string gives plain digits with no grouping. So 1234 shows as
        // "1234", while the season row's NumberFormat shows "1,234" in an en-US locale.
        dsvh.binding.tvLiftsValue.setText("" + seasonDay.numLifts);

        // The singular label is used only for exactly 1. Zero and larger counts take the plural.
        if (seasonDay.numLifts == 1) {
            dsvh.binding.tvLiftsDescription.setText(R.string.lift_cap);
        } else {
            dsvh.binding.tvLiftsDescription.setText(R.string.lifts_cap);
        }

        dsvh.binding.tvTrailsValue.setText("" + seasonDay.numTrails);

        if (seasonDay.numTrails == 1) {
            dsvh.binding.tvTrailsDescription.setText(R.string.trail_cap);
        } else {
            dsvh.binding.tvTrailsDescription.setText(R.string.trails_cap);
        }

        // The number is formatted without a unit. The unit label is chosen separately below from
        // the user's preference.
        dsvh.binding.tvVertValue.setText(SLUnitUtil.verticalFeetToStringNoUnits(seasonDay.verticalDistanceFeet));

        // Any positive imperial setting selects the feet label. Zero or a negative value selects
        // meters.
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            dsvh.binding.tvVertDescription.setText(R.string.vert_ft_cap);
        } else {
            dsvh.binding.tvVertDescription.setText(R.string.vert_m_cap);
        }
    }

    static class LeaderboardsViewHolder extends RecyclerView.ViewHolder {

        /**
         * This holder keeps no binding, because everything it shows is set here.
         */
        LeaderboardsViewHolder(ItemStatsAllLeaderboardsBinding binding, Activity act) {
            super(binding.getRoot());

            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), binding.getRoot(), true);

            DisplayMetrics metrics = act.getResources().getDisplayMetrics();
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // For example, a display density of 2.0 gives an 8-pixel corner radius.
            shape.setCornerRadius(4 * metrics.density); // This is in 'dp' so we convert to pixels here
            shape.setColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
            binding.vLeaderboard.setBackground(shape);

            // The whole row is the tap target for opening the leaderboards screen.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    openLeaderboards(act);
                }
            });
        }

        void openLeaderboards(Activity a) {
            a.startActivity(new Intent(a, SLLeaderboardsActivity.class));
        }

    }

    /**
     * Left empty: the leaderboards row has no per-position content.
     */
    private void bindLeaderboards(LeaderboardsViewHolder lvh) {
    }

    /**
     * The superclass constructor applies the bold font to the whole row, so the regular-font calls
     * here run afterward and override it for the description labels.
     */
    static class DaysLiftsTrailsViewHolder extends SeasonRowViewHolder {

        final ItemStatsAllDaysLiftsTrailsBinding binding;

        DaysLiftsTrailsViewHolder(ItemStatsAllDaysLiftsTrailsBinding binding, Activity act) {
            super(binding.getRoot());
            this.binding = binding;

            // Value labels take the link color and description labels take the regular font, a
            // pattern repeated for days, lifts and trails.
            binding.tvDaysValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), binding.tvDaysDescription, true);

            binding.tvLiftsValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), binding.tvLiftsDescription, true);
            binding.tvTrailsValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), binding.tvTrailsDescription, true);

            // Each listener reads the holder's seasonData when tapped. That field is null at
            // construction and filled by bind, so taps reflect the latest bind.
            binding.vDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    showSeasonDays(vw, act, seasonData);
                }
            });

            binding.vLifts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    showSeasonLifts(vw, act, seasonData);
                }
            });
            binding.vTrails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    showSeasonTrails(vw, act, seasonData);
                }
            });
        }


        /**
         * Taps are ignored when the season has no days. Otherwise the day list is handed over,
         * together with the holder's title, subtitle and whether the season spans more than one
         * resort, before the day-list screen opens with mode 1.
         */
        private void showSeasonDays(View vw, Activity a, SLSkiSeasonDisplay.SLSkiSeasonData sd) {
            if (seasonData.numDays == 0) {
                return;
            }
            SLStatsDayListActivity.setSkiDays(SLSkiSeasonDisplay.getInstance().dayArrayFromSeason(sd), title, subtitle, sd.numResorts > 1);
            openDayList(1, a);
        }

        /**
         * Same guard and handover as the days cell, but it sends the season's lift list to the
         * object-list screen with mode 9.
         */
        private void showSeasonLifts(View vw, Activity a, SLSkiSeasonDisplay.SLSkiSeasonData sd) {
            if (seasonData.numDays == 0) {
                return;
            }
            SLStatsObjListActivity.setSkiObjects(SLSkiSeasonDisplay.getInstance().liftArrayFromSeason(sd), title, subtitle, sd.numResorts > 1);
            openObjList(9, a);
        }

        /**
         * Sends the season's trail list to the object-list screen with mode 2, after the same
         * zero-days guard.
         */
        private void showSeasonTrails(View vw, Activity a, SLSkiSeasonDisplay.SLSkiSeasonData sd) {
            if (seasonData.numDays == 0) {
                return;
            }
            SLStatsObjListActivity.setSkiObjects(SLSkiSeasonDisplay.getInstance().trailArrayFromSeason(sd), title, subtitle, sd.numResorts > 1);
            openObjList(2, a);
        }

    }

    private void bindDaysLiftsTrails(DaysLiftsTrailsViewHolder dltvh) {
        // Binding first keeps the holder's fields in step with what its click handlers use. The
        // adapter's subtitle and seasonLabel arrive in the holder as its title and subtitle.
        dltvh.bind(seasonData, selectedFilter, subtitle, seasonLabel);

        // The integer NumberFormat follows the default locale's grouping, so 12345 shows as
        // "12,345" in en-US.
        dltvh.binding.tvDaysValue.setText(NumberFormat.getIntegerInstance().format(seasonData.numDays));

        dltvh.binding.tvLiftsValue.setText(NumberFormat.getIntegerInstance().format(seasonData.numLifts));
        if (seasonData.numLifts == 1) {
            dltvh.binding.tvLiftsDescription.setText(R.string.lift_cap);
        } else {
            dltvh.binding.tvLiftsDescription.setText(R.string.lifts_cap);
        }

        dltvh.binding.tvTrailsValue.setText(NumberFormat.getIntegerInstance().format(seasonData.numTrails));
        // The days label is chosen here using the same exactly-one-is-singular rule as lifts and
        // trails.
        if (seasonData.numDays == 1) {
            dltvh.binding.tvDaysDescription.setText(R.string.day_cap);
        } else {
            dltvh.binding.tvDaysDescription.setText(R.string.days_cap);
        }

        if (seasonData.numTrails == 1) {
            dltvh.binding.tvTrailsDescription.setText(R.string.trail_cap);
        } else {
            dltvh.binding.tvTrailsDescription.setText(R.string.trails_cap);
        }
    }

    static class DifficultyViewHolder extends SeasonRowViewHolder {
        final ItemStatsAllDifficultyBinding binding;
        /**
         * Kept so the chart colors can be loaded from this activity's resources whenever the row
         * is rebound.
         */
        final Activity activity;

        DifficultyViewHolder(ItemStatsAllDifficultyBinding binding, Activity act) {
            super(binding.getRoot());
            this.binding = binding;
            this.activity = act;

            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), binding.tvDifficultyDescription, true);

            binding.vDifficulty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    showSeasonDifficulties(vw, act, seasonData);
                }
            });
        }

        /**
         * Terrain counts toward intermediate and expert counts toward advanced. For example,
         * beginner 3, intermediate 4, terrain 1, advanced 2, expert 0 and 10 trails give values
         * [3, 5, 2] in green, blue and black.
         */
        void updateDifficultyChart() {
            int numTrails = seasonData.numTrails;
            int numBeginner = seasonData.numBeginner;
            int numIntermediate = seasonData.numIntermediate + seasonData.numTerrain;
            int numAdvanced = seasonData.numAdvanced + seasonData.numExpert;

            int colorGreen = ResourcesCompat.getColor(activity.getResources(), R.color.slalterra_pie_easy_green, null);
            int colorBlue = ResourcesCompat.getColor(activity.getResources(), R.color.slalterra_pie_intermediate_blue, null);
            int colorBlack = ResourcesCompat.getColor(activity.getResources(), R.color.slalterra_pie_advanced_black, null);
            int colorGray = ResourcesCompat.getColor(activity.getResources(), R.color.slalterra_pie_gray, null);

            List<Integer> values = new ArrayList<Integer>();
            List<Integer> colors = new ArrayList<Integer>();

            // Categories with a zero count are skipped in both lists at once, so values and colors
            // always stay the same length and in the same order. If there are trails but all three
            // categories are zero, both lists go to the chart empty.
            if (numTrails > 0) {
                if (numBeginner > 0) {
                    values.add(numBeginner);
                    colors.add(colorGreen);
                }
                if (numIntermediate > 0) {
                    values.add(numIntermediate);
                    colors.add(colorBlue);
                }
                if (numAdvanced > 0) {
                    values.add(numAdvanced);
                    colors.add(colorBlack);
                }
                binding.vDifficultyChart.forceZeroPercent(false);
            } else {
                colors.add(colorGray);
                values.add(10);
                binding.vDifficultyChart.forceZeroPercent(true);
            }

            binding.vDifficultyChart.setValues(values, colors);
        }

        /**
         * Uses the same zero-days guard, then sends the difficulty list to the object-list screen
         * with mode 6.
         */
        private void showSeasonDifficulties(View vw, Activity a, SLSkiSeasonDisplay.SLSkiSeasonData sd) {
            if (seasonData.numDays == 0) {
                return;
            }
            SLStatsObjListActivity.setSkiObjects(SLSkiSeasonDisplay.getInstance().difficultyArrayFromSeason(sd), title, subtitle, sd.numResorts > 1);
            openObjList(6, a);
        }

    }

    /**
     * bind has to run before the chart update, because updateDifficultyChart reads the holder's
     * seasonData.
     */
    private void bindDifficulty(DifficultyViewHolder dvh) {
        dvh.bind(seasonData, selectedFilter, subtitle, seasonLabel);
        dvh.updateDifficultyChart();
    }

    static class DistVertDurViewHolder extends SeasonRowViewHolder {

        final ItemStatsAllDistVertDurBinding binding;

        DistVertDurViewHolder(ItemStatsAllDistVertDurBinding binding, Activity act) {
            super(binding.getRoot());
            this.binding = binding;

            // Each of the three cells opens the day list sorted by its own measure. Every listener
            // reads seasonData at tap time.
            binding.vVert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    showVerticalDays(vw, act, seasonData);
                }
            });

            binding.tvDistanceValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), binding.tvDistanceDescription, true);
            binding.tvVertValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), binding.tvVertDescription, true);
            binding.tvDurationValue.setTextColor(SLAndroidAlterraWLAssets.getInstance().linkButtonColor);
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), binding.tvDurationDescription, true);

            binding.vDistance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    showDistanceDays(vw, act, seasonData);
                }
            });
            binding.vDuration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    showDurationDays(vw, act, seasonData);
                }
            });
        }


        /**
         * Sends days ordered by distance to the day-list screen with mode 3, unless the season has
         * no days.
         */
        private void showDistanceDays(View vw, Activity a, SLSkiSeasonDisplay.SLSkiSeasonData sd) {
            if (seasonData.numDays == 0) {
                return;
            }
            SLStatsDayListActivity.setSkiDays(SLSkiSeasonDisplay.getInstance().dayDistanceArrayFromSeason(sd), title, subtitle, sd.numResorts > 1);
            openDayList(3, a);
        }

        /**
         * Sends days ordered by duration to the day-list screen with mode 2, under the same guard.
         */
        private void showDurationDays(View vw, Activity a, SLSkiSeasonDisplay.SLSkiSeasonData sd) {
            if (seasonData.numDays == 0) {
                return;
            }
            SLStatsDayListActivity.setSkiDays(SLSkiSeasonDisplay.getInstance().dayDurationArrayFromSeason(sd), title, subtitle, sd.numResorts > 1);
            openDayList(2, a);
        }


        /**
         * Sends days ordered by vertical feet to the day-list screen with mode 4, under the same
         * guard.
         */
        private void showVerticalDays(View vw, Activity a, SLSkiSeasonDisplay.SLSkiSeasonData sd) {
            if (seasonData.numDays == 0) {
                return;
            }
            SLStatsDayListActivity.setSkiDays(SLSkiSeasonDisplay.getInstance().dayVerticalFeetArrayFromSeason(sd), title, subtitle, sd.numResorts > 1);
            openDayList(4, a);
        }

    }

    private void bindDistVertDur(DistVertDurViewHolder dvdvh) {
        dvdvh.bind(seasonData, selectedFilter, subtitle, seasonLabel);

        // The unit labels follow the same preference test as the daily summary: a positive value
        // means feet and miles, otherwise meters and kilometers.
        if (SLAppPrefs.getInstance().getImperialUnits() > 0) {
            dvdvh.binding.tvVertDescription.setText(R.string.vert_ft_cap);
            dvdvh.binding.tvDistanceDescription.setText(R.string.miles_cap);
        } else {
            dvdvh.binding.tvVertDescription.setText(R.string.vert_m_cap);
            dvdvh.binding.tvDistanceDescription.setText(R.string.km_cap);
        }

        // The stored values are in feet, miles and hours. SLUnitUtil turns each into a number
        // string without a unit, while the labels above supply the unit.
        dvdvh.binding.tvVertValue.setText(SLUnitUtil.verticalFeetToStringNoUnits(seasonData.verticalDistanceFeet));
        dvdvh.binding.tvDistanceValue.setText(SLUnitUtil.distanceMilesToStringNoUnits(seasonData.linearDistanceMiles));
        dvdvh.binding.tvDurationValue.setText(SLUnitUtil.hoursToStringNoUnits(seasonData.durationHours));
    }

    // top level item

    static class LegalViewHolder extends RecyclerView.ViewHolder {

        /**
         * Its only setup is an italic sans-serif font on the whole row. No bind branch exists for
         * this type.
         */
        LegalViewHolder(ItemStatsLegalBinding binding, Activity act) {
            super(binding.getRoot());

            SLViewUtil.setFontFamilyForView(Typeface.create("sans-serif", Typeface.ITALIC), binding.getRoot(), true);
        }
    }

    /**
     * Built like the leaderboards row: a bold font, a rounded background in the call-to-action
     * color and a row-wide tap that opens the achievements screen.
     */
    static class AchievementsViewHolder extends RecyclerView.ViewHolder {

        AchievementsViewHolder(ItemStatsAllAchievementsBinding binding, Activity act) {
            super(binding.getRoot());

            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), binding.getRoot(), true);

            DisplayMetrics metrics = act.getResources().getDisplayMetrics();
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(4 * metrics.density); // This is in 'dp' so we convert to pixels here
            shape.setColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
            binding.vAchievement.setBackground(shape);

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vw) {
                    openAchievements(act);
                }
            });
        }

        void openAchievements(Activity a) {
            a.startActivity(new Intent(a, SLAchievementsActivity.class));
        }

    }

    /**
     * Left empty: the achievements row has no per-position content.
     */
    private void bindAchievements(AchievementsViewHolder avh) {
    }

    // mid level row types

    abstract static class SeasonRowViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are null until the first bind. The subclasses' click handlers dereference
         * seasonData, so bind must run before any tap.
         */
        SLSkiSeasonDisplay.SLSkiSeasonData seasonData;
        SLSkiSeasonDisplay.SLSkiSeasonFilter seasonFilter;
        String title;
        String subtitle;

        /**
         * The bold font is set on the whole row here. Subclass constructors run after this
         * returns, so their font calls on single views take precedence.
         */
        SeasonRowViewHolder(View v) {
            super(v);

            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getBoldFont(), v, true);
        }

        /**
         * The parameters are stored by position: st becomes title and lt becomes subtitle. Those
         * two fields are what the list screens receive.
         */
        void bind(SLSkiSeasonDisplay.SLSkiSeasonData sd, SLSkiSeasonDisplay.SLSkiSeasonFilter sf, String st, String lt) {
            seasonData = sd;
            seasonFilter = sf;
            title = st;
            subtitle = lt;
        }

        /**
         * Only the mode goes in the intent. Callers set the object data through the screen's
         * static setter first, so it is in place before startActivity.
         */
        void openObjList(int mode, Activity a) {
            Intent intent = new Intent(a, SLStatsObjListActivity.class);
            intent.putExtra(SLAppIntents.EXTRA_INT_MODE, mode);
            a.startActivity(intent);
        }

        /**
         * The mode is passed as an int extra. The day data has already been set through
         * SLStatsDayListActivity.setSkiDays by the caller.
         */
        void openDayList(int mode, Activity a) {
            Intent intent = new Intent(a, SLStatsDayListActivity.class);
            intent.putExtra(SLAppIntents.EXTRA_INT_MODE, mode);
            a.startActivity(intent);
        }
    }
}
