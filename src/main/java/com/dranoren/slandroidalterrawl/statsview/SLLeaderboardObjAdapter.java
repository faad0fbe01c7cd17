/*
 * Fills a RecyclerView with leaderboard rows from a list of SLLeaderboardObj, optionally followed
 * by one trailing legal row. getItemCount and getItemViewType add that legal row after the last
 * entry when mHaveLegal is true. onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder fills only leaderboard rows. The last column shows miles or lift counts
 * depending on mpEntry, and the avatar is either a server photo loaded through Glide or a tinted
 * guest drawable.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWLAssets;
import com.dranoren.slandroidalterrawl.databinding.ItemStatsLegalBinding;
import com.dranoren.slandroidalterrawl.databinding.SllistItemLeaderboardObjBinding;
import com.dranoren.slandroidplatform.SLAndroidPlatform;
import com.dranoren.slandroidplatform.datamgr.SLContactImageMgr;
import com.dranoren.slandroidplatform.datamgr.SLUnitUtil;
import com.dranoren.slandroidplatform.servercomm.SLServerURL;
import com.dranoren.slandroidplatform.skiinfo.SLResortListEntry;
import com.dranoren.slandroidresortinfo.info.SLLeaderboardObj;
import com.dranoren.slandroidui.SLAndroidUI;
import com.dranoren.slandroidui.utilviews.SLViewUtil;

import java.text.NumberFormat;
import java.util.ArrayList;

public class SLLeaderboardObjAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter positions index this list directly, so its order is the display order.
     */
    public ArrayList<SLLeaderboardObj> mLeaderboardList = new ArrayList<>();
    /**
     * When true, exactly one extra row follows the list; with an empty list the count is 1 and
     * position 0 is the legal row.
     */
    public boolean mHaveLegal = true;
    /**
     * May be null, in which case the last column shows lift counts.
     */
    public SLResortListEntry mpEntry;

    /**
     * Shared by getItemViewType and onCreateViewHolder, so the two values must stay distinct.
     */
    final int viewTypeLeaderboard = 1;
    final int viewTypeLegal = 2;


    public SLLeaderboardObjAdapter() {
        super();

    }

    @Override
    public int getItemCount() {
        // For example, 3 entries with legal give 4 rows: positions 0 to 2 are leaderboard rows and
        // 3 is legal.
        if (mHaveLegal) {
            return (mLeaderboardList.size() + 1);
        } else {
            return (mLeaderboardList.size());
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (mHaveLegal && (position >= mLeaderboardList.size())) {
            return (viewTypeLegal);
        } else {
            return (viewTypeLeaderboard);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Legal is the only position past the list end, so returning here keeps get(position)
        // below in range.
        if (position >= mLeaderboardList.size()) {
            // this is legal
            return;
        }
        SLLeaderboardObj leaderboardObj = mLeaderboardList.get(position);
        LeaderboardViewHolder viewHolder = (LeaderboardViewHolder) holder;

        // rank is zero-based, so rank 0 shows as "1.".
        viewHolder.binding.tvRank.setText("" + ((leaderboardObj.rank + 1)) + ".");
        viewHolder.binding.tvName.setText(leaderboardObj.firstname + " " + leaderboardObj.lastInitial + ".");
        viewHolder.binding.tvSkiDays.setText("" + leaderboardObj.days);
        viewHolder.binding.tvVertFeet.setText(SLUnitUtil.verticalFeetToStringNoUnits(leaderboardObj.verticalFeet));

        // Bold replaces the regular typeface set in the holder constructor and is reapplied on
        // every bind.
        SLViewUtil.setFontFamilyForView(SLAndroidUI.getInstance().getBoldFont(), viewHolder.binding.tvRank, true);
        SLViewUtil.setFontFamilyForView(SLAndroidUI.getInstance().getBoldFont(), viewHolder.binding.tvName, true);


        // Activity type 1 switches the column to distance in whole miles; 10560 feet gives 2.0,
        // shown as "2", and the integer format rounds fractional miles.
        if ((mpEntry != null) && (mpEntry.resortData.activityType == 1)) {
            double miles = ((double) leaderboardObj.distanceFeet) / 5280.0;
            NumberFormat format = NumberFormat.getIntegerInstance();
            viewHolder.binding.tvLifts.setText(format.format(miles));
        } else {
            viewHolder.binding.tvLifts.setText("" + NumberFormat.getIntegerInstance().format(leaderboardObj.lifts));
        }

        // user icon image - photo or initials
        Bitmap userImage = SLContactImageMgr.initialsImage(leaderboardObj.firstname, leaderboardObj.lastInitial);
        // The initials bitmap is built for every row but is used only as the placeholder while a
        // photo loads.
        if (leaderboardObj.profilePhoto) {
            // have a custom photo
            viewHolder.binding.ivProfilePhoto.clearColorFilter();

            BitmapDrawable defaultImg = new BitmapDrawable(SLAndroidPlatform.getApplication().getResources(), userImage);
            // Circle-cropped, and not written to Glide's disk cache, so the photo is fetched again
            // once it leaves memory.
            RequestOptions requestOpts = new RequestOptions()
                    .transform(new CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(defaultImg);

            // The photo is located by the user's guid.
            String photoURL = SLServerURL.getInstance().profilePhotoURL(leaderboardObj.userGuid);
            Glide.with(SLAndroidPlatform.getApplication()).load(photoURL)
                    .apply(requestOpts)
                    .into(viewHolder.binding.ivProfilePhoto);

        } else {
            // don't have a custom photo
            Glide.with(SLAndroidPlatform.getApplication()).clear(viewHolder.binding.ivProfilePhoto);
            // Set after clearing any pending Glide request, because this holder may be recycled
            // from a row that was still loading a photo; the photo branch removes the tint again
            // with clearColorFilter.
            viewHolder.binding.ivProfilePhoto.setImageResource(R.drawable.group_guest);
            viewHolder.binding.ivProfilePhoto.setColorFilter(SLAndroidAlterraWLAssets.getInstance().resortPrimaryColor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than legal gets a leaderboard row.
        if (viewType == viewTypeLegal) {
            ItemStatsLegalBinding vBinding = ItemStatsLegalBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return (new LegalViewHolder(vBinding));
        } else {
            SllistItemLeaderboardObjBinding vBinding = SllistItemLeaderboardObjBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return (new LeaderboardViewHolder(vBinding));

        }
    }


    /**
     * Holds the binding so binds reach views without lookups; every text view starts with the
     * regular font.
     */
    static class LeaderboardViewHolder extends RecyclerView.ViewHolder {

        final SllistItemLeaderboardObjBinding binding;

        LeaderboardViewHolder(SllistItemLeaderboardObjBinding vBinding) {
            super(vBinding.getRoot());
            binding = vBinding;

            binding.tvRank.setTypeface(SLAndroidAlterraWL.getRegularFont());
            binding.tvName.setTypeface(SLAndroidAlterraWL.getRegularFont());
            binding.tvSkiDays.setTypeface(SLAndroidAlterraWL.getRegularFont());
            binding.tvVertFeet.setTypeface(SLAndroidAlterraWL.getRegularFont());
            binding.tvLifts.setTypeface(SLAndroidAlterraWL.getRegularFont());
        }
    }

    static class LegalViewHolder extends RecyclerView.ViewHolder {
        LegalViewHolder(ItemStatsLegalBinding vBinding) {
            // Keeps no binding because the legal row is never filled in on bind.
            super(vBinding.getRoot());

            // set font on appropriate text
            SLViewUtil.setFontFamilyForView(Typeface.create("sans-serif", Typeface.ITALIC), vBinding.getRoot(), true);
        }
    }
}
