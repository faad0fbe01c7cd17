package te2.io.commerce

import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * The commerce module's settings, from the app's remote configuration.
 *
 * @param hardCodedFoodReadyTimeInMinutes a fixed ready time for orders, -1 for none
 * @param venuePhoneNumberMap the phone number of each venue's food service, by venue id
 */
class CommerceModuleConfig(
    val baseModuleConfig: BaseModuleConfig,
    val authManager: AuthManager,
    val authToken: String?,
    val isFoodAndBeverageDiscountsEnabled: Boolean,
    val isFoodAndBeverageDiningPlansEnabled: Boolean,
    val isFoodAndBeverageLocationVerificationEnabled: Boolean,
    val isFoodAndBeverageShowSalesTax: Boolean,
    val isFoodAndBeverageShowSubtotal: Boolean,
    val hardCodedFoodReadyTimeInMinutes: Long,
    val isOrderHistoryEnabled: Boolean,
    val isGooglePayEnabled: Boolean,
    val isAccessoPayEnabled: Boolean,
    val venuePhoneNumberMap: Map<String, String>,
    val venueDeliveryTimeMap: Map<String, String>,
    val venueDeliveryDescriptionMap: Map<String, String>,
    val isReserveDiningEnabled: Boolean,
    val foodAndBevStoreBaseURL: String?,
    val foodAndBevChangePTWURL: String?
)
