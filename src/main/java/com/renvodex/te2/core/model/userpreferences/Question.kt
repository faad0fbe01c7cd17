package com.renvodex.te2.core.model.userpreferences

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A preference question (a tag definition) and its answers; the edit screen gets it as an argument. */
@Parcelize
data class Question(
    val key: String,
    val label: String?,
    val title: String?,
    val type: String?,
    val required: Boolean,
    val displayOrder: Int?,
    val venueId: String?,
    val answers: List<Answer>?
) : Parcelable {
    /** A multiselect question lets the user choose more than one answer. */
    val isMultiselect: Boolean
        get() = type.equals(TYPE_MULTISELECT, ignoreCase = true)

    companion object {
        const val TYPE_MULTISELECT = "multiselect"
    }
}

/** A question counts as answered once one of its answers is chosen. */
fun Question.hasBeenAnswered(): Boolean = answers?.any { it.isSelected } == true
