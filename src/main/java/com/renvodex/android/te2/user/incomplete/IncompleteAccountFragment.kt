/*
 * Shows the incomplete-account prompt for one user UUID passed in its arguments. onCreate pulls
 * the UUID, the view binding lives from onCreateView to onDestroyView, and onViewCreated styles
 * the toolbar and wires the button that opens profile editing for that UUID and finishes the host
 * activity.
 */
package com.renvodex.android.te2.user.incomplete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.activity.EditProfileActivity
import com.renvodex.android.te2.user.databinding.FragmentIncompleteAccountBinding

/**
 * This screen is for describing an "incomplete account" to the user. The user is encouraged
 * to update their profile.
 */
class IncompleteAccountFragment : Fragment() {

    companion object {
        const val ARG_UUID_STRING = "ARG_UUID_STRING"

        /**
         * The UUID goes in the arguments bundle so it survives fragment recreation.
         */
        fun newInstance(uuidString: String) = IncompleteAccountFragment().apply {
            arguments = bundleOf(ARG_UUID_STRING to uuidString)
        }
    }

    private val viewModel: IncompleteAccountViewModel by viewModels()

    private var _binding: FragmentIncompleteAccountBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window.
     */
    private val binding
        get() = _binding!!

    private lateinit var uuid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both reach the elvis and throw.
        arguments?.getString(ARG_UUID_STRING)?.let { uuid = it }
                ?: throw IllegalStateException("Must pass uuid to newInstance method")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = FragmentIncompleteAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.apply {
                setTitle(R.string.incomplete_account_toolbar_title)
                setTitleTextColor(ContextCompat.getColor(view.context, R.color.colorWhite))
            }

            completeNowButton.setOnClickListener {
                EditProfileActivity.createAndStart(requireContext(), uuid)
                // Finishing the host removes this screen from the back stack, so returning from
                // EditProfileActivity doesn't land here.
                requireActivity().finish()
            }
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding doesn't outlive the fragment's view.
        _binding = null
    }
}
