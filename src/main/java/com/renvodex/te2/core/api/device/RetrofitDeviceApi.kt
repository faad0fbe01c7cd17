package com.renvodex.te2.core.api.device

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT

/** Registers this install (push token, app user id) with the server; 204 on success. */
interface RetrofitDeviceApi {
    @PUT("device")
    suspend fun putDeviceInformation(@Body deviceInformation: DeviceInformation): Response<Unit>
}
