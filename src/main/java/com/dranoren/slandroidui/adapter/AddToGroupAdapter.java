/*
 * Shows a list of people in a RecyclerView, with one row per person giving their display name, SMS
 * number and picture. The adapter keeps the caller's list by reference, so removeAt changes that
 * same list and then tells the view which row went away.
 */
package com.dranoren.slandroidui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.activity.CreateOrAddToGroupActivity;
import com.dranoren.slandroidui.databinding.ListItemAddPersonBinding;

import java.util.List;

public class AddToGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the same list object the constructor received, with no copy, so removals here are
     * seen by the caller and the caller's changes affect what is drawn.
     */
    private final List persons;

    static class AddToGroupViewHolder extends RecyclerView.ViewHolder {
        final ListItemAddPersonBinding binding;

        AddToGroupViewHolder(ListItemAddPersonBinding _binding) {
            super(_binding.getRoot());
            binding = _binding;
        }
    }

    /**
     * The position must be valid for the list, because an out-of-range index makes List.remove
     * throw before any notification. After removing, notifyItemRemoved animates only that row and
     * shifts the rows below it up.
     */
    public void removeAt(int position) {
        persons.remove(position);
        notifyItemRemoved(position);
    }

    public AddToGroupAdapter(List<CreateOrAddToGroupActivity.ClAddPerson> _persons) {
        persons = _persons;
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The raw List forces a cast, and this assumes each element is a ClAddPerson, as the
        // constructor's parameter type requires.
        final CreateOrAddToGroupActivity.ClAddPerson p = (CreateOrAddToGroupActivity.ClAddPerson)persons.get(position);
        final AddToGroupViewHolder vh = (AddToGroupViewHolder)holder;
        vh.binding.tvName.setText(p.display);
        vh.binding.tvPhone.setText(p.smsNumber);
        vh.binding.ivIcon.setImageBitmap(p.image);
        // The shared app font is applied on every bind, not once per holder, so a recycled row
        // always ends up with it.
        vh.binding.tvName.setTypeface(SLAndroidUI.getInstance().getFont());
        vh.binding.tvPhone.setTypeface(SLAndroidUI.getInstance().getFont());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListItemAddPersonBinding binding = ListItemAddPersonBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        AddToGroupViewHolder vh = new AddToGroupViewHolder(binding);
        return vh;
    }
}
