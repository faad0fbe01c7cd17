/*
 * Shows a list of ClAddPerson entries as rows of one layout, each with a name, a phone number and
 * a picture. It keeps the list it was given rather than a copy, so removeAt changes that same list
 * and then tells the RecyclerView which row went away.
 */
package com.dranoren.slandroidalterrawl.groupview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;

import java.util.List;

public class SLAlterraWLAddToGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Raw List, so onBindViewHolder must cast each element back to ClAddPerson.
     */
    private final List persons;
    private final Activity activity;

    public SLAlterraWLAddToGroupAdapter(Activity act, List<SLAlterraWLCreateGroupActivity.ClAddPerson> p)
    {
        activity = act;
        persons = p;
    }

    @Override
    public int getItemCount()
    {
        return persons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SLAlterraWLCreateGroupActivity.ClAddPerson person = (SLAlterraWLCreateGroupActivity.ClAddPerson) persons.get(position);
        // This cast holds because onCreateViewHolder only ever creates EventItemVH.
        EventItemVH itemVH = (EventItemVH) holder;
        itemVH.name.setText(person.display);
        itemVH.phone.setText(person.smsNumber);
        itemVH.icon.setImageBitmap(person.image);
        // Holders are reused, so the typeface is set again on every bind.
        itemVH.name.setTypeface(SLAndroidAlterraWL.getRegularFont());
        itemVH.phone.setTypeface(SLAndroidAlterraWL.getRegularFont());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sllist_item_add_person, parent, false);
        return  new EventItemVH(itemView, activity);
    }

    public static class EventItemVH extends RecyclerView.ViewHolder
    {
        TextView name, phone;
        ImageView icon;

        public EventItemVH(View itemView, Activity act)
        {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            phone =  itemView.findViewById(R.id.tv_phone);
        }
    }

    public void removeAt(int position)
    {
        // remove(int) removes by index; the list must change before the notify call, or the
        // RecyclerView sees a count that does not match. An out-of-range position throws
        // IndexOutOfBoundsException.
        persons.remove(position);
        notifyItemRemoved(position);
    }
}
