/*
 * Carries an entitlement type, its IDs, a mutable count and a display name as a Parcelable, with
 * count defaulting to zero and the name to empty.
 */
package com.renvodex.te2.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActivateSessionModalDTO(
    val entitlementType: String,
    val entitlementsIds: List<String>,
    var count: Int = 0,
    val entitlementDisplayName: String = ""
) : Parcelable
