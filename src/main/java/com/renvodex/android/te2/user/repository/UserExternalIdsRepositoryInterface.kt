/*
 * Contract for reading and writing a user's external IDs by uuid, where a null result means no
 * data came back.
 */
package com.renvodex.android.te2.user.repository

import com.renvodex.android.te2.user.api.json.model.UserExternalIdsModel

interface UserExternalIdsRepositoryInterface {
    suspend fun getUserExternalIds(uuid: String?): UserExternalIdsModel?
    suspend fun putUserExternalId(uuid: String?, value: UserExternalIdsModel?): UserExternalIdsModel?
}
