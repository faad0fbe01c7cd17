package io.te2.qsmart.extensions

import android.content.Context
import androidx.annotation.DrawableRes
import io.te2.qsmart.QSmartModule
import io.te2.qsmart.model.EntitlementType
import io.te2.qsmart.model.Entitlements
import io.te2.qsmart.model.getEndZonedDateTime
import io.te2.qsmart.model.getEntitlementStatus
import io.te2.qsmart.model.getStartZonedDateTime
import io.te2.qsmart.model.isNotDismissedOrHidden
import io.te2.qsmart.model.wasRedeemedToday
import io.te2.qsmart.view.FastTrackType
import io.te2.qsmart.view.FastTrackView

/**
 * The guest's passes as the fast-track list shows them: dismissed and hidden entitlements left out,
 * active ones first, then redeemed, then inactive, then the rest (a priority of 1 or less is shown
 * muted); defaultIcon where the type has no image. A pass can be used while the venue's virtual-queue
 * system is open (QSmartModule.isSiteOpen), as the active session's row says.
 */
suspend fun List<Entitlements>.mapToFastTrackPass(context: Context, @DrawableRes defaultIcon: Int): List<FastTrackView> {
    val isVQSystemOpen = QSmartModule.isSiteOpen()
    return filter { it.isNotDismissedOrHidden() }
        .map { entitlement ->
            val status = getEntitlementStatus(entitlement.status)
            FastTrackView(
                id = entitlement.id,
                entitlementId = entitlement.entitlementId,
                name = entitlement.typeInfo.name ?: "",
                icon = entitlement.typeInfo.image,
                drawableIcon = defaultIcon,
                color = entitlement.typeInfo.color,
                description = entitlement.typeInfo.description,
                type = FastTrackType.ENTITLEMENT,
                status = status,
                orderPriority = when (status) {
                    EntitlementType.ACTIVE -> 3
                    EntitlementType.REDEEMED -> 2
                    EntitlementType.INACTIVE -> 1
                    else -> 0
                },
                startDate = entitlement.getStartZonedDateTime(),
                endDate = entitlement.getEndZonedDateTime(),
                isVQSystemOpen = isVQSystemOpen,
                wasRedeemedToday = entitlement.wasRedeemedToday()
            )
        }
        .sortedByDescending { it.orderPriority }
}
