package biz.te2.seasonpasses.mvp.presenter.implementation

import android.content.Context
import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.mvp.interactors.SeasonPassesInteractor
import biz.te2.seasonpasses.mvp.interactors.implementation.SeasonPassesInteractorImpl
import biz.te2.seasonpasses.mvp.presenter.AddSeasonPassesPresenter
import biz.te2.seasonpasses.mvp.views.AddSeasonPassesView
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Adds a pass by its quick code (typed or scanned, the code its barcode holds): a pass saved already
 * is a duplicate; otherwise the server's pass is saved (SeasonPassModule). An empty code, a code the
 * server doesn't know and a failed request are errors. Nothing reaches the view once cancelled.
 */
class AddSeasonPassesPresenterImpl(private val view: AddSeasonPassesView,
                                   private val interactor: SeasonPassesInteractor = SeasonPassesInteractorImpl()) : AddSeasonPassesPresenter {
    private val job = Job()

    override suspend fun addSeasonPass(context: Context, code: String) = withContext(job) {
        if (code.isBlank()) {
            view.onSeasonPassFetchError()
        } else if (interactor.getSeasonPassWithCode(code) != null) {
            view.onDuplicateSeasonPass()
        } else {
            val saved = try {
                SeasonPassModule.getInstanceAsync().saveSeasonPassByQuickCode(code)
            } catch (e: Exception) {
                if (!job.isActive) throw e
                Timber.e(e, "season pass %s not added", code)
                null
            }
            if (saved != null) view.onSeasonPassAdded() else view.onSeasonPassFetchError()
        }
    }

    override fun cancel() = job.cancel()
}
