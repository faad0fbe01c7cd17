/*
 * Shows a QR code for a venue. onCreate reads the venue id from the arguments and gets a
 * fragment-scoped GuestRecoveryViewModel. onViewCreated asks that view model to encode the id,
 * then observes its bitmap live data and puts each emitted bitmap into the image view. The
 * observer is tied to the view lifecycle, so updates stop when the view is destroyed.
 */
package io.te2.qsmart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.example.qsmart.R

import io.te2.qsmart.viewModel.GuestRecoveryViewModel

class GuestRecoveryFragment : Fragment() {
    private var venueId: String? = null
    private lateinit var guestRecoveryViewModel: GuestRecoveryViewModel
    private lateinit var qrCodeImageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { venueId =
            it.getString(ARG_PARAM_VENUE_ID)
        }

        // Scoping to this fragment keeps the same view model, and its encoded bitmap, across
        // configuration changes for this fragment.
        guestRecoveryViewModel = ViewModelProvider(this).get(GuestRecoveryViewModel::class.java)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_guest_recovery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        qrCodeImageView = view.findViewById(R.id.ticket_barcode_fullscreen_imageview)
        // A null venue id skips encoding, but the observer below is still attached and shows
        // whatever the live data holds.
        venueId?.let { guestRecoveryViewModel.encodeQRCode(it) }
        val qrCodeBitmapLiveData = guestRecoveryViewModel.getQrCodeBitmapLiveData()

        qrCodeBitmapLiveData.observe(viewLifecycleOwner, Observer { qrCodeBitMapBiometricSecret ->
            qrCodeImageView.setImageBitmap(qrCodeBitMapBiometricSecret)
        })
    }


    companion object {
        private const val ARG_PARAM_VENUE_ID = "paramVenueId"
        /**
         * The id may be null, which leads to the no-encoding path in onViewCreated.
         */
        @JvmStatic fun newInstance(venueId: String?) =
            GuestRecoveryFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM_VENUE_ID, venueId)
                }
            }
    }
}
