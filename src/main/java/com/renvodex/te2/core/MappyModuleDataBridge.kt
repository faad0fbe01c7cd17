/*
 * Declares suspending get and put of user external ids by key, and a StateFlow of a nullable
 * in-venue flag.
 */
package com.renvodex.te2.core

import kotlinx.coroutines.flow.StateFlow

interface MappyModuleDataBridge {
    suspend fun putUserExternalId(keyId: String, value: String?): Boolean
    suspend fun getUserExternalId(keyId: String): String?
    val isInVenueStateFlow: StateFlow<Boolean?>
}
