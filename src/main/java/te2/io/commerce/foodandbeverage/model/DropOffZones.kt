package te2.io.commerce.foodandbeverage.model

import te2.io.commerce.foodandbeverage.rest.PickupZones

/**
 * How the place's drop-off (pickup) zones are to be chosen at billing.
 */
sealed class DropOffZonesConfigurationType

object NoDropOffZones : DropOffZonesConfigurationType()

object SingleDropOffZoneNoLocationRequired : DropOffZonesConfigurationType()

object SingleDropOffZoneWithLocationRequired : DropOffZonesConfigurationType()

object MultipleDropOffZones : DropOffZonesConfigurationType()

/**
 * The zone chosen at billing, with what the user entered for it.
 */
data class DropOffZoneDataWrapper(
    val roomNumber: String,
    val selectedPickupZones: PickupZones?,
    val entryPrompt: String,
    val zonesConfigurationType: DropOffZonesConfigurationType
) {
    /** The chosen zone as the order complete screen names it: its label and what was entered. */
    val deliveryZoneText: String
        get() = listOfNotNull(selectedPickupZones?.label, entryPrompt.takeIf { it.isNotEmpty() }).joinToString(" ")
}
