/*
 * Lists the season passes kept in the local database as pages of a ViewPager2, or shows the
 * add-pass fragment in a container instead. onCreate binds the views, builds the presenter with
 * this activity as its view and asks it for the passes. The SeasonPassesView methods here switch
 * which of the two areas is visible, and what the switch button says and does. A deletion on any
 * page comes back as a fragment result and reloads the list, and leaving the screen marks the
 * shown passes as no longer new.
 */
package biz.te2.seasonpasses.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import biz.te2.seasonpasses.R
import biz.te2.seasonpasses.fragments.AddSeasonPassesFragment
import biz.te2.seasonpasses.fragments.SeasonPassDetailsFragment
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.model.SeasonPass_Table
import biz.te2.seasonpasses.mvp.interactors.implementation.SeasonPassesInteractorImpl
import biz.te2.seasonpasses.mvp.presenter.SeasonPassesPresenter
import biz.te2.seasonpasses.mvp.presenter.implementation.SeasonPassesPresenterImpl
import biz.te2.seasonpasses.mvp.views.SeasonPassesView
import com.raizlabs.android.dbflow.sql.language.SQLite

/**
 * The season passes saved on this device, one page each with the personal pass first; with none,
 * adding one by quick code (AddSeasonPassesFragment). The button below switches between the two.
 */
class SeasonPassesActivity : AppCompatActivity(), SeasonPassesView {
    private lateinit var presenter: SeasonPassesPresenter
    private lateinit var pager: ViewPager2
    private lateinit var addPassContainer: View
    private lateinit var progress: View
    private lateinit var tooltip: View
    private lateinit var switchButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_season_passes)
        pager = findViewById(R.id.pager)
        addPassContainer = findViewById(R.id.add_pass_container)
        progress = findViewById(R.id.progress)
        tooltip = findViewById(R.id.tooltip)
        switchButton = findViewById(R.id.switch_button)
        presenter = SeasonPassesPresenterImpl(this, SeasonPassesInteractorImpl(), this)
        // Registered before the first load so that a deletion on any page is caught; each deletion
        // reloads the whole list, so the removed page disappears.
        supportFragmentManager.setFragmentResultListener(SeasonPassDetailsFragment.DELETED, this) { _, _ -> presenter.getSeasonPasses() }
        presenter.getSeasonPasses()
    }

    /** The passes shown count as seen once the screen is left. */
    override fun onStop() {
        super.onStop()
        presenter.setNotNewSeasonPasses()
    }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    /** The tooltip shows while a pass has been added since the passes were last shown. */
    override fun handleTooltipVisibility() {
        // querySingle gives one matching row or null, so a single new pass is enough to show the
        // tooltip; the query runs on the calling thread.
        val newPass = SQLite.select().from(SeasonPass::class.java).where(SeasonPass_Table.isNew.eq(true)).querySingle()
        tooltip.visibility = if (newPass != null) View.VISIBLE else View.GONE
    }

    override fun showPasses(seasonPasses: List<SeasonPass>) {
        supportFragmentManager.findFragmentById(R.id.add_pass_container)?.let {
            // commitNow removes the add-pass fragment at once, so it is gone before the pager
            // takes its place.
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        addPassContainer.visibility = View.GONE
        pager.visibility = View.VISIBLE
        // Each call builds a fresh adapter over this list; an empty list gives a pager with no
        // pages.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = seasonPasses.size

            override fun createFragment(position: Int): Fragment = SeasonPassDetailsFragment.newInstance(seasonPasses[position])
        }
        switchButton.setText(R.string.add_season_pass)
        switchButton.setOnClickListener { onPassesEmpty() }
    }

    override fun onPassesEmpty() {
        tooltip.visibility = View.GONE
        pager.visibility = View.GONE
        pager.adapter = null
        addPassContainer.visibility = View.VISIBLE
        // replace keeps one add-pass fragment in the container however often the user switches;
        // commit carries it out later, not at once.
        supportFragmentManager.beginTransaction().replace(R.id.add_pass_container, AddSeasonPassesFragment.newInstance()).commit()
        switchButton.setText(R.string.my_season_passes)
        // Going back asks the presenter to load the passes again rather than reusing the earlier
        // list.
        switchButton.setOnClickListener { presenter.getSeasonPasses() }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, SeasonPassesActivity::class.java)
    }
}
