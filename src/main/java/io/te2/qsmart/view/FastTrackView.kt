/*
 * Immutable display data for one fast-track entitlement, pairing an optional remote image with a
 * drawable resource icon, plus status, dates, guest count and virtual-queue details.
 */
package io.te2.qsmart.view

import androidx.annotation.DrawableRes
import com.renvodex.te2.core.model.Image
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.EntitlementType
import java.time.ZonedDateTime

data class FastTrackView(
    val id: String,
    val entitlementId: String,
    val name: String,
    val icon: Image?,
    @DrawableRes val drawableIcon: Int,
    val color: String? = "",
    val description: String? = null,
    val type: FastTrackType,
    val status: EntitlementType = EntitlementType.ACTIVE,
    val orderPriority: Int = 0,
    val startDate: ZonedDateTime? = null,
    val endDate: ZonedDateTime? = null,
    val guestCount: Int = 0,
    val vqGroupId: Int? = null,
    val vqEntitlementType: String? = null,
    val isVQSystemOpen: Boolean = false,
    val wasRedeemedToday: Boolean = false,
    val showTransferCTA: Boolean = QSmartModule.moduleConfig?.queueingAllowEntitlementTransfer ?: false
)
