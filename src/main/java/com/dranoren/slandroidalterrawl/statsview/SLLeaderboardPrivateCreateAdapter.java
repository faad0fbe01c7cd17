/*
 * Displays the create screen's people list, one row per person with initials image, display text
 * and number. The list is the activity's own persons instance, so removeAt deletes from the same
 * data the activity later counts and messages, and the activity calls the notify methods after its
 * own additions.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.util.List;

/**
 * Adapter for the people to add to a private leaderboard
 */
public class SLLeaderboardPrivateCreateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Passed to each view holder, which stores nothing from it.
     */
    private final Activity activity;
    /**
     * Raw list shared by reference with the activity; entries are cast back to
     * LeaderboardAddPerson when bound.
     */
    private final List people;

    public SLLeaderboardPrivateCreateAdapter(Activity context, List<SLLeaderboardPrivateCreateActivity.LeaderboardAddPerson> personList)
    {
        super();
        activity = context;
        people = personList;
    }

    @Override
    public int getItemCount()
    {
        return people.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Position indexes straight into the shared list, so its order is the sorted order set by
        // the activity.
        SLLeaderboardPrivateCreateActivity.LeaderboardAddPerson personWrapper = (SLLeaderboardPrivateCreateActivity.LeaderboardAddPerson)people.get(position);

        EventItemVH vh = (EventItemVH)holder;
        vh.nameText.setText(personWrapper.display);
        vh.phoneText.setText(personWrapper.smsNumber);
        // The image comes from loadBitmap, which each adding path calls before the row binds.
        vh.avatar.setImageBitmap(personWrapper.image);

        // Set on each bind, replacing the regular font the holder applied to the whole row.
        vh.nameText.setTypeface(SLAndroidUI.getInstance().getFont());
        vh.phoneText.setTypeface(SLAndroidUI.getInstance().getFont());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false, since the RecyclerView attaches rows itself.
        View eventView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sllist_item_add_person, parent, false);

        return new EventItemVH(eventView, activity);
    }

    /**
     * Remove At
     * @param position
     */
    public void removeAt(int position)
    {
        // Removes from the shared list first so getItemCount already reflects the removal when
        // notified.
        people.remove(position);
        // A single-item notify lets the swipe end in a remove animation instead of a full redraw.
        notifyItemRemoved(position);
    }

    public static class EventItemVH extends RecyclerView.ViewHolder
    {
        ImageView avatar;
        TextView nameText;
        TextView phoneText;

        public EventItemVH(@NonNull View itemView, Activity activity)
        {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            phoneText = itemView.findViewById(R.id.tv_phone);
            // Sets the regular font on every view in the row once, when the holder is created.
            SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), itemView, true);
        }
    }
}
