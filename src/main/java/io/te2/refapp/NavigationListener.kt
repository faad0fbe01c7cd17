/*
 * Extends the base and user-module navigation contracts with callbacks for season pass, fun pix,
 * virtual-queue event refresh, and ride-ready and expiration messages.
 */
package io.te2.refapp

import com.renvodex.android.te2.user.navigation.UserModuleNavigationListener
import io.te2.defaults.BaseNavigationListener
import io.te2.qsmart.model.BasicReservationInfo
import io.te2.qsmart.model.ReservationState

interface NavigationListener : BaseNavigationListener, UserModuleNavigationListener {
	fun showSeasonPass()
	fun showFunPix()

	fun updateVQEventsInfo(basicReservationInfo: BasicReservationInfo, reservationStateFrom: ReservationState?)

	fun showRideReadyNotification(reservationId: String, venueId: String, poiId: String, message: String)

	/**
	 * Its argument order differs from showRideReadyNotification's.
	 */
	fun showExpirationInAppMessage(venueId: String, reservationId: String, poiId: String, message: String)
}
