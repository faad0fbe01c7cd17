/*
 * Lists recent invites in a vertical RecyclerView under a toolbar whose colors follow the app's
 * whiteHeader setting. All list content and picking behaviour come from
 * SLAlterraWLRecentInvitesAdapter, which receives this activity. The activity itself only sets up
 * the bar and the list and handles the up arrow.
 */
package com.dranoren.slandroidalterrawl.groupview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;

/**
 * The recent invites; picking one invites its people again (SLAlterraWLRecentInvitesAdapter).
 */
public class SLAlterraWLRecentInvitesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dranoren.slandroidui.R.layout.activity_recycler_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.slalterra_title_add_recent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bar is white with a black title when whiteHeader is set, and otherwise the resort's
        // primary color with a white title. Unlike on the add-number screen, the up arrow is not
        // tinted.
        toolbar.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().whiteHeader ? Color.WHITE : SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
        toolbar.setTitleTextColor(SLAndroidAlterraWLAssets.getInstance().whiteHeader ? Color.BLACK : Color.WHITE);

        RecyclerView recyclerView = findViewById(R.id.v_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SLAlterraWLRecentInvitesAdapter(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
