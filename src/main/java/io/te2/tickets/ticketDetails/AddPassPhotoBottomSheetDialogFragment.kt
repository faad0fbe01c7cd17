/*
 * Shows a bottom sheet that offers to take a photo, pick one from the gallery, or cancel, for the
 * PhotoRef passed in through newInstance. newInstance stores the reference in the arguments
 * Bundle, and onCreate reads it back into photoRef. Each button reports a PassPhotoEvent to the
 * activity-scoped TicketsViewModel, forwards photoRef where a photo is wanted, and dismisses the
 * sheet. The view binding exists only between onCreateView and onDestroyView.
 */
package io.te2.tickets.ticketDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvodex.te2.core.tickets.entity.PhotoRef
import io.te2.tickets.PassPhotoEvent
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.databinding.FragmentAddPassPhotoBottomSheetDialogBinding
import kotlin.jvm.JvmStatic

class AddPassPhotoBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Null when newInstance was given null; the view model calls receive that null as is.
     */
    private var photoRef: PhotoRef? = null

    // this can be accessed safely between onCreateView and onDestroyView
    private var _binding: FragmentAddPassPhotoBottomSheetDialogBinding? = null
    /**
     * Scoped to the hosting activity, so the same TicketsViewModel instance outlives this sheet
     * after it is dismissed and can act on the choice.
     */
    private val ticketsViewModel: TicketsViewModel by activityViewModels()
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always sets arguments, so a fragment built any other way fails here with
        // IllegalArgumentException.
        val arguments = requireNotNull(arguments) { "photoRef should not be null" }
        photoRef =
            arguments.getParcelable(TICKET_PHOTO_REF_FOR_IMAGE_UPLOAD)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentAddPassPhotoBottomSheetDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Take and choose first report the tap, then pass photoRef on, then close the sheet;
        // cancel only reports the tap and closes.
        with(binding) {
            takePhotoTv.setOnClickListener {
                ticketsViewModel.onPassPhotoEventOccurred(PassPhotoEvent.AddPassPhotoPromptActions.TakePhotoTapped)
                ticketsViewModel.takePhotoClicked(photoRef)
                dismiss()
            }
            choosePhoto.setOnClickListener {
                ticketsViewModel.onPassPhotoEventOccurred(PassPhotoEvent.AddPassPhotoPromptActions.ChooseFromGalleryTapped)
                ticketsViewModel.choosePhotoClicked(photoRef)
                dismiss()
            }
            textViewDismiss.setOnClickListener {
                ticketsViewModel.onPassPhotoEventOccurred(PassPhotoEvent.AddPassPhotoPromptActions.CancelPromptTapped)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // object itself may live on.
        _binding = null
    }

    companion object {
        const val TAG = "AddPassPhotoBottomS"
        private const val TICKET_PHOTO_REF_FOR_IMAGE_UPLOAD = "TicketPhotoRefForImageUpload"

        @JvmStatic
        fun newInstance(
            photoRef: PhotoRef?,
        ): AddPassPhotoBottomSheetDialogFragment {
            val fragment = AddPassPhotoBottomSheetDialogFragment()
            val arguments = Bundle()
            // putParcelable accepts null, so a null photoRef gives a Bundle in which the key is
            // present and holds null, rather than a Bundle without the key.
            arguments.putParcelable(TICKET_PHOTO_REF_FOR_IMAGE_UPLOAD, photoRef)
            fragment.arguments = arguments
            return fragment
        }
    }
}
