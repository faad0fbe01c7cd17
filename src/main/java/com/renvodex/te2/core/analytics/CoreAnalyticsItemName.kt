/*
 * Names the controls whose actions go through CoreAnalyticsEventFactory.actionName, which reads
 * each object's name string.
 */
package com.renvodex.te2.core.analytics

/** A named thing the user acted on (a tile, a button), as sent in analytics. */
abstract class CoreAnalyticsItemName(val name: String)

/**
 * The string passed to the constructor is what gets reported, not the Kotlin object name, so
 * renaming an object leaves the reports unchanged.
 */
object BrandHomeButton : CoreAnalyticsItemName("BrandHomeButton")
object EventTile : CoreAnalyticsItemName("EventTile")
object FoodAndBevTile : CoreAnalyticsItemName("FoodAndBevTile")
object LiftStatusTile : CoreAnalyticsItemName("LiftStatusTile")
object MessagesTile : CoreAnalyticsItemName("MessagesTile")
object ParkHoursTile : CoreAnalyticsItemName("ParkHoursTile")
object PendingOrderTile : CoreAnalyticsItemName("PendingOrderTile")
object VqAddTickets : CoreAnalyticsItemName("VqAddTickets")
object VqNormalTile : CoreAnalyticsItemName("VqNormalTile")
object VqReservationTile : CoreAnalyticsItemName("VqReservationTile")
object VqUpgradeTile : CoreAnalyticsItemName("VqUpgradeTile")
object WeatherTile : CoreAnalyticsItemName("WeatherTile")
object WebcamTile : CoreAnalyticsItemName("WebcamTile")
