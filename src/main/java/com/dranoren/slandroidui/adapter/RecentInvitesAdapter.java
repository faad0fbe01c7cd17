/*
 * Lists recent invites stored in SLAppPrefs, each as a comma-joined row of contact names with a
 * local send time. Tapping a row posts that invite's contacts on the EventBus and closes the
 * activity, so a subscriber can reuse the contact set. The holder gets the contacts it hands over
 * from the last bind, not from its position.
 */
package com.dranoren.slandroidui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.SLUtils;
import com.dranoren.slandroidui.databinding.ItemInviteBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecentInvitesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is read once when the adapter is built, so invites stored later do not show until a
     * new adapter is made.
     */
    private final ArrayList recentInvites;
    private final Activity activity;

    public static class ContactVH extends RecyclerView.ViewHolder {

        final ItemInviteBinding binding;
        /**
         * This is set in onBindViewHolder, so a recycled holder always sends the invite it is
         * showing now.
         */
        List contacts;

        public ContactVH( ItemInviteBinding _binding, Activity _activity ) {
            super( _binding.getRoot());
            binding = _binding;
            final Activity activity = _activity;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new SLUtils.ACTION_CONTACTS_FROM_INVITE( contacts ) );
                    // The activity is closed right after posting, so the receiver must handle the
                    // event outside this screen.
                    activity.finish();
                }
            });

            binding.tvTimestamp.setTypeface(SLAndroidUI.getInstance().getFont());
            binding.tvName.setTypeface(SLAndroidUI.getInstance().getFont());
        }
    }

    public RecentInvitesAdapter( Activity _activity )  {
        recentInvites = SLAppPrefs.getInstance().getRecentInvites();
        activity = _activity;
    }

    @Override
    public int getItemCount(){
        return recentInvites.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SLAppPrefs.SLRecentInvite invite = (SLAppPrefs.SLRecentInvite ) recentInvites.get( position );

        List contacts = invite.maContacts;
        List<String> displays = new ArrayList<>();
        for( Object _obj : contacts ) {
            SLAppPrefs.SLRecentContact contact = ( SLAppPrefs.SLRecentContact )_obj;
            displays.add( contact.mDisplay );
        }
        // The display names are joined in list order, so contacts Ann and Bob give "Ann, Bob", and
        // an invite with no contacts shows an empty name line.
        String result = TextUtils.join(", ", displays );

        ContactVH vh = ( ContactVH )holder;
        vh.contacts = contacts;

        // Stored timestamps are server-format strings, so they are parsed back into a Date before
        // formatting.
        Date date = SLTimeUtil.serverStringToDate( invite.mTimestamp );
        SimpleDateFormat format = null;
        // Both patterns use a two-digit year and a 12-hour clock with an AM/PM marker. They differ
        // only in day-before-month versus month-before-day order.
        if ( SLTimeUtil.isEuropeanFormatting() ) {
            format = new SimpleDateFormat("d/M/yy, h:mm a" );
        }
        else {
            format = new SimpleDateFormat("M/d/yy, h:mm a" );
        }

        // The device's current time zone is used, so the shown time is local, whatever zone the
        // parse used.
        format.setTimeZone( Calendar.getInstance().getTimeZone() );
        String displayDate = format.format( date );
        vh.binding.tvTimestamp.setText( displayDate );

        vh.binding.tvName.setText( result);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemInviteBinding binding =
                ItemInviteBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        ContactVH vh = new ContactVH( binding, activity );
        return vh;
    }

}
