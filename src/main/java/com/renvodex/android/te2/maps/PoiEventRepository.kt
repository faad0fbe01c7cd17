package com.renvodex.android.te2.maps

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.android.te2.maps.poi.PoiEventApiResponse
import com.renvodex.android.te2.maps.service.PoiEventRetrofitClient
import com.renvodex.te2.core.events.EventSchedule2
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The events held at a POI, from the server, and the app's own event data. */
object PoiEventRepository {

    /** The app's events, from the maps module's bridge (null without one). */
    val eventsData: List<EventSchedule2>?
        get() = MapsModule.getInstance().getEventsData()

    /** The POI's events; null when the server answers with an error, a failed task when it can't be reached. */
    fun fetchEventsByPoiId(poiId: String): Task<PoiEventApiResponse?> {
        val source = TaskCompletionSource<PoiEventApiResponse?>()
        val config = MapsModule.getInstance().mapsModuleConfig.baseSettings
        PoiEventRetrofitClient(config, Locale.getDefault().language).getEventsForPoi(poiId)
            .enqueue(object : Callback<PoiEventApiResponse> {
                override fun onResponse(call: Call<PoiEventApiResponse>, response: Response<PoiEventApiResponse>) {
                    source.setResult(if (response.isSuccessful) response.body() else null)
                }

                override fun onFailure(call: Call<PoiEventApiResponse>, t: Throwable) {
                    source.setException(Exception(t))
                }
            })
        return source.task
    }
}
