package com.renvodex.te2.core.model.userpreferences

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A possible answer of a preference question, and whether the user chose it. */
@Parcelize
data class Answer(
    val key: String?,
    val label: String?,
    val displayOrder: Int?,
    var isSelected: Boolean = false
) : Parcelable

/** Copies of the answers, so that selecting one leaves the originals as they were. */
fun List<Answer>.deepCopy(): List<Answer> = map { it.copy() }

@JvmName("deepCopyOrNull")
fun deepCopy(answers: List<Answer>?): List<Answer>? = answers?.deepCopy()

/** True when both lists hold equal answers (with equal selection) in the same order. */
fun deepEquals(answers: List<Answer>?, otherAnswers: List<Answer>?): Boolean = answers == otherAnswers
