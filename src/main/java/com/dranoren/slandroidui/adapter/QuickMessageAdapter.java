/*
 * Shows the saved quick messages as tappable rows. Tapping a row sends that text as the local
 * user's message to the current group. The send adds the message to the group, pushes it to the
 * server through SLServerComm, logs an analytics event, posts an EventBus trigger and closes the
 * activity. The list comes from SLAppPrefs only when loadOrReloadMessages is called.
 */
package com.dranoren.slandroidui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidplatform.SLMessageEvents;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGroup;
import com.dranoren.slandroidplatform.servercomm.SLServerComm;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.databinding.ItemQuickMessageBinding;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuickMessageAdapter extends RecyclerView.Adapter<QuickMessageAdapter.QuickMessageViewHolder> {

    /**
     * This stays null until loadOrReloadMessages runs, and getItemCount reads it without a check,
     * so that method must be called before the RecyclerView asks for its count.
     */
    private List messages;
    private final Activity activity;

    class QuickMessageViewHolder extends RecyclerView.ViewHolder {
        final ItemQuickMessageBinding binding;

        public QuickMessageViewHolder( ItemQuickMessageBinding _binding, Activity _activity ) {
            super( _binding.getRoot());
            binding = _binding;

            binding.tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sendMessage(_activity);
                }
            });

            binding.tvMessage.setTypeface(SLAndroidUI.getInstance().getFont());
            binding.tvMessage.setTextColor( SLAndroidUI.getInstance().generalButtonTextColor  );
            binding.tvMessage.setBackgroundColor( SLAndroidUI.getInstance().generalButtonColor );
        }

        /**
         * The message is built in the same form as an own message in the group chat, with type
         * BubbleTypeMine and the local user's guid. That way it shows in the own-message bubble
         * once stored.
         */
        private void sendMessage( Activity activity ) {
            SLGroup curGroup = SLDataMgr.getInstance().getCurGroup();
            // With no current group nothing is sent and the activity stays open.
            if ( null == curGroup ) {
                return;
            }
            // The text is read at tap time from the holder's current position, so a reloaded or
            // recycled list sends what the row is showing now.
            String quickMessage = ( String )messages.get( getAdapterPosition() );

            SLGroup.SLGroupMsg msg = new SLGroup.SLGroupMsg();
            msg.msg = quickMessage;
            // aux carries the sender's first name next to the guid.
            msg.aux = SLDataMgr.getInstance().userLocal.firstName;
            msg.timestamp = new Date();
            msg.type = SLGroup.BubbleType.BubbleTypeMine;
            msg.userGuid = SLDataMgr.getInstance().userLocal.guid.guid;
            msg.parseForHashtag();

            // The message is stored in the local group before it is sent to the server, so it is
            // in the group's message list before the trigger event below is posted.
            curGroup.addGroupMessage( msg );

            String strTemp = msg.msg;
            SLServerComm.getInstance().messageUpdate.doMessageUpdate( strTemp );

            Hashtable<String, String> h = new Hashtable<>();
            // The event records which group the quick message went to, using the group's guid
            // string.
            h.put( "Group", curGroup.guid.guid );
            SLAndroidPlatform.getInstance().trackEvent( "Sent Quick Message", h );

            // This tells other subscribers that a local message was added, so other parts of the
            // app can react to it.
            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_LOCAL_MESSAGE_TRIGGER());

            // The picker screen closes after a send, so only one quick message is sent per visit.
            activity.finish();
        }
    }

    public QuickMessageAdapter( Activity _activity ){
        activity = _activity;
    }

    @Override
    public int getItemCount(){
        return messages.size();
    }

    /**
     * This replaces the list reference with what SLAppPrefs returns now and redraws all rows. Use
     * it after the messages are edited elsewhere.
     */
    public void loadOrReloadMessages(){

        messages = SLAppPrefs.getInstance().getQuickMessages();

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull QuickMessageViewHolder holder, int position) {
        String msg = ( String )messages.get( position );
        holder.binding.tvMessage.setText( msg );
    }

    @NonNull
    @Override
    public QuickMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemQuickMessageBinding binding =
                ItemQuickMessageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        QuickMessageViewHolder vh = new QuickMessageViewHolder( binding, activity );
        return vh;
    }

}
