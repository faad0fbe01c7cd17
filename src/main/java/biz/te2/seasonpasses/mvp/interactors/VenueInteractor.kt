/*
 * Declares a suspending fetch of the venue's information that returns nothing.
 */
package biz.te2.seasonpasses.mvp.interactors

interface VenueInteractor {
    suspend fun getVenueInfo()
}
