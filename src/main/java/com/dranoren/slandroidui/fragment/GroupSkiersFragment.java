/*
 * Shows the current group's skiers in a recycler list and, when a row is tapped, marks that user
 * as the group's selected user and posts an event asking the map to scroll to that user's image
 * position. update() refills the one list the adapter was built with: the local user first when
 * displaySelf is on, then each group member in group order. Because the adapter holds that same
 * list object, the list is cleared and refilled in place, and tapped positions index straight into
 * it.
 */
package com.dranoren.slandroidui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dranoren.slandroidplatform.SLMessageEvents;
import com.dranoren.slandroidplatform.datamgr.SLDataMgr;
import com.dranoren.slandroidplatform.datamgr.SLGroup;
import com.dranoren.slandroidplatform.datamgr.SLLocation;
import com.dranoren.slandroidplatform.datamgr.SLUser;
import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.adapter.SkierAdapter;
import com.dranoren.slandroidui.databinding.LayoutRecyclerViewBinding;
import com.dranoren.slandroidui.view.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupSkiersFragment extends Fragment {

    /**
     * Set in onCreateView; the recycler setup in onViewCreated relies on it already being
     * inflated.
     */
    public LayoutRecyclerViewBinding binding;
    private SkierAdapter adapter;
    /**
     * Shared with the adapter for its lifetime, so replacing this reference instead of refilling
     * it would leave the adapter showing stale rows.
     */
    private final List<SLUser> users = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = LayoutRecyclerViewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // update() can run before this point; it then only fills the list, and the adapter picks
        // up that content when it is created here.
        adapter = new SkierAdapter(users);
        binding.vRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.vRecycler.setAdapter(adapter);
        // A zero change duration makes item-change animations finish at once.
        binding.vRecycler.getItemAnimator().setChangeDuration(0);

        binding.vRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), binding.vRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes users directly, so with displaySelf on, position 0
                        // is the local user and group members are shifted by one.
                        scrollToUserAt(position);
                    }

                    @Override public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    public void update(){

        // The group's order is kept, so list rows follow the group's user indices.
        SLGroup g = SLDataMgr.getInstance().getCurGroup();
        users.clear();
        if(true == SLAndroidUI.getInstance().displaySelf){
            users.add(SLDataMgr.getInstance().userLocal);
        }
        for(int x = 0; x < g.numUsers(); x++){
            users.add(g.getUser(x));
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void scrollToUserAt(int pos) {
        // Negative positions are ignored rather than passed to users.get.
        if (pos < 0) return;
        SLUser u = users.get(pos);
        if (u != null) {
            // The selection is recorded before the status and location checks, so a user can
            // become selected even when no scroll event follows.
            SLDataMgr.getInstance().getCurGroup().selectedUserId = u.getLocalId();
            // Users with status 12 or 13 are selected but not scrolled to.
            if (u.status == 12 || u.status == 13) return;
            SLLocation location = u.userLocation;
            // skip locations that have no position on the resort map
            if (location.dataType == 5 ||
                    location.dataType == 6 ||
                    location.dataType == 0 ||
                    !location.valid) return;

            // imagePos is in map-image coordinates; the map side of the event does the scrolling.
            ClVector2d pos2D = location.imagePos;
            float x = pos2D.x;
            float y = pos2D.y;
            EventBus.getDefault().post(new SLMessageEvents.SL_EVENT_SCROLL_TO_USER(x, y));
        }
    }


}
