/*
 * Reads, writes and deletes SeasonPass rows through DBFlow on AppDatabase, with listener, Task and
 * coroutine entry points. Reads run as asynchronous QueryTransactions. Their results go to a
 * GenericListener, or to a suspended caller through SeasonPassQueryCallback. Both save overloads
 * save the pass first, then link its customer and barcode to it and save them, each step a
 * separate synchronous transaction. markAsNotNew reloads every pass and saves it again with its
 * new flag cleared.
 */
package biz.te2.seasonpasses.database.dao

import biz.te2.seasonpasses.database.AppDatabase
import biz.te2.seasonpasses.model.Barcode
import biz.te2.seasonpasses.model.Customer
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.mvp.listeners.GenericListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.renvodex.te2.core.model.seasonpasses.SeasonPassBridge
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object SeasonPassDAO {
    const val TAG: String = "SeasonPassDAO"

    /**
     * The select is queued as an async transaction, so the listener's success runs later, after
     * the transaction executes. With a null listener the query still runs and the cursor is still
     * closed.
     */
    fun getAll(seasonPassesListener: GenericListener<List<SeasonPass>>?) {
        val seasonPasses = SQLite.select()
                .from(SeasonPass::class.java)

        FlowManager.getDatabase(AppDatabase::class.java)
                .beginTransactionAsync(QueryTransaction.Builder<SeasonPass>(
                        seasonPasses)
                        .queryResult { _, cursorResult ->
                            seasonPassesListener?.success(cursorResult.toList())
                            // The rows are already copied into a list here, so closing the cursor
                            // does not affect what the listener received.
                            cursorResult.close()
                        }.build())
                .build()
                .execute()
    }

    /**
     * Suspends until SeasonPassQueryCallback resumes it with the mapped rows. The inner
     * QueryTransaction executes on the databaseWrapper handed to the outer transaction, so the
     * query runs inside that transaction.
     */
    suspend fun getAllAsync(): List<SeasonPassBridge> = suspendCoroutine { cont ->
        try {
            FlowManager.getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(ITransaction { databaseWrapper ->
                        QueryTransaction.Builder<SeasonPass>(SQLite.select()
                                .from(SeasonPass::class.java))
                                .queryResult(SeasonPassQueryCallback(cont))
                                .build()
                                .execute(databaseWrapper)
                    })
                    .build()
                    .execute()
        } catch (e: Exception) {
            // Only exceptions thrown while building or queueing the transaction land here. The
            // transaction itself runs later, outside this try block.
            cont.resumeWithException(e)
        }
    }

    /**
     * Pass, customer and barcode are saved in that order, each with executeSync, so each step
     * finishes before the next begins. The empty success blocks do nothing; the outcome is
     * reported only through the listener.
     */
    fun save(saveSeasonPassListener : GenericListener<Void>?, seasonPass: SeasonPass?) {
        try {
            FlowManager.getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(ProcessModelTransaction.Builder<SeasonPass>(ProcessModelTransaction.ProcessModel<SeasonPass> { pass, _ ->
                        pass.save()
                    }).addAll(seasonPass).build())
                    .success {
                    }
                    .build().executeSync()

            // The id is read only after the pass save has returned. The ?: 0 fallback applies only
            // when seasonPass is null, and in that case customer is null too and the assignment is
            // skipped.
            val customer = seasonPass?.customer
            customer?.seasonPass = seasonPass
            customer?.seasonPassId = seasonPass?.id ?: 0
            FlowManager.getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(ProcessModelTransaction.Builder<Customer>(ProcessModelTransaction.ProcessModel<Customer> { customerToSave, _ ->
                        customerToSave.save()
                    }).addAll(customer).build())
                    .success {
                    }
                    .build().executeSync()

            val barcode = seasonPass?.barcode
            barcode?.seasonPass = seasonPass
            barcode?.seasonPassId = seasonPass?.id ?: 0
            FlowManager.getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(ProcessModelTransaction.Builder<Barcode>(ProcessModelTransaction.ProcessModel<Barcode> { barcodeToSave, _ ->
                        barcodeToSave.save()
                    }).addAll(barcode).build())
                    .success {
                    }
                    .build().executeSync()

            // Reached only after all three synchronous saves return. Any exception from them goes
            // to fail(null) instead.
            saveSeasonPassListener?.success(null)
        } catch (e: Exception) {
            e.printStackTrace()
            saveSeasonPassListener?.fail(null)
        }
    }

    /**
     * Performs the same three-step save, but returns a Task that is already completed or failed
     * before this method returns, since every step runs synchronously.
     */
    fun save(seasonPass: SeasonPass): Task<SeasonPassBridge> {
        val task : TaskCompletionSource<SeasonPassBridge> = TaskCompletionSource()
        try {
            FlowManager.getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(ProcessModelTransaction.Builder<SeasonPass>(ProcessModelTransaction.ProcessModel<SeasonPass> { pass, _ ->
                        pass.save()
                    }).addAll(seasonPass).build())
                    .success {
                    }
                    .build().executeSync()

            val customer = seasonPass.customer
            customer?.seasonPass = seasonPass
            customer?.seasonPassId = seasonPass.id
            FlowManager.getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(ProcessModelTransaction.Builder<Customer>(ProcessModelTransaction.ProcessModel<Customer> { customerToSave, _ ->
                        customerToSave.save()
                    }).addAll(customer).build())
                    .success {
                    }
                    .build().executeSync()

            val barcode = seasonPass.barcode
            barcode?.seasonPass = seasonPass
            barcode?.seasonPassId = seasonPass.id
            FlowManager.getDatabase(AppDatabase::class.java)
                    .beginTransactionAsync(ProcessModelTransaction.Builder<Barcode>(ProcessModelTransaction.ProcessModel<Barcode> { barcodeToSave, _ ->
                        barcodeToSave.save()
                    }).addAll(barcode).build())
                    .success {
                    }
                    .build().executeSync()

            // Built from the in-memory pass after the saves. A missing description or barcode data
            // becomes an empty string, and the customer names stay nullable.
            val bridge = SeasonPassBridge(seasonPass.id, seasonPass.passDescription ?: "", seasonPass.barcode?.data ?: "", seasonPass.customer?.firstName, seasonPass.customer?.lastName)
            task.setResult(bridge)
        } catch (e: Exception) {
            e.printStackTrace()
            // The caught exception is only printed; the Task carries a generic message instead.
            task.setException(Exception("season pass failed to save to db"))
        }

        return task.task
    }

    /**
     * Runs directly on the calling thread, unlike the transaction-based methods above.
     */
    fun delete(seasonPass: SeasonPass) {
        seasonPass.delete()
    }

    /**
     * Loads every pass asynchronously, then clears isNew and saves each row one at a time inside
     * the query callback. toListClose releases the cursor once the list is built.
     */
    fun markAsNotNew() {
        FlowManager.getDatabase(AppDatabase::class.java)
                .beginTransactionAsync(QueryTransaction.Builder<SeasonPass>(SQLite.select()
                        .from(SeasonPass::class.java))
                        .queryResult { _, cursorResult ->
                            cursorResult.toListClose()
                                    .forEach {
                                        it.isNew = false
                                        it.save()
                                    }
                        }.build())
                .build()
                .execute()
    }
}
