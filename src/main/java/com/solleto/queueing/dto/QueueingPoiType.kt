/*
 * Kind of a QueueingPoi: RIDE, or UNKNOWN.
 */
package com.solleto.queueing.dto

enum class QueueingPoiType { RIDE, UNKNOWN }
