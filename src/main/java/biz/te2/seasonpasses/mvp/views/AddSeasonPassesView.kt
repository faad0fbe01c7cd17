/*
 * The three outcomes of adding a pass: added, failed, or already saved.
 */
package biz.te2.seasonpasses.mvp.views

interface AddSeasonPassesView {
    fun onSeasonPassAdded()
    fun onSeasonPassFetchError()
    fun onDuplicateSeasonPass()
}
