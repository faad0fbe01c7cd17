/*
 * Loads the user's season passes through the interactor and hands them to the view. When the list
 * arrives, one coroutine per pass copies the stored visit count onto it. A further coroutine waits
 * for all of them, then hides progress, moves the personal pass to the front and shows either the
 * list or the empty state. getSeasonPasses starts this path, and the listener carries the result
 * back.
 */
package biz.te2.seasonpasses.mvp.presenter.implementation

import android.content.Context
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.mvp.interactors.SeasonPassesInteractor
import biz.te2.seasonpasses.mvp.listeners.GenericListener
import biz.te2.seasonpasses.mvp.presenter.SeasonPassesPresenter
import biz.te2.seasonpasses.mvp.views.SeasonPassesView
import biz.te2.seasonpasses.utils.SharedPrefsHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class SeasonPassesPresenterImpl(private val view: SeasonPassesView, internal val interactor: SeasonPassesInteractor,
                                private val context: Context) : SeasonPassesPresenter {

    /**
     * Receives the interactor's result; a null list, an empty list and a failure all end in
     * onPassesEmpty.
     */
    private val seasonPassesListener = object : GenericListener<List<SeasonPass>> {
        override fun success(response: List<SeasonPass>?) {
            view.showProgress()
            val jobs = response?.let {
                response.map { pass ->
                    GlobalScope.launch(Dispatchers.Main) {
                        try {
                            // Passes without a barcode are looked up with an empty code instead of
                            // null.
                            val code = if (pass.barcode != null) pass.barcode?.data else ""
                            val dbPass = interactor.getSeasonPassWithCode(code)
                            // A pass with no stored record starts from zero visits.
                            pass.visitCount = dbPass?.visitCount ?: 0
                            pass.update()
                        } catch (e: Exception) {
                            // Cancelled lookups are neither printed nor reported to Crashlytics;
                            // every other exception is both.
                            if (e !is CancellationException) { // coroutine cancelled; this is an expected exception
                                e.printStackTrace()
                                FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e, TAG)
                            }
                        }
                    }
                }
            }
            // Joining all lookup jobs first means the view only receives passes whose visit counts
            // are already filled in.
            GlobalScope.launch(Dispatchers.Main) {
            jobs?.joinAll()
            view.hideProgress()
            if (response != null && response.isNotEmpty()) {
                val personalSeasonPassId = SharedPrefsHelper.getPersonalSeasonPassId(context)
                // If no id matches the stored personal pass id, swapPosition stays 0 and the swap
                // does nothing; for [A, B, C] with C as the personal pass, the swap gives [C, B,
                // A].
                var swapPosition = 0 // don't swap the sp with index 0
                response.forEachIndexed { index, seasonPass ->
                    if (seasonPass.id == personalSeasonPassId) {
                        swapPosition = index
                    }
                }

                Collections.swap(response, 0, swapPosition)
                view.showPasses(response)
            } else {
                view.onPassesEmpty()
            }
            }
        }

        // The error text is not shown; the view just leaves the loading state.
        override fun fail(error: String) {
            view.hideProgress()
            view.onPassesEmpty()
        }
    }

    override fun getSeasonPasses() {
        view.showProgress()
        view.handleTooltipVisibility()
        interactor.getSeasonPasses(seasonPassesListener)
    }

    override fun setNotNewSeasonPasses() {
        interactor.setNotNewSeasonPasses()
    }

    companion object {
        private const val TAG = "SeasonPassesPresImpl"
    }
}
