package com.renvodex.android.te2.user.analytics

/**
 * Marks a string that is an analytics event key of the user module.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class AnalyticsConstants
