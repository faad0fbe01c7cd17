package com.renvodex.te2.core.model.userpreferences

/** A preferences screen: its heading and its questions. */
data class Preferences(
    val descriptionTitle: String?,
    val descriptionText: String?,
    val questions: MutableList<Question>
)
