/*
 * Shows the ticket section as a layout that switches between a loading indicator, a horizontal
 * ticket list, a no-tickets panel and a network error panel. On attach it takes the
 * activity-scoped view model, binds the child views and click handlers, requests tickets, and
 * starts observing the list and error LiveData. Detaching removes those observers. Each show
 * method hides the other panels, and every one except showLoading reports the displayed state back
 * to the view model. Clicks are forwarded to view model methods.
 */
package io.te2.tickets.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvodex.te2.core.tickets.entity.Te2Ticket

import io.te2.tickets.R
import io.te2.tickets.TicketRecyclerViewAdapter
import io.te2.tickets.TicketsConfig
import io.te2.tickets.TicketsViewModel

class TicketPluginView : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    private lateinit var ticketsViewModel: TicketsViewModel
    private lateinit var adapter: TicketRecyclerViewAdapter
    private lateinit var noTicketsView: View
    private lateinit var networkErrorView: View
    private lateinit var ticketListView: View
    private lateinit var legacyView: View

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The context must be a FragmentActivity or the cast throws; the view model is shared with
        // anything else that uses the same activity scope.
        ViewModelProviders.of(context as FragmentActivity)[TicketsViewModel::class.java].apply {
            ticketsViewModel = this
            // Child views are bound here, before the observers are registered, because the show
            // methods read the lateinit fields.
            setViewModel()
            getTickets()
            // observeForever has no lifecycle owner, so these observers stay registered until
            // onDetachedFromWindow removes them.
            ticketsListLiveData.observeForever(ticketsListObserver)
            ticketsLoadingErrorLiveData.observeForever(ticketsLoadingErrorObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ticketsViewModel.ticketsListLiveData.removeObserver(ticketsListObserver)
        ticketsViewModel.ticketsLoadingErrorLiveData.removeObserver(ticketsLoadingErrorObserver)
    }

    /**
     * Binds the header link and all four panels by looking up ids in rootView, so the layout must
     * contain each of these ids for the lookups to yield views.
     */
    fun setViewModel() {
        rootView.findViewById<View>(R.id.header).findViewById<ImageView>(R.id.textViewHeaderLink).setOnClickListener {
                onDontSeeTicketSelected()
            }
        initListView()
        initNoTicketsView()
        initTicketErrorView()
        initLegacyView()
    }

    private fun initListView() {
        ticketListView = rootView.findViewById(R.id.ticket_list_view)
        val addTicketLink = ticketListView.findViewById<View>(R.id.add_ticket_link)
        val shopTicketLink = ticketListView.findViewById<View>(R.id.shop_tickets_link)
        (shopTicketLink.findViewById<View>(R.id.textViewLink) as TextView).setText(R.string.link_buy_tickets)
        (addTicketLink.findViewById<View>(R.id.textViewLink) as TextView).setText(R.string.link_add_ticket)

        // Tickets scroll sideways in a single row.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = TicketRecyclerViewAdapter()
        rootView.findViewById<RecyclerView>(R.id.recyclerView_tickets).apply {
            this.layoutManager = layoutManager
            // The qualified this refers to the view's adapter field, not the RecyclerView's own
            // adapter property being assigned.
            adapter = this@TicketPluginView.adapter
        }

        addTicketLink.setOnClickListener { onAddTicketSelected() }
        shopTicketLink.setOnClickListener { onShopTicketsSelected() }
    }

    private fun initNoTicketsView() {
        noTicketsView = rootView.findViewById(R.id.no_tickets_view)
        val addTicketButton = noTicketsView.findViewById<View>(R.id.no_tickets_add_ticket)
        val shopTicketButton = noTicketsView.findViewById<View>(R.id.no_tickets_shop_tickets)
        addTicketButton.setOnClickListener { onAddTicketSelected() }
        shopTicketButton.setOnClickListener { onShopTicketsSelected() }
    }

    private fun initTicketErrorView() {
        networkErrorView = rootView.findViewById(R.id.ticket_error_view)
    }

    private fun initLegacyView() {
        legacyView = rootView.findViewById<View>(R.id.legacy_passes_view)
        // The legacy passes entry is made visible and clickable only when ticket duality mode is
        // on; otherwise its visibility stays as the layout sets it.
        if (TicketsConfig.isTicketDualityModeEnabled) {
                legacyView.visibility = View.VISIBLE
                legacyView.setOnClickListener { ticketsViewModel.selectLegacyPasses() }
        }
    }

    private fun showLoading() {
        noTicketsView.visibility = View.GONE
        networkErrorView.visibility = View.GONE
        ticketListView.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
    }

    private fun showTicketList() {
        noTicketsView.visibility = View.GONE
        networkErrorView.visibility = View.GONE
        ticketListView.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        ticketsViewModel.isTicketsDisplayed(true)
    }

    private fun showNoTicketsInfo() {
        ticketListView.visibility = View.GONE
        networkErrorView.visibility = View.GONE
        noTicketsView.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        ticketsViewModel.isTicketsDisplayed(false)
    }

    private fun showNetworkErrorInfo() {
        ticketListView.visibility = View.GONE
        noTicketsView.visibility = View.GONE
        networkErrorView.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        ticketsViewModel.onErrorRetrievingTicketsDisplayed()
    }

    private fun onAddTicketSelected() = ticketsViewModel.addTicketSelected()

    private fun onShopTicketsSelected() = ticketsViewModel.shopTicketSelected()

    private fun onDontSeeTicketSelected() = ticketsViewModel.setDontSeeTicketsSelected()

    /**
     * This is looked up on each access and may be null, so layouts without a loading view are
     * handled by the ?. calls.
     */
    private val loadingView get() = findViewById<View?>(R.id.loadingView)

    private val ticketsListObserver = Observer<List<Te2Ticket>> {
        showLoading()
        // A null or empty list shows the no-tickets panel. Any other list is shown, handed to the
        // adapter, and posted to the view model's ticketListLiveData.
        if (it.isNullOrEmpty()) {
            showNoTicketsInfo()
        } else {
            showTicketList()
            adapter.tickets = it
            ticketsViewModel.ticketListLiveData.postValue(it)
        }
    }

    /**
     * Any error string, whatever its content, switches to the network error panel.
     */
    private val ticketsLoadingErrorObserver = Observer<String> {
        showNetworkErrorInfo()
    }
}
