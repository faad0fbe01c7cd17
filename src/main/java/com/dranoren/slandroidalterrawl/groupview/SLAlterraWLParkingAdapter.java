/*
 * Builds the parking list rows: the current resort's lots sorted by display order, plus one action
 * row chosen by parkingMode. In Mark mode the lots take positions 0 to n-1 and the mark row sits
 * at n. In Find mode the find row is at 0 and the lots take 1 to n. View type 1 is a lot row, 2
 * the mark row and 3 the find row. getItemCount, getItemViewType and onBindViewHolder must keep
 * this mapping consistent. After calling reloadParkingLots, the caller must call
 * notifyDataSetChanged, as the activity does.
 */
package com.dranoren.slandroidalterrawl.groupview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidalterrawl.SLAndroidAlterraWL;
import com.dranoren.slandroidalterrawl.databinding.ItemParkingBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemParkingFindBinding;
import com.dranoren.slandroidalterrawl.databinding.ItemParkingMarkBinding;
import com.dranoren.slandroidplatform.SLLog;
import com.dranoren.slandroidresortinfo.info.SLResortInfoMgr;
import com.dranoren.slandroidresortinfo.info.SLResortParkingObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SLAlterraWLParkingAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    /**
     * Holds SLResortParkingObj entries. It is replaced with a new list on each reload and is never
     * null once the constructor has run.
     */
    private List parkingLots;

    private SLAlterraWLParkingActivity.SLParkingLocationHandler locationHandler;
    private int parkingMode; // This will cause the type of parking item to appear on the list.

    SLAlterraWLParkingAdapter(Activity activity) {
        this.activity = activity;
        reloadParkingLots();
    }

    /**
     * The handler is stored every time, but only holders created afterwards receive it. An
     * existing action-row holder keeps the handler it was built with.
     */
    void updateParkingMode(int parkingMode, SLAlterraWLParkingActivity.SLParkingLocationHandler handler) {
        this.locationHandler = handler;

        if (this.parkingMode != parkingMode) {
            this.parkingMode = parkingMode;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        int numItems = parkingLots.size();

        // If mark option is available, we have one more item.
        if (parkingMode == SLAlterraWLParkingActivity.eParkingLocationEnum.eParkingLocationMark || parkingMode == SLAlterraWLParkingActivity.eParkingLocationEnum.eParkingLocationFind) {
            numItems++;
        }

        return numItems;
    }

    @Override
    public int getItemViewType(int position) {
        int selected = 1;

        if (parkingMode == SLAlterraWLParkingActivity.eParkingLocationEnum.eParkingLocationMark) {
            // Is it the last row?
            if (position >= parkingLots.size()) {
                selected = 2;
            }
        } else if (parkingMode == SLAlterraWLParkingActivity.eParkingLocationEnum.eParkingLocationFind) {
            // Is it the first row?
            if (position == 0) {
                selected = 3;
            }
        }

        return selected;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int index = position;

        if (parkingMode == SLAlterraWLParkingActivity.eParkingLocationEnum.eParkingLocationMark) {
            // Is it the last row?
            if (position >= parkingLots.size()) {
                return;
            }
        } else if (parkingMode == SLAlterraWLParkingActivity.eParkingLocationEnum.eParkingLocationFind) {
            // Is it the first row?
            if (position == 0) {
                return;
            }
            // Lots follow the find row
            index = position - 1;
        }

        if (index < parkingLots.size()) {
            SLAlterraWLParkingAdapter.ParkingVH vh = (SLAlterraWLParkingAdapter.ParkingVH) holder;
            SLResortParkingObj obj = (SLResortParkingObj) parkingLots.get(index);

            vh.parkingObj = obj;

            vh.binding.tvName.setText(obj.name);
            vh.binding.tvMessage.setText(obj.getFullDescription());
            vh.binding.ivCapacity.setImageResource(getCapacityIcon(obj));
            vh.binding.tvCapacity.setText(getCapacityText(obj));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            ItemParkingMarkBinding binding = ItemParkingMarkBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new SLAlterraWLParkingAdapter.ParkingMarkVH(binding, locationHandler);
        } else if (viewType == 3){
            ItemParkingFindBinding binding = ItemParkingFindBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new SLAlterraWLParkingAdapter.ParkingFindVH(binding, locationHandler);
        } else {
            ItemParkingBinding binding = ItemParkingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new SLAlterraWLParkingAdapter.ParkingVH(binding, activity);
        }
    }

    /**
     * Filters the lots exactly as areParkingLotsToShow does, then sorts them. When resort info is
     * invalid or there is no parking list, the result is an empty list, which makes getItemCount 0
     * or 1.
     */
    void reloadParkingLots() {
        parkingLots = new ArrayList<>();
        // Grab all parking lot items
        if (SLResortInfoMgr.getInstance().isResortInfoValid() && SLResortInfoMgr.getInstance().resortInfo.info.parkingList != null) {
            for (SLResortParkingObj lot : SLResortInfoMgr.getInstance().resortInfo.info.parkingList) {
                if (lot.resortGUID.equalsIgnoreCase(SLAndroidAlterraWL.getCurrentResort())) {
                    parkingLots.add(lot);
                }
            }
            parkingLots.sort(SLResortParkingObj.COMPARATOR_DISPLAY_ORDER);
        }
    }

    public static class ParkingVH extends RecyclerView.ViewHolder {
        final ItemParkingBinding binding;
        SLResortParkingObj parkingObj;

        public ParkingVH(ItemParkingBinding binding, Activity activity) {
            super(binding.getRoot());
            this.binding = binding;

            binding.llGpsMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A zero latitude or longitude is treated as unset, and the tap is ignored.
                    // Locale.ENGLISH keeps a dot as the decimal separator. For example, 50.1 and
                    // -122.9 give "geo:50.100000,-122.900000?q=50.100000,-122.900000(name)". If no
                    // app handles geo URIs, a web maps URL with the same coordinates is opened
                    // instead.
                    if (parkingObj.gpsLatitude != 0 && parkingObj.gpsLongitude != 0) {
                        try {
                            String uriStr = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f(%s)", parkingObj.gpsLatitude, parkingObj.gpsLongitude, parkingObj.gpsLatitude, parkingObj.gpsLongitude, parkingObj.name);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException exc) {
                            String uriStr = String.format(Locale.ENGLISH, "https://google.com/maps?q=%f,%f", parkingObj.gpsLatitude, parkingObj.gpsLongitude);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    private static int getCapacityIcon(SLResortParkingObj obj) {
        // Closed lots win over any percentage. Otherwise the bands are: up to 5 empty, above 5 to
        // 40 a third, above 40 to 60 half, above 60 to 99 two thirds, and anything higher full.
        // For example, 75 gives parking_two_thirds.
        if (obj.isClosed > 0) {
            return R.drawable.parking_closed;
        } else if (obj.percentage <= 5) {
            return R.drawable.parking_empty;
        } else if (obj.percentage > 5 && obj.percentage <= 40) {
            return R.drawable.parking_third;
        } else if (obj.percentage > 40 && obj.percentage <= 60) {
            return R.drawable.parking_half;
        } else if (obj.percentage > 60 && obj.percentage <= 99) {
            return R.drawable.parking_two_thirds;
        } else {
            return R.drawable.parking_full;
        }
    }

    /**
     * Uses the same bands as getCapacityIcon. Up to 60 reads as available, above 60 to 99 as
     * limited, and above 99 as full, with closed checked first.
     */
    private static int getCapacityText(SLResortParkingObj obj) {
        if (obj.isClosed > 0) {
            return R.string.parking_closed;
        } else if (obj.percentage <= 5) {
            return R.string.parking_available;
        } else if (obj.percentage > 5 && obj.percentage <= 40) {
            return R.string.parking_available;
        } else if (obj.percentage > 40 && obj.percentage <= 60) {
            return R.string.parking_available;
        } else if (obj.percentage > 60 && obj.percentage <= 99) {
            return R.string.parking_limited;
        } else {
            return R.string.parking_full;
        }
    }

    public static class ParkingMarkVH extends RecyclerView.ViewHolder {
        public ParkingMarkVH(ItemParkingMarkBinding binding, SLAlterraWLParkingActivity.SLParkingLocationHandler locationHandler) {
            super(binding.getRoot());

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When no handler was set, a tap only logs an error.
                    if (locationHandler != null) {
                        locationHandler.slMarkMyParkingSpot();
                    } else {
                        SLLog.error("SLAlterraWLParkingActivity::SLParkingLocationHandler not assigned: slMarkMyParkingSpot");
                    }
                }
            });
        }
    }

    public static class ParkingFindVH extends RecyclerView.ViewHolder {
        public ParkingFindVH(ItemParkingFindBinding binding, SLAlterraWLParkingActivity.SLParkingLocationHandler locationHandler) {
            super(binding.getRoot());

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (locationHandler != null) {
                        locationHandler.slFindMyVehicle();
                    } else {
                        SLLog.error("SLAlterraWLParkingActivity::SLParkingLocationHandler not assigned: slFindMyVehicle");
                    }
                }
            });
        }
    }
}
