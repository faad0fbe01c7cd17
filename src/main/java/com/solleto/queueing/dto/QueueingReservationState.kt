/*
 * The states a ride reservation can take, UNKNOWN among them.
 */
package com.solleto.queueing.dto

enum class QueueingReservationState { MISSED, USED, READY, CANCELED, COMPLETED, WAITING, UNKNOWN }
