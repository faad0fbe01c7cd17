/*
 * Holds mutable, process-wide ticket settings in one singleton whose fields other code assigns and
 * reads. Presence per venue is kept in a private map that is written through setInVenue and read
 * for the current venueId by isUserInVenue.
 */
package io.te2.tickets

import com.renvodex.te2.core.auth.AuthManager

object TicketsConfig {

    var isMultiVenue: Boolean = false
    var showExpiredTickets: Boolean = false
    var authManager: AuthManager? = null
    var isTakePhotoChoosePhotoEnabled = false

    var venueId: String = ""

    var customerUuId: String = ""

    //String list of all venue ids
    var venueIdList: List<String> = emptyList()
    var photoPassBaseUrl: String = ""

    /**
     * Recomputed on each read, so changing venueId switches to that venue's stored flag.
     */
    val isUserInVenue: Boolean
        get() = isInVenue(venueId = venueId)
    private val inVenueMap: MutableMap<String, Boolean> = mutableMapOf()
    fun setInVenue(inVenue: Boolean, venueId: String) {
        inVenueMap[venueId] = inVenue
    }

    private fun isInVenue(venueId: String): Boolean {
        // An unknown venue yields false: after setInVenue(true, "A") with venueId "B", the lookup
        // gives null, and null == true is false.
        return inVenueMap[venueId] == true
    }

    var isThemePark: Boolean = false
    var isFastTrackTicketBarcodeScanner: Boolean = false

    //secrets needed for passport connection
    var passportIsland: String = ""
    var passportMerchantID: String = ""
    var passportApiDomain: String = ""
    var cognitoClientID: String = ""
    var cognitoClientSecret: String = ""

    var enableV3Entitlements: Boolean = false

    var entitlementSourceOfRecordId: String = ""

    var useLegacyAddTicket: Boolean = true

    // The season passes beside the tickets (DefaultsModuleConfig.isTicketDualityModeEnabled)
    var isTicketDualityModeEnabled: Boolean = false

    // base url for entitlements tickets
    var entitlementsTicketsBaseUrl: String = ""

    // Customer name for the app.
    var customerName: String = ""
}
