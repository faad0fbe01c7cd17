/*
 * Holds one filter selection object for each of the lifts, trails and activities lists in a single
 * eagerly created instance. Callers replace a whole selection through the setters rather than
 * changing fields in place. clear() swaps all three for default-constructed objects, so a list
 * read afterwards reports no filtering.
 */
package com.solleto.home.liftfilters;

import com.solleto.home.viewmodel.ActivitiesFilterCategories;
import com.solleto.home.viewmodel.LiftsFilterCategories;
import com.solleto.home.viewmodel.TrailsFilterCategories;

/**
 * Holds the filter selections of the lifts, trails and activities pages for the app's lifetime;
 * the filter screens write them and the list pages read them.
 */
public class LiftTrailsActivitiesFiltersRepository {

    /**
     * The public field and getInstance() return the same object, which is created when the class
     * loads.
     */
    public static final LiftTrailsActivitiesFiltersRepository instance = new LiftTrailsActivitiesFiltersRepository();

    /**
     * A default LiftsFilterCategories has empty sets and showOpen false, so isFilteringOn()
     * returns false.
     */
    private LiftsFilterCategories liftsFilterCategories = new LiftsFilterCategories();
    private TrailsFilterCategories trailsFilterCategories = new TrailsFilterCategories();
    private ActivitiesFilterCategories activitiesFilterCategories = new ActivitiesFilterCategories();

    public static LiftTrailsActivitiesFiltersRepository getInstance() {
        return instance;
    }

    /** Drops every selection, as when the venue changes. */
    public static void clear() {
        // New objects are assigned, so a caller that kept a reference from a getter still sees the
        // old selection.
        instance.liftsFilterCategories = new LiftsFilterCategories();
        instance.trailsFilterCategories = new TrailsFilterCategories();
        instance.activitiesFilterCategories = new ActivitiesFilterCategories();
    }

    public LiftsFilterCategories getLiftsFilterCategories() {
        return liftsFilterCategories;
    }

    /**
     * The reference is stored as given; null is not checked, so a later getter would return null.
     */
    public void setLiftsFilterCategories(LiftsFilterCategories liftsFilterCategories) {
        this.liftsFilterCategories = liftsFilterCategories;
    }

    public TrailsFilterCategories getTrailsFilterCategories() {
        return trailsFilterCategories;
    }

    public void setTrailsFilterCategories(TrailsFilterCategories trailsFilterCategories) {
        this.trailsFilterCategories = trailsFilterCategories;
    }

    public ActivitiesFilterCategories getActivitiesFilterCategories() {
        return activitiesFilterCategories;
    }

    public void setActivitiesFilterCategories(ActivitiesFilterCategories activitiesFilterCategories) {
        this.activitiesFilterCategories = activitiesFilterCategories;
    }
}
