/*
 * Shows the members of a group, one row each, with first name, picture, a status-dependent
 * location line and, for some location kinds, a percentage. The list is shared with the caller by
 * reference. Every field in a row is set on each bind, including blanking unused ones, because
 * holders are recycled.
 */
package com.dranoren.slandroidui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidplatform.datamgr.SLUser;
import com.dranoren.slandroidui.R;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.databinding.ListItemSkierBinding;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.util.List;

public class SkierAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list itself. Changes made to it elsewhere show up only after the owner
     * calls a notify method.
     */
    private final List skiers;

    static class SkierViewHolder extends RecyclerView.ViewHolder {
        final ListItemSkierBinding binding;

        SkierViewHolder(ListItemSkierBinding _binding) {
           super(_binding.getRoot());
            binding = _binding;

            // The app font is applied once, when the holder is created, to the whole row from its
            // root view.
            SLViewUtil.setFontFamilyForView(SLAndroidUI.getInstance().getFont(), binding.getRoot(), true );

        }
    }

    public SkierAdapter(List<SLUser> _skiers) {
        skiers = _skiers;
    }

    @Override
    public int getItemCount() {
        return skiers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SLUser user = (SLUser)skiers.get(position);
        SkierViewHolder vh = (SkierViewHolder)holder;
        vh.binding.tvSkierName.setText(user.firstName);

        // Numeric user status and location data type codes
        if ( user.status == 10 ) {

            vh.binding.tvSkierLocation.setText(user.userLocation.dataTypeNameString);

            if (user.userLocation.dataType == 1 ||
                    user.userLocation.dataType == 2 ||
                    user.userLocation.dataType == 7 ||
                    user.userLocation.dataType == 10 ) {
                vh.binding.tvSkierPercentage.setText(String.valueOf(user.userLocation.percentage) + "%");
            }
            else {
                // The percentage is cleared explicitly, so a recycled row does not keep another
                // skier's value.
                vh.binding.tvSkierPercentage.setText( "" );
            }
        }
        else if ( user.status == 11 ) {
            vh.binding.tvSkierLocation.setText( R.string.skier_lost_connection );
            vh.binding.tvSkierPercentage.setText( "" );
        }
        else if ( user.status == 12 ||
                user.status == 13 ) {
            vh.binding.tvSkierLocation.setText( R.string.skier_left_group );
            vh.binding.tvSkierPercentage.setText( "" );
        }
        else {
            vh.binding.tvSkierLocation.setText( "" );
            vh.binding.tvSkierPercentage.setText( "" );
        }

        vh.binding.ivUsericon.setImageBitmap( user.image );
        // The custom icon view gets the whole user object and decides itself how to draw it.
        vh.binding.ivIcon.setSkier( user );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListItemSkierBinding binding =
                ListItemSkierBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        SkierViewHolder vh = new SkierViewHolder(binding);
        return vh;
    }
}
