/*
 * Connects a DBFlow query result to a suspended coroutine. It maps each SeasonPass row to a
 * SeasonPassBridge, closes the cursor, and then resumes the waiting caller with the list.
 */
package biz.te2.seasonpasses.database.dao

import biz.te2.seasonpasses.model.SeasonPass
import com.renvodex.te2.core.model.seasonpasses.SeasonPassBridge
import com.raizlabs.android.dbflow.sql.language.CursorResult
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SeasonPassQueryCallback(private val continuation: Continuation<List<SeasonPassBridge>>) : QueryTransaction.QueryResultCallback<SeasonPass> {
    override fun onQueryResult(transaction: QueryTransaction<SeasonPass>, result: CursorResult<SeasonPass>) {
        val bridgeList = mutableListOf<SeasonPassBridge>()
        result.toList().mapTo(bridgeList) {
            // Barcode data comes from getBarcodeFromDB, not from the barcode property used when
            // saving. A missing description or barcode data becomes an empty string.
            SeasonPassBridge(it.id, it.passDescription
                    ?: "", it.getBarcodeFromDB()?.data
                    ?: "", it.customer?.firstName, it.customer?.lastName)
        }
        result.close()
        // A continuation may be resumed only once, so each getAllAsync call creates its own
        // callback instance.
        continuation.resume(bridgeList)
    }
}
