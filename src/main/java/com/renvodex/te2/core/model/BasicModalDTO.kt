/*
 * Modal texts and button callbacks; the dismiss callback defaults to doing nothing.
 */
package com.renvodex.te2.core.model

class BasicModalDTO(
    val title: String?,
    val text: String?,
    val confirmationButtonText: String?,
    val dismissButtonText: String?,
    var onDismissAction: () -> Unit = {},
    var confirmationAction: () -> Unit
)
