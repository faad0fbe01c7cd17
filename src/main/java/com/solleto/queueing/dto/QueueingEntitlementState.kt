/*
 * The states that a QueueingEntitlement's state field takes.
 */
package com.solleto.queueing.dto

enum class QueueingEntitlementState { USABLE, DISMISSED, ERROR, EXPIRED, USED, INACTIVE, DISABLED, COMPLETED, UNKNOWN }
