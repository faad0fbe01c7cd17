/*
 * Reads one external id, by key, from the signed-in user's external-id map held by
 * UserExternalIdsRepository.
 */
package com.renvodex.android.te2.user.domain

import com.renvodex.android.te2.user.repository.UserExternalIdsRepository
import com.renvodex.te2.core.auth.AuthManager

object GetUserExternalIdUseCase {
    suspend fun execute(keyExternalId: String): String? {
        // Without an AuthManager instance or user UUID, this returns null before fetching
        // anything.
        val userId = AuthManager.getInstance()?.retrieveUserUUIdAsync() ?: return null
        val userExternalIdsApiModel = UserExternalIdsRepository.getUserExternalIds(userId)
        return userExternalIdsApiModel?.externalIds?.get(keyExternalId)
    }
}
