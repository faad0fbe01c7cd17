/*
 * Shows a screen for adding a ticket, either by typing an order id and email or by confirming an
 * email for a scanned bar code. Arguments read in onCreate pick the mode, which sets the toolbar
 * title and which inputs are shown. onCreateView resets the AddTicketViewModel and binds its
 * addTicketObservable to the layout, and onViewCreated wires the help icon and the add button.
 * Both view models are scoped to the host activity, so their state outlives this fragment's view.
 * Submissions run as coroutines on the main thread under job.
 */
package io.te2.tickets.addTickets

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import io.te2.tickets.R
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.analytics.TicketsAnalytics
import io.te2.tickets.databinding.FragmentAddManualTicketLegacyBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AddManualTicketFragmentLegacy : Fragment(), CoroutineScope {
    lateinit var ticketsViewModel: TicketsViewModel

    val job = Job()
    /**
     * The one launch in this fragment uses job plus the main dispatcher, so cancelling job's
     * children stops a pending submission.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private var _binding: FragmentAddManualTicketLegacyBinding? = null

    lateinit var addTicketsViewModel: AddTicketViewModel

    private var barCode: String? = null
    /**
     * Defaults to manual entry; onCreate overwrites it only when arguments exist.
     */
    private var isManual: Boolean = true
    private var helpIMG: ImageView? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    private var addTicketBtn: Button? = null

    override fun onAttach(context:Context) {
        super.onAttach(context)
        // Both lookups resolve against the host activity, which must be a FragmentActivity for the
        // casts to succeed.
        addTicketsViewModel = ViewModelProviders.of(context as FragmentActivity).get(AddTicketViewModel::class.java)
        ticketsViewModel =  ViewModelProviders.of(activity as FragmentActivity).get(TicketsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Absent keys fall back to no bar code and manual mode, whereas
            // AddManualTicketFragmentLegacyArgs.fromBundle would throw.
            barCode = requireArguments().getString("barCode", null)
            isManual = requireArguments().getBoolean("isManual", true)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // reset runs on every view creation, including returns from the back stack, and it runs
        // before the observable is bound to the new layout.
        addTicketsViewModel.reset()
        _binding = FragmentAddManualTicketLegacyBinding.inflate(layoutInflater, container, false)
        binding.viewModel = addTicketsViewModel.addTicketObservable
        setToolbarTitle(isManual)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupVisibility()
        showHelp(view)
        submitAddedTicket(view)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        TicketsAnalytics.sendTicketsAnalyticsItem(requireActivity(), TicketsAnalytics.TicketsAnalyticsItem.TicketAdd)
    }

    private fun setupVisibility() {
        binding.serverErrorTextIcon.visibility = View.GONE
        binding.serverErrorText.visibility = View.GONE
        if (isManual) {
            binding.orderIdInputLayout.visibility = View.VISIBLE
            binding.verifyEmailText.visibility = View.GONE
            binding.instructionText.visibility = View.VISIBLE
            binding.orderId.requestFocus()
        } else {
            binding.orderIdInputLayout.visibility = View.GONE
            binding.verifyEmailText.visibility = View.VISIBLE
            binding.instructionText.visibility = View.GONE
            binding.email.requestFocus()
            // In scan mode the bar code goes into the hidden order id field, so the submit handler
            // can copy it from there when the observable has no order id.
            if (barCode != null && barCode!!.isNotEmpty()) {
                 binding.orderId.setText(barCode)
            }
        }
    }

    private fun showHelp(rootView: View) {
        helpIMG = rootView.findViewById<View>(R.id.help) as ImageView
        // Each tap opens a new tooltip dialog on the activity's fragment manager and reports the
        // help tap through ticketsViewModel.
        helpIMG!!.setOnClickListener { v: View? ->
            val tooltipFragment = TooltipHelpFragment().newInstance()
            tooltipFragment.show(requireActivity().supportFragmentManager, tooltipFragment.tag)
            Log.d("AddManualTicketFragment", "_sss selectAddTicketHelp: $activity")
            ticketsViewModel.selectAddTicketHelp()
        }
    }

    private fun submitAddedTicket(rootView: View) {
        val addTicketButton = rootView.findViewById<View>(R.id.add_ticket_btn) as Button
        addTicketButton.setOnClickListener { v: View? ->
            binding.serverErrorTextIcon.visibility = View.GONE
            binding.serverErrorText.visibility = View.GONE
            // Disabled to block repeat taps; the else branch below re-enables it when nothing is
            // launched.
            binding.addTicketBtn.isEnabled = false
            Log.d("AddManualTicketFragment", "_sss addTapTicketRequest: $activity")
            ticketsViewModel.addTapTicketRequest()

            // Missing values are copied from the input fields; the local values stay unset
            val email = addTicketsViewModel.addTicketObservable.getEmail()
            if (email == null) {
                addTicketsViewModel.addTicketObservable.setEmail(binding.email.text.toString())
            }
            val orderId = addTicketsViewModel.addTicketObservable.getOrderIDNumber()
            if (orderId == null) {
                addTicketsViewModel.addTicketObservable.setOrderIDNumber(binding.orderId.text.toString())
            }
            // The check uses the values read before the copy. A tap where either value was still
            // null in the observable only fills the observable and re-enables the button, and a
            // following tap submits. Example: email null and order id "123" stores the email text
            // and launches nothing.
            if (orderId != null && email != null) {
                // Runs on the main thread through coroutineContext, passing the fragment, both
                // captured values and the button to submitTicket.
                launch {
                    submitTicket(this@AddManualTicketFragmentLegacy, orderId, email, addTicketButton)
                }
            } else {
                binding.addTicketBtn.isEnabled = true
            }
        }
        addTicketBtn = addTicketButton
    }

    override fun onResume() {
        super.onResume()
        getActivity()?.invalidateOptionsMenu()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels only the children and leaves job active, so coroutines launched after the view
        // is recreated still run. binding is cleared afterwards because it is valid only while a
        // view exists.
        job.cancelChildren()
        _binding = null
    }

    private fun setToolbarTitle(isManual: Boolean) {
        // Requires the host to be an AppCompatActivity; the title and up button are set only when
        // an action bar exists.
        val appBar = (activity as AppCompatActivity).supportActionBar
        if (appBar != null) {
            if (isManual) {
                appBar.setTitle(R.string.add_ticket_title)
            } else {
                appBar.setTitle(R.string.scan_ticket_title)
            }
            appBar.setDisplayHomeAsUpEnabled(true)
            appBar.setDisplayShowHomeEnabled(true)
        }
    }

    companion object {
        /**
         * Marks the fragment manual when the bar code is null or empty. Example: null or "" gives
         * isManual true, while "123" gives false and keeps the bar code for scan mode.
         */
        fun newInstance(barCode: String?): AddManualTicketFragmentLegacy {
            val f = AddManualTicketFragmentLegacy()
            f.barCode = barCode
            val args = Bundle()
            args.putString("barCode", barCode)
            args.putBoolean("isManual", barCode == null || barCode.isEmpty())
            f.arguments = args
            return f
        }
    }
}
