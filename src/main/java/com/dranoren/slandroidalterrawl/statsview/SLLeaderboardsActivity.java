/*
 * Lists the user's private leaderboards with a rank, a name and a resort name, opens a
 * leaderboard's detail on tap, and offers a button that opens the create screen. onCreate builds
 * the adapter over the field leaderboards, registers with EventBus, then either joins the
 * leaderboard whose guid came in the intent or starts a plain private leaderboard query.
 * reloadList copies whatever SLLeaderboardMgr holds into the field and redraws; it runs at
 * creation, on resume when asked, and each time a private leaderboard update event arrives. Two
 * static flags let other screens ask for a refresh or a toast before this screen shows again.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidalterrawl.databinding.SlactivityLeaderboardsBinding;
import com.dranoren.slandroidalterrawl.databinding.SllistItemLeaderboardPrivateEmptyBinding;
import com.dranoren.slandroidalterrawl.databinding.SllistItemLeaderboardPrivateEntryBinding;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.skiinfo.SLResortList;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;
import com.dranoren.slandroidresortinfo.SLAndroidResortInfoMessageEvents;
import com.dranoren.slandroidresortinfo.info.SLLeaderboardMgr;
import com.dranoren.slandroidresortinfo.resortservercomm.SLPrivateLeaderboardQueryActions;
import com.dranoren.slandroidresortinfo.resortservercomm.SLResortServerComm;
import com.dranoren.slandroidui.SLAppIntents;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The user's private leaderboards, each opening its detail, and the button to create one. Started
 * with a leaderboard guid (a join link), it first joins that leaderboard.
 */
public class SLLeaderboardsActivity extends AppCompatActivity {
    /**
     * Both flags are static so another screen can set them before this activity resumes; onResume
     * clears each one before acting on it, so each request is handled once.
     */
    private static boolean doRefresh = false;
    private static boolean displayCreateMessage = false;

    private SlactivityLeaderboardsBinding binding;
    /**
     * The adapter's only data; reloadList refills it in place, so the list the adapter reads stays
     * the same object.
     */
    private final List<SLLeaderboardMgr.SLLeaderboardResort> leaderboards = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    // The list is read again from the server the next time this screen shows
    public static void setDoRefresh() {
        doRefresh = true;
    }

    // The next time this screen shows, it says that the leaderboard was created
    public static void setDisplayCreateMessage() {
        displayCreateMessage = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SlactivityLeaderboardsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setTitle(R.string.slalterra_title_leaderboards);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().whiteHeader ? Color.WHITE : SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
        binding.toolbar.setTitleTextColor(SLAndroidAlterraWLAssets.getInstance().whiteHeader ? Color.BLACK : Color.WHITE);
        binding.toolbar.getNavigationIcon().setColorFilter(SLAndroidAlterraWLAssets.getInstance().whiteHeader ? Color.BLACK : Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        binding.vBackground.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor);
        binding.tvTitle.setText(R.string.slalterra_title_private_leaderboards);
        binding.tvCreateTitle.setText(R.string.create_a_leaderboard);
        binding.tvCreateInfo.setText(R.string.leaderboard_create_info);
        binding.rlCreateLeaderboard.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().ctaButtonColor);
        binding.rlCreateLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SLLeaderboardsActivity.this, SLLeaderboardPrivateCreateActivity.class));
            }
        });

        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Type 0 appears only when the list is empty and then only as the single
                // placeholder row; every real row is type 1.
                return leaderboards.isEmpty() ? 0 : 1;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View v = viewType == 0 ? SllistItemLeaderboardPrivateEmptyBinding.inflate(inflater, parent, false).getRoot()
                        : SllistItemLeaderboardPrivateEntryBinding.inflate(inflater, parent, false).getRoot();
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The placeholder row has nothing to bind.
                if (leaderboards.isEmpty())
                    return;
                final SLLeaderboardMgr.SLLeaderboardResort leaderboard = leaderboards.get(position);
                SllistItemLeaderboardPrivateEntryBinding entry = SllistItemLeaderboardPrivateEntryBinding.bind(holder.itemView);
                // The rank is the position plus one, so position 0 shows "1.".
                entry.tvRank.setText("" + (position + 1) + ".");
                entry.tvTitle.setText(leaderboard.name);
                // A resort guid that the resort list does not know gives an empty subtitle instead
                // of a name.
                SLResortListEntry resort = SLResortList.getInstance().getResortByGuid(leaderboard.resortGuid);
                entry.tvSubtitle.setText(resort != null ? resort.name : "");
                // The listener is set again on every bind because rows are recycled; it captures
                // this row's leaderboard guid.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLeaderboard(leaderboard.guid);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return leaderboards.isEmpty() ? 1 : leaderboards.size();
            }
        };
        binding.vRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.vRecycler.setAdapter(adapter);

        // Paired with the unregister in onDestroy; registering before the query below means an
        // update event that follows the query already reaches onEvent.
        EventBus.getDefault().register(this);
        SLAndroidPlatform.getInstance().screenView("Leaderboards");

        // A non-empty guid means the screen was opened to join that leaderboard; joining
        // re-queries on success, so the plain query is only needed when no guid was given.
        String joinGuid = getIntent().getStringExtra(SLAppIntents.EXTRA_STRING_GUID);
        if (joinGuid != null && !joinGuid.isEmpty())
            joinLeaderboard(joinGuid);
        else
            SLLeaderboardMgr.getInstance().doPrivateLeaderboardQuery();
        // This shows what the manager holds right now; results that come later reach the list
        // through onEvent.
        reloadList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so one setDoRefresh call causes one query and reload.
        if (doRefresh) {
            doRefresh = false;
            SLLeaderboardMgr.getInstance().doPrivateLeaderboardQuery();
            reloadList();
        }
        if (displayCreateMessage) {
            displayCreateMessage = false;
            Toast.makeText(this, R.string.leaderboard_create_info, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On success the leaderboards are queried again so the joined one can appear, and a toast
     * confirms the join; a refused join and a failed connection both show the given text in a
     * dialog.
     */
    private void joinLeaderboard(final String guid) {
        SLResortServerComm.getInstance().privateLeaderboardActions.doPrivateLeaderboardJoinQuery(guid, new SLPrivateLeaderboardQueryActions.SLPrivateLeaderboardJoinQueryHandler() {
            @Override
            public void success() {
                SLLeaderboardMgr.getInstance().doPrivateLeaderboardQuery();
                Toast.makeText(SLLeaderboardsActivity.this, R.string.leaderboard_joined, Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure(String sErrorText) {
                showError(sErrorText);
            }

            @Override
            public void connectionFailure(String sErrorText) {
                showError(sErrorText);
            }
        });
    }

    private void showError(String message) {
        // The callback can arrive after the screen has started closing; the dialog is skipped
        // then.
        if (isFinishing())
            return;
        new AlertDialog.Builder(this)
                .setTitle(R.string.slalterra_error)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void openLeaderboard(String guid) {
        Intent intent = new Intent(this, SLLeaderboardPrivateDetailActivity.class);
        intent.putExtra(SLAppIntents.EXTRA_STRING_GUID, guid);
        startActivity(intent);
    }

    /**
     * The whole set is redrawn because the row count can switch between the single placeholder and
     * the real entries.
     */
    private void reloadList() {
        leaderboards.clear();
        leaderboards.addAll(SLLeaderboardMgr.getInstance().getPrivateLeaderboards());
        adapter.notifyDataSetChanged();
    }

    /**
     * Each private leaderboard update event refills the list from the manager.
     */
    @Subscribe
    public void onEvent(SLAndroidResortInfoMessageEvents.DATA_SERVER_PRIVATE_LEADERBOARD_UPDATE event) {
        reloadList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button; returning true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
