/*
 * Adapts a list of SLSeasonDetailData rows for the stats list screens, choosing the row layout
 * from a type the caller passes with the list. setItemList replaces the rows and the layout type
 * together and redraws everything. An empty list becomes one "no data" row; otherwise each row
 * shows its group header only where the group changes, an optional icon, a title and a value. Rows
 * that carry a day open SLStatsDayDetailActivity for that day, handing the day over through its
 * static setter.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the stats lists (SLStatsDayListActivity, SLStatsObjListActivity). The item layout type
 * chooses the row layout: 1 days, 3 day values, 5 lifts, 7 runs. A row starts its group's header
 * when the header differs from the row above; a day row opens that day's detail.
 */
public class SLSeasonDetailAdapter extends RecyclerView.Adapter<SLSeasonDetailAdapter.DetailViewHolder> {

    private final Activity activity;
    /**
     * Replaced as a whole by setItemList and never changed in place.
     */
    private List<SLSeasonDetailData> items = new ArrayList<>();
    private int itemLayoutType = 1;

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        final TextView header;
        final ImageView icon;
        final TextView title;
        final TextView value;

        DetailViewHolder(View v) {
            super(v);
            header = v.findViewById(R.id.tv_date);
            icon = v.findViewById(R.id.iv_objtypeicon);
            title = v.findViewById(R.id.tv_title);
            value = v.findViewById(R.id.tv_detail);
        }
    }

    public SLSeasonDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public void setItemList(List itemList, int itemLayoutType) {
        this.items = new ArrayList<SLSeasonDetailData>(itemList);
        this.itemLayoutType = itemLayoutType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one row, the "no data" row of view type 0.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.isEmpty() ? 0 : itemLayoutType;
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0 maps to the no-data layout, 1 to days, 5 to lifts and 7 to runs; any other number,
        // such as 3, falls through to the generic detail layout.
        int layout;
        if (viewType == 0)
            layout = R.layout.slitem_stats_no_data;
        else if (viewType == 1)
            layout = R.layout.slitem_stats_one_resort_day;
        else if (viewType == 5)
            layout = R.layout.slitem_stats_one_resort_lifts;
        else if (viewType == 7)
            layout = R.layout.slitem_stats_one_resort_runs;
        else
            layout = R.layout.slitem_stats_one_resort_detail;
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), v, true);
        return new DetailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        if (items.isEmpty())
            return;
        final SLSeasonDetailData item = items.get(position);
        // The header shows only when it differs from the row above; for headers "Jan 3", "Jan 3",
        // "Jan 4" it is shown, hidden, shown. The row above must have a non-null groupHeader,
        // since equals is called on it.
        boolean startsGroup = position == 0 || !items.get(position - 1).groupHeader.equals(item.groupHeader);
        holder.header.setVisibility(startsGroup ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden, so a recycled view never keeps an old
        // header.
        holder.header.setText(item.groupHeader);
        holder.title.setText(item.title);
        holder.value.setText(item.value);
        // An iconResId of 0 means the row has no icon, and the icon view is removed from the
        // layout.
        if (item.iconResId != 0) {
            holder.icon.setImageResource(item.iconResId);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // Only rows with a day are tappable; the listener is cleared on the others because a
        // recycled view may still carry a day row's listener.
        if (item.day != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The day is stored before the activity starts, since the detail screen reads
                    // it in onCreate.
                    SLStatsDayDetailActivity.setSkiDay(item.day);
                    activity.startActivity(new Intent(activity, SLStatsDayDetailActivity.class));
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }
}
