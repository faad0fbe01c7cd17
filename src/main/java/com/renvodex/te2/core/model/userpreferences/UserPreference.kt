package com.renvodex.te2.core.model.userpreferences

/** A question and the user's answer to it, as the Me tab lists them. */
data class UserPreference(
    val preferenceTitle: String?,
    val preferenceValue: String?,
    val question: Question
)
