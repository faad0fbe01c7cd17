/*
 * Shows the chat of the current group as a RecyclerView. Own messages go in one bubble and other
 * members' messages in another, with a timestamp header that is shown only when it changes.
 * loadMessages fills the list from the current group in SLDataMgr and clears the group's unread
 * count. addMessage appends single messages after that.
 */
package com.dranoren.slandroidui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGroup;
import com.dranoren.slandroidplatform.datamgr.SLTimeUtil;
import com.dranoren.slandroidplatform.datamgr.SLUser;
import com.dranoren.slandroidui.R;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.databinding.ListItemGroupMessageBinding;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageAdapter extends RecyclerView.Adapter<GroupMessageAdapter.GroupMessageViewHolder> {

    private final Activity activity;

    /**
     * This list is owned by the adapter and starts empty, so getItemCount is 0 until loadMessages
     * or addMessage runs.
     */
    private final List messages;

    static class GroupMessageViewHolder extends RecyclerView.ViewHolder {
        final ListItemGroupMessageBinding binding;

        GroupMessageViewHolder(ListItemGroupMessageBinding _binding) {
            super(_binding.getRoot());
            binding = _binding;
            binding.tvTimestamp.setTypeface(SLAndroidUI.getInstance().getFont());
            binding.tvMessageMine.setTypeface(SLAndroidUI.getInstance().getFont());
            binding.tvMessageOther.setTypeface(SLAndroidUI.getInstance().getFont());
        }
    }

    public GroupMessageAdapter( Activity _activity ){
        activity = _activity;
        messages = new ArrayList<SLGroup.SLGroupMsg>();
    }

    /**
     * The whole list is redrawn, not just the new row, so the previous row's timestamp choice is
     * also worked out again.
     */
    public void addMessage( SLGroup.SLGroupMsg msg ){
        messages.add( msg );
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        return messages.size();
    }

    /**
     * The list is emptied first, so calling this again does not duplicate messages. If there is no
     * current group, the list stays empty and the view is still refreshed.
     */
    public void loadMessages(){
        messages.clear();

        SLGroup group = SLDataMgr.getInstance().getCurGroup();
        if ( group != null ) {
            List local = group.getAllGroupMessages();
            messages.addAll( local );
            // Loading the messages counts as reading them, so the group's unread counter is reset
            // here.
            group.clearNumUnreadMessages();
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull GroupMessageViewHolder holder, int position) {
        SLGroup.SLGroupMsg msg = (SLGroup.SLGroupMsg)messages.get( position );

        // Only show the timestamp when it differs from the previous message's
        String msgDate = SLTimeUtil.serverStringToDeviceDayHours( SLTimeUtil.dateToServerString( msg.timestamp ) );
        // Both timestamps are turned into a server string and then into the device day/hour text,
        // so two messages that format to the same text share one header. The first row has no
        // previous message and always shows its timestamp.
        boolean drawTimestamp = true;
        if ( position > 0) {
            SLGroup.SLGroupMsg prevMsg = (SLGroup.SLGroupMsg) messages.get(position-1);
            String prevMsgDate = SLTimeUtil.serverStringToDeviceDayHours( SLTimeUtil.dateToServerString( prevMsg.timestamp ) );
            if ( msgDate.equals( prevMsgDate )) {
                drawTimestamp = false;
            }
        }

        if ( drawTimestamp ) {
            holder.binding.tvTimestamp.setText(msgDate);
            holder.binding.tvTimestamp.setVisibility(View.VISIBLE);
        }
        else {
            // GONE rather than INVISIBLE, so rows without a header take up no space.
            holder.binding.tvTimestamp.setVisibility(View.GONE);
        }
        // Each row holds both bubbles, and exactly one is made visible, so a recycled row never
        // shows the other kind's stale text.
        if ( msg.type == SLGroup.BubbleType.BubbleTypeMine ) {
            holder.binding.tvMessageMine.setText( msg.msg );
            holder.binding.tvMessageMine.setVisibility(View.VISIBLE);
            holder.binding.tvMessageOther.setVisibility(View.GONE);

            int linkify = Linkify.WEB_URLS | Linkify.PHONE_NUMBERS;
            // Linkify runs after setText because it marks links in the text that is already there.
            // It finds web URLs and phone numbers.
            Linkify.addLinks(holder.binding.tvMessageMine, linkify);
            // Own messages use white links and other members' messages use black links.
            holder.binding.tvMessageMine.setLinkTextColor(Color.parseColor("#ffffff"));
            holder.binding.tvMessageMine.setTextIsSelectable(true);
        }
        else {
            // The sender's first name is found by looking up the message's user guid in the
            // current group. It is then formatted together with the text through the message_spec
            // string resource.
            SLUser user = SLDataMgr.getInstance().getCurGroup().getUserByGuid( msg.userGuid );
          holder.binding.tvMessageOther.setText( activity.getString( R.string.message_spec, user.firstName, msg.msg ) );
          holder.binding.tvMessageOther.setVisibility(View.VISIBLE);
          holder.binding.tvMessageMine.setVisibility(View.GONE);

          int linkify = Linkify.WEB_URLS | Linkify.PHONE_NUMBERS;
          Linkify.addLinks(holder.binding.tvMessageOther, linkify);
          holder.binding.tvMessageOther.setLinkTextColor(Color.parseColor("#000000"));
          holder.binding.tvMessageOther.setTextIsSelectable(true);
        }

    }

    @NonNull
    @Override
    public GroupMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListItemGroupMessageBinding binding =
                ListItemGroupMessageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        GroupMessageViewHolder vh = new GroupMessageViewHolder( binding );
        return vh;
    }



}
