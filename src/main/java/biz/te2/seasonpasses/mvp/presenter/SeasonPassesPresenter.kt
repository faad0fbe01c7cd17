/*
 * Declares loading the saved passes and marking them as no longer new.
 */
package biz.te2.seasonpasses.mvp.presenter

interface SeasonPassesPresenter {
    fun getSeasonPasses()
    fun setNotNewSeasonPasses()
}
