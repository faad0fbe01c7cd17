package com.renvodex.te2.core.model.queueing

/** What a hybrid-queueing web page reports back through the app link's path. */
sealed class QueueingPathAction

object EntitlementRedeemed : QueueingPathAction()

object ReservationMade : QueueingPathAction()

object Close : QueueingPathAction()

object PurchaseComplete : QueueingPathAction()
