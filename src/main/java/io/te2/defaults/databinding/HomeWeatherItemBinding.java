/*
 * Binds the views of the home_weather_item layout to typed fields so callers can reach each view
 * without repeated lookups. A binding comes from inflate, which inflates the layout and hands the
 * root to bind, or from bind on a view that is already inflated. bind finds each required child by
 * id, checks each in a fixed order, and either builds the binding or throws naming the first id it
 * could not find. Once built, the binding holds the same view instances for its whole life, and
 * getRoot returns the root to place on screen.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.te2.defaults.R;

/**
 * The constructor is private, so the static methods are the only way to get an instance, and each
 * one has passed every null check in bind.
 */
public final class HomeWeatherItemBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding root type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView baseTitle;

    @NonNull
    public final TextView baseUnit;

    @NonNull
    public final TextView baseUnitCm;

    @NonNull
    public final TextView baseValue;

    /**
     * ConstraintLayout Group helpers; setting a Group's visibility applies it to every view the
     * Group references in the layout.
     */
    @NonNull
    public final Group imperialGroup;

    @NonNull
    public final Group metricGroup;

    @NonNull
    public final TextView next24Title;

    @NonNull
    public final TextView next24Unit;

    @NonNull
    public final TextView next24UnitCm;

    @NonNull
    public final TextView next24Value;

    @NonNull
    public final Group tempGroup;

    @NonNull
    public final TextView tempTitle;

    @NonNull
    public final TextView tempUnit;

    @NonNull
    public final TextView tempValue;

    @NonNull
    public final TextView weatherDataUnavailable;

    @NonNull
    public final Group weatherGroup;

    @NonNull
    public final ImageView weatherIcon;

    /**
     * A nested ConstraintLayout found by id, separate from the root held in rootView.
     */
    @NonNull
    public final ConstraintLayout weatherLayout;

    @NonNull
    public final ProgressBar weatherLoading;

    @NonNull
    public final TextView weatherTitle;

    /**
     * Stores its arguments as given, with no checks of its own, because bind calls it only after
     * all twenty lookups returned non-null.
     */
    private HomeWeatherItemBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull TextView baseTitle, @NonNull TextView baseUnit,
                                   @NonNull TextView baseUnitCm, @NonNull TextView baseValue,
                                   @NonNull Group imperialGroup, @NonNull Group metricGroup,
                                   @NonNull TextView next24Title, @NonNull TextView next24Unit,
                                   @NonNull TextView next24UnitCm, @NonNull TextView next24Value,
                                   @NonNull Group tempGroup, @NonNull TextView tempTitle,
                                   @NonNull TextView tempUnit, @NonNull TextView tempValue,
                                   @NonNull TextView weatherDataUnavailable,
                                   @NonNull Group weatherGroup, @NonNull ImageView weatherIcon,
                                   @NonNull ConstraintLayout weatherLayout,
                                   @NonNull ProgressBar weatherLoading,
                                   @NonNull TextView weatherTitle) {
        this.rootView = rootView;
        this.baseTitle = baseTitle;
        this.baseUnit = baseUnit;
        this.baseUnitCm = baseUnitCm;
        this.baseValue = baseValue;
        this.imperialGroup = imperialGroup;
        this.metricGroup = metricGroup;
        this.next24Title = next24Title;
        this.next24Unit = next24Unit;
        this.next24UnitCm = next24UnitCm;
        this.next24Value = next24Value;
        this.tempGroup = tempGroup;
        this.tempTitle = tempTitle;
        this.tempUnit = tempUnit;
        this.tempValue = tempValue;
        this.weatherDataUnavailable = weatherDataUnavailable;
        this.weatherGroup = weatherGroup;
        this.weatherIcon = weatherIcon;
        this.weatherLayout = weatherLayout;
        this.weatherLoading = weatherLoading;
        this.weatherTitle = weatherTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view bind received (or the one inflate created), not a copy.
        return rootView;
    }

    @NonNull
    public static HomeWeatherItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflater has no parent to build layout params against and the
        // root's layout params from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeWeatherItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for the
        // parent's type while leaving the view detached; it is then attached by hand only when
        // asked.
        View root = inflater.inflate(R.layout.home_weather_item, parent, false);
        // If attachToParent is true and parent is null, the addView call below throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is already added to parent before bind runs, so a missing child throws after
        // the root has joined the hierarchy.
        return bind(root);
    }

    @NonNull
    public static HomeWeatherItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first one missing is reported by its id.
        int id;
        // Each step stores its id before the lookup so that, after a break out of this labeled
        // block, id still holds the one that failed. Example: if base_title is found but base_unit
        // is not, the break at the second check leaves id equal to R.id.base_unit, and the message
        // names that entry.
        missingId: {
            id = R.id.base_title;
            // The generic return is assigned to a typed local, so a view with this id but another
            // class fails with a ClassCastException here rather than a null.
            TextView baseTitle = ViewBindings.findChildViewById(rootView, id);
            if (baseTitle == null) {
                break missingId;
            }

            id = R.id.base_unit;
            TextView baseUnit = ViewBindings.findChildViewById(rootView, id);
            if (baseUnit == null) {
                break missingId;
            }

            id = R.id.base_unit_cm;
            TextView baseUnitCm = ViewBindings.findChildViewById(rootView, id);
            if (baseUnitCm == null) {
                break missingId;
            }

            id = R.id.base_value;
            TextView baseValue = ViewBindings.findChildViewById(rootView, id);
            if (baseValue == null) {
                break missingId;
            }

            // Groups are looked up by id like the other views, and a missing Group stops binding
            // in the same way.
            id = R.id.imperial_group;
            Group imperialGroup = ViewBindings.findChildViewById(rootView, id);
            if (imperialGroup == null) {
                break missingId;
            }

            id = R.id.metric_group;
            Group metricGroup = ViewBindings.findChildViewById(rootView, id);
            if (metricGroup == null) {
                break missingId;
            }

            id = R.id.next_24_title;
            TextView next24Title = ViewBindings.findChildViewById(rootView, id);
            if (next24Title == null) {
                break missingId;
            }

            id = R.id.next_24_unit;
            TextView next24Unit = ViewBindings.findChildViewById(rootView, id);
            if (next24Unit == null) {
                break missingId;
            }

            id = R.id.next_24_unit_cm;
            TextView next24UnitCm = ViewBindings.findChildViewById(rootView, id);
            if (next24UnitCm == null) {
                break missingId;
            }

            id = R.id.next_24_value;
            TextView next24Value = ViewBindings.findChildViewById(rootView, id);
            if (next24Value == null) {
                break missingId;
            }

            id = R.id.temp_group;
            Group tempGroup = ViewBindings.findChildViewById(rootView, id);
            if (tempGroup == null) {
                break missingId;
            }

            id = R.id.temp_title;
            TextView tempTitle = ViewBindings.findChildViewById(rootView, id);
            if (tempTitle == null) {
                break missingId;
            }

            id = R.id.temp_unit;
            TextView tempUnit = ViewBindings.findChildViewById(rootView, id);
            if (tempUnit == null) {
                break missingId;
            }

            id = R.id.temp_value;
            TextView tempValue = ViewBindings.findChildViewById(rootView, id);
            if (tempValue == null) {
                break missingId;
            }

            id = R.id.weather_data_unavailable;
            TextView weatherDataUnavailable = ViewBindings.findChildViewById(rootView, id);
            if (weatherDataUnavailable == null) {
                break missingId;
            }

            id = R.id.weather_group;
            Group weatherGroup = ViewBindings.findChildViewById(rootView, id);
            if (weatherGroup == null) {
                break missingId;
            }

            id = R.id.weather_icon;
            ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
            if (weatherIcon == null) {
                break missingId;
            }

            // The nested layout's id is looked up in rootView like the other ids.
            id = R.id.weather_layout;
            ConstraintLayout weatherLayout = ViewBindings.findChildViewById(rootView, id);
            if (weatherLayout == null) {
                break missingId;
            }

            id = R.id.weather_loading;
            ProgressBar weatherLoading = ViewBindings.findChildViewById(rootView, id);
            if (weatherLoading == null) {
                break missingId;
            }

            id = R.id.weather_title;
            TextView weatherTitle = ViewBindings.findChildViewById(rootView, id);
            if (weatherTitle == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeeded. The cast requires the root passed to
            // bind to be a ConstraintLayout; any other root type throws a ClassCastException here.
            return new HomeWeatherItemBinding((ConstraintLayout) rootView, baseTitle, baseUnit,
                    baseUnitCm, baseValue, imperialGroup, metricGroup, next24Title, next24Unit,
                    next24UnitCm, next24Value, tempGroup, tempTitle, tempUnit, tempValue,
                    weatherDataUnavailable, weatherGroup, weatherIcon, weatherLayout, weatherLoading,
                    weatherTitle);
        }
        // Turns the numeric id into its full resource name, of the form package:type/entry, so the
        // message is readable; getResourceName throws Resources.NotFoundException for an id it
        // cannot resolve.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views are reported as a NullPointerException whose message is the fixed prefix
        // followed by the resource name, so callers see the failure at bind time instead of at a
        // later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
