/* Stand-in for KPermissions (see request/PermissionRequest.kt): the coroutine form of send. */
package com.fondesa.kpermissions.coroutines

import com.fondesa.kpermissions.request.PermissionRequest
import com.fondesa.kpermissions.request.PermissionStatus
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until the user has answered; returns each permission's status. */
suspend fun PermissionRequest.sendSuspend(): List<PermissionStatus> =
    suspendCancellableCoroutine { continuation -> send { continuation.resume(it) } }
