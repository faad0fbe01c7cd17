package io.te2.refapp.home

import android.content.Context
import com.solleto.home.model.HomeWebcamData
import com.solleto.home.model.StandardHomeWebcamData

/**
 * As written, getHomeWebcamData always returns null and launchWebcamActivity does nothing when a
 * webcam is selected.
 */
object AppWebcamManager {

    /**
     * This function allows customers to set up their own data source.
     *
     * @return null if a custom data source will not be used.
     */
    suspend fun getHomeWebcamData(): List<HomeWebcamData>? {
        return null
    }

    /**
     * This function allows customers to do custom behavior for when a user selects a webcam in the list.
     * This function will receive the item that was clicked.
     */
    fun launchWebcamActivity(context: Context, webcamData: StandardHomeWebcamData?) {
    }
}
