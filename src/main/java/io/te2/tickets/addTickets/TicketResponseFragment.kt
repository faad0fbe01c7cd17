package io.te2.tickets.addTickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.te2.tickets.databinding.FragmentTicketResponseBinding

/**
 * A simple [Fragment] subclass.
 * Use the [TicketResponseFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TicketResponseFragment : BottomSheetDialogFragment() {
    /**
     * Read from arguments so the text survives the fragment being recreated. It stays null when no
     * arguments were set, leaving the text view empty.
     */
    private var message: String? = null
    private lateinit var fragmentTicketResponseBinding : FragmentTicketResponseBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            message = it.getString(ARG_MESSAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentTicketResponseBinding = FragmentTicketResponseBinding.inflate(inflater, container, false)
        return fragmentTicketResponseBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentTicketResponseBinding.messageTextView.text = message
        fragmentTicketResponseBinding.dismissTextView.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val ARG_MESSAGE = "ARG_MESSAGE_PARAM"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment TicketResponseFragment.
         */
        @JvmStatic
        fun newInstance(message: String) =
            TicketResponseFragment().apply {
                // Passed through arguments, not a constructor, because the system recreates
                // fragments with the no-arg constructor and restores only the arguments.
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE, message)
                }
            }
    }
}
