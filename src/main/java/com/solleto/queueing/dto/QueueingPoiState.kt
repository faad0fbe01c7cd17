/*
 * States of a ride; QueueingPoi.isFull is true only for FULL and FULL_AND_CLOSED.
 */
package com.solleto.queueing.dto

enum class QueueingPoiState { NOT_OPERATIONAL, FULL_AND_CLOSED, FULL, OPEN, CLOSED_INDEFINITELY, NEARLY_FULL, CLOSED, UNKNOWN }
