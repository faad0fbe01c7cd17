/*
 * Lets the user edit the stored quick messages in place, with one numbered EditText per message.
 * Edits go straight into the list read from SLAppPrefs when the adapter is built and set a dirty
 * flag. The edits are written back only when the owner calls updatePrefs. A per-holder updating
 * flag keeps the adapter's own setText calls during binding from counting as user edits.
 */
package com.dranoren.slandroidui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.SLAppPrefs;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.databinding.ItemEditMessageBinding;

import java.util.ArrayList;

public class EditMessagesAdapter extends RecyclerView.Adapter<EditMessagesAdapter.EditMessageViewHolder> {

    /**
     * This is set by any user edit and cleared once updatePrefs has saved, so repeated updatePrefs
     * calls with no edits in between do not write again.
     */
    private boolean dirty = false;
    /**
     * The list is read once when the adapter is created and changed in place by the text watchers.
     * It is the list given to setQuickMessages when saving.
     */
    private final ArrayList quickMessages = SLAppPrefs.getInstance().getQuickMessages();

    public EditMessagesAdapter( ){
    }

    @Override
    public int getItemCount(){
        return quickMessages.size();
    }

    /**
     * Nothing is saved unless this is called, so the hosting screen must call it, for example when
     * it closes, or the edits are lost.
     */
    public void updatePrefs() {
        if ( dirty ) {
            SLAppPrefs.getInstance().setQuickMessages( quickMessages );
            dirty = false;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull EditMessageViewHolder holder, int position) {
        String msg = ( String )quickMessages.get( position );

        // The updating flag is very important, as it prevents an infinite loop.
        // Setting EditText content generates a TextWatcher event, which will
        // cause the content to be saved in the model.
        holder.updating = true;

        // The index shown counts from one, so position 0 shows "1".
        holder.binding.tvIndex.setText( Integer.toString( position+1) );
        holder.binding.etInput.setText( msg );

        holder.updating = false;

    }

    @NonNull
    @Override
    public EditMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemEditMessageBinding binding =
                ItemEditMessageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        EditMessageViewHolder vh = new EditMessageViewHolder( binding );
        return vh;
    }

    class EditMessageViewHolder extends RecyclerView.ViewHolder {
        final ItemEditMessageBinding binding;

        /**
         * It starts as true so that no text event before the first bind can write into the list.
         */
        private boolean updating = true;

        EditMessageViewHolder(ItemEditMessageBinding _binding) {
            super(_binding.getRoot());
            binding = _binding;

            binding.etInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Events caused by onBindViewHolder's setText are ignored here, so only typing
                    // by the user marks the list dirty and writes it.
                    if ( !updating ) {
                        dirty = true;
                        String msg = s.toString();
                        // The holder's current adapter position is used rather than a captured
                        // one, so the edit goes to the message this recycled row is showing now.
                        quickMessages.set(getAdapterPosition(), msg);
                        // afterTextChanged runs on each change, so this event is tracked once per
                        // keystroke or paste, not once per message.
                        SLAndroidPlatform.getInstance().trackEvent( "Edited Quick Message" );
                    }
                }
            } );

            binding.tvIndex.setTypeface(SLAndroidUI.getInstance().getFont());
            binding.etInput.setTypeface(SLAndroidUI.getInstance().getFont());
        }
    }
}
