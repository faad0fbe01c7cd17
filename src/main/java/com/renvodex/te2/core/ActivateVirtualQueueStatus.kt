package com.renvodex.te2.core

/** The result of activating virtual-queue sessions. */
sealed class ActivateVirtualQueueStatus

object SuccessfulActivation : ActivateVirtualQueueStatus()

object PartialActivation : ActivateVirtualQueueStatus()

object FailedActivation : ActivateVirtualQueueStatus()
