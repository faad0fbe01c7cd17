/*
 * The pass list screen's states: progress, tooltip, the passes, or an empty list.
 */
package biz.te2.seasonpasses.mvp.views

import biz.te2.seasonpasses.model.SeasonPass

interface SeasonPassesView {
    fun showProgress()
    fun hideProgress()
    fun handleTooltipVisibility()
    fun showPasses(seasonPasses: List<SeasonPass>)
    fun onPassesEmpty()
}
