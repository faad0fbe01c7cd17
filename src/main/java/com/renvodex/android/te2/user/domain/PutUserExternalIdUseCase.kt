/*
 * Sets one external id for the signed-in user by read-modify-write: it fetches the current model,
 * copies its map, sets the key and puts the whole model back. The result is true only when the put
 * returns a response.
 */
package com.renvodex.android.te2.user.domain

import com.renvodex.android.te2.user.api.json.model.UserExternalIdsModel
import com.renvodex.android.te2.user.repository.UserExternalIdsRepository
import com.renvodex.te2.core.auth.AuthManager

object PutUserExternalIdUseCase {
    suspend fun execute(keyId: String, value: String): Boolean {
        val userId = AuthManager.getInstance()?.retrieveUserUUIdAsync() ?: return false
        val userExternalIdsApiModel = UserExternalIdsRepository.getUserExternalIds(userId) ?: return false
        // Copying leaves the fetched model's map unchanged, and a null map starts empty.
        val externalIds = userExternalIdsApiModel.externalIds?.toMutableMap() ?: mutableMapOf()
        externalIds[keyId] = value
        val updatedApiModel = UserExternalIdsModel(userExternalIdsApiModel.id, externalIds)
        val response = UserExternalIdsRepository.putUserExternalId(userId, updatedApiModel)
        if (response != null) {
            return true
        }
        return false
    }
}
