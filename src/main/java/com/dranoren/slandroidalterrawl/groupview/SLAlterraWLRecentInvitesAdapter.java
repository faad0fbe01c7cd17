/*
 * Lists the recent group invites stored in SLAppPrefs, taking a snapshot once when the adapter is
 * built. Each row shows the invite's time in a friendly day format and its contacts' first names
 * joined by commas. Tapping a row posts ACTION_CONTACTS_FROM_INVITE with that invite's contacts
 * and closes the host activity.
 */
package com.dranoren.slandroidalterrawl.groupview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.SLUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SLAlterraWLRecentInvitesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * The list is read only in the constructor, so invites saved later appear only with a new
     * adapter.
     */
    private final ArrayList recentInvites;

    public SLAlterraWLRecentInvitesAdapter(Activity activity) {
        this.activity = activity;
        recentInvites = SLAppPrefs.getInstance().getRecentInvites();
    }

    @Override
    public int getItemCount() {
        return recentInvites.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SLAppPrefs.SLRecentInvite r = (SLAppPrefs.SLRecentInvite) recentInvites.get(position);
        List<SLAppPrefs.SLRecentContact> contacts = r.maContacts;

        List<String> contactNames = new ArrayList<>();
        for (SLAppPrefs.SLRecentContact contact : contacts) {
            contactNames.add(contact.mFirstname);
        }
        // For example, first names Ann and Bo give "Ann, Bo".
        String names = TextUtils.join(", ", contactNames);

        SLAlterraWLRecentInvitesAdapter.ContactVH vh = (SLAlterraWLRecentInvitesAdapter.ContactVH) holder;
        // The holder keeps the contacts of the invite it last showed, and its click listener reads
        // them.
        vh.contacts = contacts;
        vh.timestampView.setText(SLTimeUtil.serverStringToDeviceTimeDaysPretty(r.mTimestamp));
        vh.nameView.setText(names);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sl_recent_group, parent, false);
        return new SLAlterraWLRecentInvitesAdapter.ContactVH(view, activity);
    }

    public static class ContactVH extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView nameView;
        public List<SLAppPrefs.SLRecentContact> contacts;

        public ContactVH(View itemView, Activity activity) {
            super(itemView);

            this.timestampView = itemView.findViewById(R.id.tv_timestamp);
            this.nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event receives a new list, but the contact objects in it are the same
                    // ones the row holds, so the mDisplay values set here are visible through
                    // both.
                    List<SLAppPrefs.SLRecentContact> contactsCopy = new ArrayList<>(contacts);

                    // Update firstname/lastname for display
                    for (SLAppPrefs.SLRecentContact contact : contactsCopy) {
                        // Contacts with an empty first name get "??". All others get their first
                        // name in upper case.
                        if (contact.mFirstname.isEmpty() && contact.mFirstname.isEmpty()) {
                            contact.mDisplay = "??";
                        } else if (contact.mLastname.isEmpty()) {
                            contact.mDisplay = contact.mFirstname.toUpperCase();
                        } else {
                            contact.mDisplay = contact.mFirstname.toUpperCase();
                        }
                    }

                    EventBus.getDefault().post(new SLUtils.ACTION_CONTACTS_FROM_INVITE(contactsCopy));
                    // The host screen is closed once the selection has been posted.
                    activity.finish();
                }
            });

            // The fonts and colour are applied once per holder, not on each bind.
            timestampView.setTypeface(SLAndroidUI.getInstance().getFont());
            nameView.setTypeface(SLAndroidAlterraWL.getRegularFont());
            timestampView.setTextColor(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
        }
    }
}
