/*
 * Shows a full-screen dialog where the user picks how many guests to transfer and enters a
 * recipient email. newInstance stores the pass's guest count in the arguments, and initViews reads
 * it back to set the counter's upper bound and wire the buttons. Tapping the call-to-action checks
 * the email and hands a confirmation modal to the activity-scoped view model. Only the modal's
 * confirm callback starts the transfer coroutine, which runs in this dialog's own scope. A null
 * result from transferSession shows an error snackbar; any other result dismisses the dialog and
 * reports success through the view model.
 */
package io.te2.defaults.views

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.renvodex.te2.core.model.BasicModalDTO
import com.renvodex.te2.core.util.KeyboardUtils
import com.renvodex.te2.core.view.SnackNotificationBar
import io.te2.defaults.R
import io.te2.defaults.databinding.VqSessionTransferDialogBinding
import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Serves as its own coroutine scope, so transfers are tied to the dialog's lifetime through job.
 */
class VQSessionTransferDialog: DialogFragment(), CoroutineScope{

    private var _binding: VqSessionTransferDialogBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, so it may be read only between onCreateView
     * and onDestroyView.
     */
    private val binding: VqSessionTransferDialogBinding get() = _binding!!

    /**
     * Obtained from the host activity, so this instance is shared with the activity rather than
     * owned by the dialog.
     */
    internal val viewModel: VirtualQueueManagementViewModel by activityViewModels()

    companion object {
        private const val ARG_GUEST_COUNT = "guestCount"

        fun newInstance(fastTrackView: FastTrackView): VQSessionTransferDialog {
            val dialog = VQSessionTransferDialog()
            // The pass's guest count goes in the arguments, which Android gives back to the dialog
            // it recreates after a rotation or a process restore.
            dialog.arguments = Bundle().apply { putInt(ARG_GUEST_COUNT, fastTrackView.guestCount) }
            return dialog
        }
    }

    /**
     * The counter stays within minCount and maxCount because setButtonStatus disables the button
     * at each end; initCounter replaces maxCount with the guest count.
     */
    private val minCount = 1
    var maxCount = 1
    var currentCount = 1


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = VqSessionTransferDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Sized here rather than in onCreateView because the dialog's window is set up by this
            // point.
            it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setCanceledOnTouchOutside(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        // A transfer still running when the dialog goes is cancelled: it would resume on a detached
        // fragment.
        job.cancel()
        super.onDestroy()
    }

    override fun getTheme() = R.style.FullScreenDialogTheme


    private fun initViews() {

        initCounter(requireArguments().getInt(ARG_GUEST_COUNT))

        val errorMessage = getString(R.string.virtual_queue_transfer_session_error_message)
        // The listeners below capture this local copy, so they keep using this binding instance
        // instead of reading _binding again.
        val binding = this.binding

        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }

        binding.vqTransferDescriptionTv.text = getString(R.string.virtual_queue_transfer_session_desc_1, maxCount)

        binding.vqTransferCtaButton.setOnClickListener {
            // The progress bar appears before validation and is hidden again in the invalid branch
            // or by the modal's cancel callback.
            binding.vqTransferProgressBar.visibility = View.VISIBLE
            KeyboardUtils.hideSoftKeyboard(context, view)

            // Throws if the field has no value.
            val emailInput = binding.vqTransferEmailLayout.value!!

            // An address that fails the platform email pattern gets the required-email error
            // instead of the modal.
            if(emailInput.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {

                val resourceDescription = getString(R.string.virtual_queue_transfer_session_modal_desc, currentCount.toString(), emailInput)

                val modalDTO = BasicModalDTO(
                    getString(R.string.virtual_queue_transfer_session_modal_title),
                    resourceDescription,
                    getString(R.string.virtual_queue_transfer_now_cta),
                    getString(R.string.cancel),
                    { binding.vqTransferProgressBar.visibility = View.GONE},
                    {
                        // Confirmed: run the transfer and report the outcome
                        launch {
                            binding.vqTransferProgressBar.visibility = View.VISIBLE

                            // Sends the guest count minus the selected count; for example, a pass
                            // of 4 with currentCount 1 sends 3.
                            val result = viewModel.transferSession(
                                emailInput,
                                maxCount - currentCount,
                                false
                            )

                            // Null means failure, and any other value means success.
                            if (result != null) {
                                dismiss()
                                viewModel.successfullyTransfer(getString(R.string.virtual_queue_transfer_session_success_message))
                            } else {
                                binding.vqTransferProgressBar.visibility = View.GONE
                                SnackNotificationBar({}, {}).show(binding.vqTransferLayout, errorMessage)
                            }

                        }
                     }
                )
                // Hands the modal to the view model; nothing is transferred until the confirm
                // lambda is invoked.
                viewModel.transferSessionClicked(modalDTO)
            } else {
                binding.vqTransferProgressBar.visibility = View.GONE
                binding.vqTransferEmailLayout.setError(getString(R.string.te2_user_error_required_email))
            }
        }
    }

    private fun initCounter(maxCount: Int) {
        this.maxCount = maxCount
        val binding = this.binding

        binding.vqmOptionPlusTv.setOnClickListener {
            currentCount += 1
            // The text shows the selected count out of this.maxCount and is rebuilt on each tap.
            binding.vqmCounterTv.text = it.context.getString(com.example.qsmart.R.string.virtual_queue_management_no_reservation_count_quantity_picker, currentCount, this.maxCount)
            setButtonStatus()
        }

        binding.vqmOptionMinusTv.setOnClickListener {
            currentCount -= 1
            binding.vqmCounterTv.text = it.context.getString(com.example.qsmart.R.string.virtual_queue_management_no_reservation_count_quantity_picker, currentCount, this.maxCount)
            setButtonStatus()
        }

        // Sets the initial state: at currentCount 1 the minus button starts disabled, and with a
        // guest count of 1 both buttons do.
        setButtonStatus()
        binding.vqmCounterTv.text = binding.vqmCounterTv.context.getString(com.example.qsmart.R.string.virtual_queue_management_no_reservation_count_quantity_picker, currentCount, this.maxCount)

    }

    private fun setButtonStatus() {
        if (currentCount >= maxCount) {
            // An alpha of 76 out of 255 dims the button to about 30% opacity; with no background,
            // only the enabled flag changes.
            binding.vqmOptionPlusTv.background?.alpha = 76
            binding.vqmOptionPlusTv.isEnabled = false
        } else {
            binding.vqmOptionPlusTv.background?.alpha = 255
            binding.vqmOptionPlusTv.isEnabled = true
        }

        if (currentCount <= minCount) {
            binding.vqmOptionMinusTv.background?.alpha = 76
            binding.vqmOptionMinusTv.isEnabled = false
        } else {
            binding.vqmOptionMinusTv.background?.alpha = 255
            binding.vqmOptionMinusTv.isEnabled = true
        }
    }


    /**
     * Combined with Dispatchers.Main, so each launched block runs on the main thread and may
     * update views directly.
     */
    val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
}
