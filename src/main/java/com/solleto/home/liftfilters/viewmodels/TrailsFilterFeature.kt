package com.solleto.home.liftfilters.viewmodels

import com.solleto.home.R

/**
 * Enum class to hold the different trail features that can be used to filter the trails
 * @param value the String displayed to the user
 * @param resId the drawable resource of the feature's icon
 */

enum class TrailsFilterFeature(val value: String, val resId: Int) {
    /**
     * Each entry pairs the label shown to the user with its icon drawable.
     */
    GLADES("Glades", R.drawable.ic_glades),
    MOGULS("Moguls", R.drawable.ic_moguls),
    SNOW_MAKING("Snow Making", R.drawable.ic_snowmaker)

}
