/*
 * Shows tickets as list rows, styling each one through TicketDisplayUtil and reporting taps to a
 * TicketsViewModel. The adapter takes its context and view model when it is attached to a
 * RecyclerView, so attachment must come before binding. Replacing tickets redraws the whole list,
 * and a tap records both the ticket and its position.
 */
package io.te2.tickets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.renvodex.te2.core.tickets.entity.Te2Ticket

import io.te2.tickets.util.TicketDisplayUtil

class TicketRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    var ticketsViewModel: TicketsViewModel? = null
    companion object {
        const val TYPE_SPACER = 1
        const val TYPE_Ticket = 2
    }

    /**
     * Assigning a new list redraws every row, so changes are made by replacing the whole list.
     */
    var tickets = listOf<Te2Ticket>()
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    /**
     * context is lateinit, so onBindViewHolder throws if this has not run. The view model is
     * obtained only from a FragmentActivity context and is scoped to that activity; otherwise it
     * stays null and taps do nothing.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        when(recyclerView.context) {
            is FragmentActivity -> {
                ticketsViewModel = ViewModelProviders.of(recyclerView.context as FragmentActivity).get(TicketsViewModel::class.java)
            }
        }
    }
    /**
     * viewType is ignored; every row is a TicketViewHolder inflated from list_item_ticket.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return TicketViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_ticket, parent, false))
    }

    override fun getItemCount() = tickets.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is TicketViewHolder -> {
                val ticket = tickets[position]

                TicketDisplayUtil.setTicketStyle(context, ticket, holder.rootView, holder.imageView, false, holder.textViewShortTitle)

                // The listener captures the ticket and position from this bind and sets the
                // selected ticket before the index.
                holder.rootView.setOnClickListener {
                    ticketsViewModel?.setTicketListItemSelected(ticket)
                    ticketsViewModel?.setSelectedTicketIndex(position)
                }
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    class TicketViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val imageView = rootView.findViewById<ImageView>(R.id.imageViewTicketIcon)
        val textViewShortTitle = rootView.findViewById<TextView>(R.id.textViewShortTitle)
    }

    class SpacerViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        init {
            // Converts 8 dp to pixels; at density 2.625 this is 21.0, truncated to 21.
            rootView.minimumWidth = (8f * rootView.context.resources.displayMetrics.density).toInt()
        }
    }
}
