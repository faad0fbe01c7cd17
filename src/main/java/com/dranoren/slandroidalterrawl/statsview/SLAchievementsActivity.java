/*
 * Shows the current ski season's achievements at the resort the app has selected, one row per
 * achievement with its title, its description and a check mark when it is completed. onCreate
 * styles the toolbar from the white-label assets, asks SLAchievementMgr once for the list, and
 * hands that list to an anonymous RecyclerView adapter that reads rows from it by position. No
 * code here asks for the list again or notifies the adapter, so the rows stay as they were when
 * the screen opened. The home arrow leaves the screen through onBackPressed.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.datamgr.SLSkiSeasonDisplay;
import com.dranoren.slandroidresortinfo.info.SLAchievementMgr;
import com.dranoren.slandroidresortinfo.info.SLAchievementObj;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.util.ArrayList;

/**
 * The current season's achievements at the current resort, with a check on those completed.
 */
public class SLAchievementsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.slalterra_title_achievements);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // whiteHeader picks one of two schemes: a white bar with a black title and icon, or a bar
        // in the resort color with a white title and icon; all three lines read the same flag so
        // they stay in step.
        toolbar.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().whiteHeader ? Color.WHITE : SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
        toolbar.setTitleTextColor(SLAndroidAlterraWLAssets.getInstance().whiteHeader ? Color.BLACK : Color.WHITE);
        // The navigation icon exists because the up arrow was enabled two lines above; SRC_ATOP
        // recolors the icon's opaque pixels and keeps its shape.
        toolbar.getNavigationIcon().setColorFilter(SLAndroidAlterraWLAssets.getInstance().whiteHeader ? Color.BLACK : Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // The list is read once here and captured as a final local by the adapter below.
        final ArrayList<SLAchievementObj> achievements = SLAchievementMgr.getInstance().getAchievementArrayToShowFromResortGuid(
                SLSkiSeasonDisplay.SLSkiSeasonFilter.currentSeasonInstance(), SLAndroidAlterraWL.getCurrentResort());

        RecyclerView recyclerView = findViewById(R.id.v_recycler);
        recyclerView.setBackgroundColor(SLAndroidAlterraWLAssets.getInstance().pageBackgroundColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflating with the parent but attachToRoot false gives the row the parent's
                // layout params while leaving attachment to RecyclerView.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, parent, false);
                // The font is applied when the row is created, so recycled rows keep it and
                // binding does not have to set it again.
                SLViewUtil.setFontFamilyForView(SLAndroidAlterraWL.getRegularFont(), v, true);
                // The holder keeps no view references, so binding looks up its views by id on
                // every bind.
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                SLAchievementObj achievement = achievements.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(achievement.getTitleText());
                ((TextView) holder.itemView.findViewById(R.id.tv_description)).setText(achievement.getDescriptionText());
                ((ImageView) holder.itemView.findViewById(R.id.iv_completed)).setVisibility(achievement.completed ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public int getItemCount() {
                return achievements.size();
            }
        });

        SLAndroidPlatform.getInstance().screenView("Achievements");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back button; returning true marks the item as handled.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
