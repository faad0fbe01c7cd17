/*
 * Gathers what the emergency ski patrol screen needs: the device location, the venue name and the
 * patrol contact entries. Contact data is a JSON array string from RemoteConfigRepository, decoded
 * with Moshi into EmergencySkiPatrolInfo items. Location comes from the tracker module's LiveData,
 * observed during composition.
 */
package io.te2.refapp.home

import android.Manifest
import android.app.Activity
import android.location.Location
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModel
import com.solleto.home.HomeModule
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.te2.defaults.BaseApplication
import io.te2.refapp.remoteConfig.RemoteConfigRepository
import java.io.IOException

class EmergencySkiPatrolViewModel: ViewModel() {

    @Composable
    fun getLocationState(): Location? {
        // Yields null when the tracker module or its location LiveData is absent, or before any
        // location has been posted.
        BaseApplication.instance.trackerModule?.locationLiveData?.observeAsState()?.run {
            return value
        }
        return null
    }

    fun getSkiPatrolPhoneNumber(): String {
        return RemoteConfigRepository.getSkiPatrolContactInfo()
    }

    suspend fun getVenueName(): String {
        val venue = HomeModule.dataRetriever?.fetchVenue()
        return venue?.name.orEmpty()
    }

    @Throws(IOException::class)
    fun getEmergencySkiPatrolInfo(): List<EmergencySkiPatrolInfo> {
        val skiPatrolPhoneString = RemoteConfigRepository.getSkiPatrolContactInfo()

        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

        // An empty config string, or JSON that parses to null, yields one entry with all fields
        // blank, so the list is never empty. Malformed JSON makes fromJson throw instead.
        val skiPatrolList = if (skiPatrolPhoneString.isNotEmpty()) {
            moshi.adapter(Array<EmergencySkiPatrolInfo>::class.java).fromJson(skiPatrolPhoneString)?.toList()
        } else {
            listOf(EmergencySkiPatrolInfo("", "", ""))
        }

        return skiPatrolList ?: listOf(EmergencySkiPatrolInfo("", "", ""))
    }

    fun requestLocationPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1001 /*REQUEST_CODE*/
        )
    }

}
