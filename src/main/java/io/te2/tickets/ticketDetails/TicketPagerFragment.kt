/*
 * Shows tickets as swipeable TicketDetailsFragment pages in a ViewPager, driven by the
 * TicketsViewModel shared with the activity. A new ticket list installs a new adapter. The
 * selected index and the next and previous events move the pager, and a full-screen barcode event
 * opens TicketBarcodeFullscreenActivity. Tapping the root layout hides it, goes back and notifies
 * the view model. attachFragment adds the fragment with slide animations on the back stack.
 */
package io.te2.tickets.ticketDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.tickets.entity.Te2Ticket

import io.te2.tickets.R
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.databinding.FragmentTicketPagerBinding

class TicketPagerFragment : Fragment() {
    private var _binding: FragmentTicketPagerBinding? = null
    private val binding: FragmentTicketPagerBinding get() = _binding!!
    val ticketsViewModel by activityViewModels<TicketsViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // never touch a null binding.
        ticketsViewModel.ticketListLiveData.observe(viewLifecycleOwner, getTicketsObserver)
        ticketsViewModel.viewPreviousTicketLiveData.observe(viewLifecycleOwner, previousTicketObserver)
        ticketsViewModel.viewNextTicketLiveData.observe(viewLifecycleOwner, nextTicketObserver)
        ticketsViewModel.selectedTicketIndex.observe(viewLifecycleOwner, selectedTicketObserver)
        ticketsViewModel.viewTicketBarcodeFullScreenLiveData.observe(viewLifecycleOwner, ticketBarcodeFullScreenObserver)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentTicketPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.constraintLayout.setOnClickListener {
            it.visibility = View.INVISIBLE
            activity?.onBackPressed()
            ticketsViewModel.onTicketDetailsBackButtonSelected()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private val getTicketsObserver = Observer<List<Te2Ticket>> {
        // A fresh adapter is built for every list, and the pager restarts from its pages.
        binding.ticketPager.adapter = TicketPagerAdapter(childFragmentManager, it)
    }

    private val selectedTicketObserver = Observer<Int> {
        viewTicketDetail(it) // ticketIndex
    }

    /**
     * Wraps around: with 3 tickets at index 2, nextItem is 3, which is not below 3, so page 0 is
     * shown.
     */
    private val nextTicketObserver = Observer<Unit> {
        val ticketPager = binding.ticketPager
        val nextItem = ticketPager.currentItem + 1

        if (nextItem < ticketPager.adapter!!.count) {
            viewTicketDetail(nextItem)
        } else {
            viewTicketDetail(0)
        }
    }

    private val previousTicketObserver = Observer<Unit> {
        val ticketPager = binding.ticketPager ?: return@Observer
        // At index 0, previousItem is -1, so count is passed; with 3 tickets that is 3, which
        // ViewPager clamps to the last page, 2.
        val previousItem = ticketPager.currentItem - 1

        if (previousItem >= 0) {
            viewTicketDetail(previousItem)
        } else {
            viewTicketDetail(ticketPager.adapter!!.count)
        }
    }

    private val ticketBarcodeFullScreenObserver = EventObserver<Te2Ticket> {
        // Opens the barcode screen for the ticket the event carries.
        TicketBarcodeFullscreenActivity.launchActivity(it, requireContext())
    }

    /**
     * Builds one details fragment per ticket. A page's fragment is kept by its ticket, not by its
     * position, so a new list gets no page that was built for the old one.
     */
    class TicketPagerAdapter(fm: FragmentManager, var tickets: List<Te2Ticket>): FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Called only when the manager holds no fragment tagged with this position's item id.
            return TicketDetailsFragment.newInstance(tickets[position])
        }

        override fun getCount(): Int {
            return tickets.size
        }

        /**
         * The ticket's hashCode becomes the id, so the fragment tag follows the ticket's value and
         * not its index.
         */
        override fun getItemId(position: Int): Long = tickets[position].hashCode().toLong()
    }

    private fun viewTicketDetail(index: Int) {
        binding.ticketPager.setCurrentItem(index, true)
    }

    companion object {
        /**
         * Replaces the container and records a back stack entry, so back pops this pager with the
         * pop animations.
         */
        fun attachFragment(supportFragmentManager: FragmentManager, containerId: Int) {
            supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left,
                    R.anim.slide_out_right,
                    R.anim.slide_in_left
                )
                replace(containerId, TicketPagerFragment())
                addToBackStack(TAG)
            }.commit()
        }

        /**
         * Also used as the back stack entry name.
         */
        private const val TAG = "TicketDetailsFragment"
    }
}
