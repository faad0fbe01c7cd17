/*
 * Shows a bottom sheet that lets the user pick a credit card or Google Pay as the payment source.
 * Tapping either the label or the icon of a choice writes that choice into a
 * PaymentSourceViewModel scoped to the host activity, then dismisses the sheet. Anything else
 * sharing that activity-scoped view model can read the selection after the sheet closes. The view
 * model is fetched in onActivityCreated, which runs after onViewCreated. That is safe because the
 * listeners touch the lateinit field only when tapped, after both callbacks have run.
 */
package te2.io.commerce.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import te2.io.commerce.R
import te2.io.commerce.payment.PaymentSourceViewModel

class PaymentSourceBottomSheetDialogFragment : BottomSheetDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): PaymentSourceBottomSheetDialogFragment = PaymentSourceBottomSheetDialogFragment()

        const val TAG = "PaymentSourceBottomS"
    }

    private lateinit var paymentSourceViewModel: PaymentSourceViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Getting the view model from requireActivity() rather than this fragment shares one
        // instance with the activity, so the chosen source survives this sheet's dismissal.
        paymentSourceViewModel = ViewModelProviders.of(requireActivity()).get(PaymentSourceViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would attach it twice.
        return inflater.inflate(R.layout.fragment_bottom_sheet_dialog_payment_source, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // click on the pay method layout => dismiss dialog
        requireView().findViewById<ConstraintLayout>(R.id.constraintLayoutPayMethod).setOnClickListener { dismiss() }

        // credit card selection
        requireView().findViewById<TextView>(R.id.textViewCreditCard).setOnClickListener {
            paymentSourceViewModel.setPaymentSource(PaymentSourceViewModel.SelectedPaymentSource.CREDIT_CARD)
            dismiss()
        }
        // The icon repeats the label's action so either tap target records the same CREDIT_CARD
        // choice and closes the sheet.
        requireView().findViewById<ImageView>(R.id.imageViewCreditCard).setOnClickListener {
            paymentSourceViewModel.setPaymentSource(PaymentSourceViewModel.SelectedPaymentSource.CREDIT_CARD)
            dismiss()
        }

        // google pay selection
        requireView().findViewById<TextView>(R.id.textViewGPay).setOnClickListener {
            paymentSourceViewModel.setPaymentSource(PaymentSourceViewModel.SelectedPaymentSource.GOOGLE_PAY)
            dismiss()
        }
        // The icon repeats the label's action so either tap target records GOOGLE_PAY.
        requireView().findViewById<ImageView>(R.id.imageViewGPay).setOnClickListener {
            paymentSourceViewModel.setPaymentSource(PaymentSourceViewModel.SelectedPaymentSource.GOOGLE_PAY)
            dismiss()
        }
    }
}
