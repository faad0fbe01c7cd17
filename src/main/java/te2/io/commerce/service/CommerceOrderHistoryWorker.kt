/*
 * Fetches the order history for one order status in the background through WorkManager, then
 * publishes the result on a shared LiveData. enqueue must run first. It stores the status in
 * companion state, cancels earlier requests that carry the same tag, and schedules one request
 * that needs a network connection. doWork later reads that stored status and calls the repository
 * client. It posts the response body, or null, as a one-shot Event.
 */
package te2.io.commerce.service

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import com.renvodex.te2.core.livedata.Event
import te2.io.commerce.CommerceRepository
import te2.io.commerce.foodandbeverage.rest.ApiCreateOrderResponse
import te2.io.commerce.foodandbeverage.rest.ApiOrderStatus

class CommerceOrderHistoryWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    companion object {
        private const val ORDER_HISTORY_KEY_TAG = "api-order-history-tag"

        const val TAG = "CommerceOrderHistoryW"

        /**
         * Shared between enqueue and doWork, and it lives only in memory. doWork reads it when it
         * runs, so a later enqueue call replaces the status that any still-pending run would use.
         */
        var apiOrderStatus: ApiOrderStatus? = null

        private val commerceOrderHistoryMutableLiveData =
            MutableLiveData<Event<List<ApiCreateOrderResponse>?>>()

        val commerceOrderHistoryLiveData: LiveData<Event<List<ApiCreateOrderResponse>?>>
            get() = commerceOrderHistoryMutableLiveData

        /**
         * Prepare the API call to load the order history
         */
        fun enqueue(orderStatus: ApiOrderStatus, context: Context): LiveData<WorkInfo> {
            // Set before scheduling so the status is already stored when doWork starts.
            apiOrderStatus = orderStatus
            // Cancel any previous work so we only deal with the latest
            WorkManager.getInstance(context).cancelAllWorkByTag(ORDER_HISTORY_KEY_TAG)

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workOnceRequest =
                OneTimeWorkRequest.Builder(CommerceOrderHistoryWorker::class.java)
                    .setConstraints(constraints)
                    .addTag(ORDER_HISTORY_KEY_TAG)
                    .build()

            WorkManager.getInstance(context).enqueue(workOnceRequest)

            // Callers observe this request's progress here, while the order data itself arrives on
            // commerceOrderHistoryLiveData.
            return WorkManager.getInstance(context).getWorkInfoByIdLiveData(workOnceRequest.id)
        }
    }

    override suspend fun doWork(): Result {

        // Do the work of getting the order history data
        apiOrderStatus?.let { orderStatus ->
            try {
                // The status is sent as its toString() value.
                val response = CommerceRepository.client.getOrderHistory(orderStatus.toString())

                if (response.isSuccessful) {
                    commerceOrderHistoryMutableLiveData.postValue(Event(response.body()))
                } else {
                    // An HTTP error response posts Event(null) yet still ends as Result.success.
                    // Observers therefore also see null when a successful response has no body.
                    commerceOrderHistoryMutableLiveData.postValue(Event(null))
                }

                return Result.success()
            } catch (e: Exception) {
                Log.e(TAG, "Error ", e)
                e.printStackTrace()
                FirebaseCrashlytics.getInstance()
                    .apply { ifNotExpectedRecordException(e, TAG) }
                // Exceptions post nothing to the LiveData, so the failure shows only in the
                // WorkInfo returned by enqueue.
                return Result.failure()
            }
        } ?: let {
            // Reached when doWork runs while apiOrderStatus is unset, for example after the
            // in-memory companion state has been lost.
            Exception("ApiOrderStatus is null when do work is called. Call enqueue first.").printStackTrace()
            return Result.failure()
        }
    }
}
