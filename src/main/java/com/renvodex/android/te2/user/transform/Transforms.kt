/*
 * Maps between user API responses, the app's UserProfile, the core User, and the create, validate
 * and update request bodies. The Function-returning variants wrap the plain mappers for RxJava
 * chains such as map(). The create mapper builds its nested profile through the update mapper, so
 * both requests fill profile fields the same way.
 */
package com.renvodex.android.te2.user.transform

import com.renvodex.android.te2.user.api.json.model.CredentialType
import com.renvodex.android.te2.user.api.json.model.request.CreateAccountRequest
import com.renvodex.android.te2.user.api.json.model.request.UpdateUserRequest
import com.renvodex.android.te2.user.api.json.model.request.ValidateAccountRequest
import com.renvodex.android.te2.user.api.json.model.response.MeResponse
import com.renvodex.android.te2.user.model.UserProfile
import com.renvodex.te2.core.model.User
import io.reactivex.functions.Function

object Transforms {

    /**
     * Functional style transformation from query response to [UserProfile] object
     */
    fun profileResponseToUserProfile(): Function<MeResponse, UserProfile> {
        return Function { meResponse ->
            meResponseToUserProfile(meResponse)
        }
    }

    /**
     * Every profile field is read through null-safe calls, so a response with no profile yields a
     * UserProfile whose fields are all null except credentialType, which comes from the response
     * itself.
     */
    fun meResponseToUserProfile(meResponse: MeResponse): UserProfile {
        val profile = meResponse.profile
        return UserProfile(
                uuid = profile?.uuid?.value,
                firstName = profile?.firstName?.value,
                lastName = profile?.lastName?.value,
                email = profile?.email?.value,
                birthMonth = profile?.birthMonth?.value?.toInt(),
                birthDayOfMonth = profile?.birthDayOfMonth?.value?.toInt(),
                phone = profile?.phoneNumber?.value,
                credentialType = meResponse.credentialType,
                dateOfBirth = profile?.dateOfBirth?.value,
                favoriteStoreId = profile?.favoriteStoreId?.value
        )
    }

    /**
     * Functional style transformation from [UserProfile] to [User] object
     */
    fun userProfileToUser(): Function<UserProfile, User> {
        return Function { this.userProfileToUser(it) }
    }

    /**
     * Copies only email, names, uuid and favorite store; birth date, phone and credential type are
     * not carried into User.
     */
    fun userProfileToUser(userProfile: UserProfile): User {
        val user = User()
        user.email = userProfile.email
        user.firstName = userProfile.firstName
        user.lastName = userProfile.lastName
        user.uuid = userProfile.uuid
        user.favoriteStoreId = userProfile.favoriteStoreId
        return user
    }

    /**
     * Transformation from String to [ValidateAccountRequest] object
     */
    fun otpToValidateAccountRequest(otp: String): ValidateAccountRequest {
        // Wraps a one-time password string as the otp field of an otherwise default validate
        // request.
        val validate = ValidateAccountRequest()
        validate.otp = otp
        return validate
    }

    /**
     * Transformation from [UserProfile] to [CreateAccountRequest] object
     */
    fun userProfileToAccountRequest(userProfile: UserProfile, password: String): CreateAccountRequest {
        // The email doubles as the account ID, and the password is sent as the credential with
        // type CREDENTIAL. dateOfBirth is set both here and inside the nested profile.
        val createRequest = CreateAccountRequest()
        createRequest.accountId = userProfile.email
        createRequest.credential = password
        createRequest.credentialType = CredentialType.CREDENTIAL
        createRequest.profile = userProfileToUpdateUserRequest(userProfile)
        createRequest.dateOfBirth = userProfile.dateOfBirth
        return createRequest
    }

    /**
     * Transformation from [UserProfile] to [UpdateUserRequest] object
     */
    fun userProfileToUpdateUserRequest(userProfile: UserProfile): UpdateUserRequest {
        val userRequest = UpdateUserRequest()
        userRequest.firstName = userProfile.firstName
        userRequest.lastName = userProfile.lastName
        userRequest.email = userProfile.email
        // Birth month and day travel as strings, so 7 becomes "7". A null value leaves the request
        // field untouched rather than writing "null".
        if (userProfile.birthMonth != null) {
            userRequest.birthMonth = userProfile.birthMonth.toString()
        }
        if (userProfile.birthDayOfMonth != null) {
            userRequest.birthDayOfMonth = userProfile.birthDayOfMonth.toString()
        }
        if (!userProfile.phone.isNullOrEmpty()) {
            userRequest.phoneNumber = userProfile.phone
        }
        userRequest.favoriteStoreId = userProfile.favoriteStoreId
        userRequest.optInMarketing = userProfile.emailOptIn
        userRequest.phoneNumber = userProfile.phone
        userRequest.dateOfBirth = userProfile.dateOfBirth

        return userRequest
    }


}
