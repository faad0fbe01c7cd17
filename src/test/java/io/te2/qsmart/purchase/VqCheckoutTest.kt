package io.te2.qsmart.purchase

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.example.qsmart.R
import com.renvodex.te2.core.livedata.EventObserver
import io.te2.qsmart.QSmartTestModule
import io.te2.qsmart.model.AddOn
import io.te2.qsmart.model.AddOnType
import io.te2.qsmart.purchase.VqCheckoutFragment.Companion.BuyDoneResultCode
import io.te2.qsmart.viewModel.VqCheckoutViewModel
import io.te2.tickets.TicketsTestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Virtual-queue add-on checkout: the checkout shows the price the queueing site asks for the
 * upgrade, opens its payment page, and when the guest comes back from it (the payment deep link's
 * authId) completes the purchase; the payment stand-in answers unpaid, so the purchase is refused.
 */
@RunWith(RobolectricTestRunner::class)
class VqCheckoutTest {

    @Test
    fun anUpgradeIsPricedSentToPaymentAndRefusedAsUnpaid() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        QSmartTestModule.signIn(activity.application)
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        val checkout = ViewModelProvider(activity)[VqCheckoutViewModel::class.java]
        checkout.addOnToBuy = AddOn("addon-ft", "Lighthouse Drop Fast Track", "Skip the line once", 12.0, 1, 10, 2, AddOnType.BUY_NOW, false)
        var completed = false
        checkout.completePurchaseClickedLiveData.observe(activity, EventObserver { completed = true })
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, VqCheckoutFragment.newInstance()).commit()

        val total = { activity.findViewById<TextView>(R.id.purchase_total_text_view).text.toString() }
        TicketsTestBackend.waitFor { total().isNotEmpty() }
        assertTrue(total(), total().contains("25.68"))

        activity.findViewById<View>(R.id.button2).performClick()
        val paymentPage = shadowOf(activity).nextStartedActivity.data.toString()
        assertTrue(paymentPage, paymentPage.contains("/accessopay/checkout?purchase="))

        // back from the payment page through its deep link, as NavigationActivity handles it
        checkout.authId = "auth-1"
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, VqCheckoutFragment.newInstance()).commit()
        TicketsTestBackend.waitFor { checkout.errorLiveData.value != null }

        assertEquals(BuyDoneResultCode.NotPaid, checkout.errorLiveData.value!!.peekContent())
        assertTrue(!completed)
    }

    /** Shown as NavigationActivity.startVQPurchaseCompletedFragment shows it, over the checkout; "Done" goes back to it. */
    @Test
    fun theCompletionScreenGoesBackOnDone() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        activity.supportFragmentManager.beginTransaction().addToBackStack("VqCheckoutFragment")
            .replace(R.id.container, VqPurchaseCompleteFragment.newInstance("", "")).commit()
        TicketsTestBackend.settle()
        assertEquals(activity.getString(io.te2.refapp.R.string.vq_purchase_complete_message),
            activity.findViewById<TextView>(io.te2.refapp.R.id.vq_purchase_complete_message).text.toString())

        activity.findViewById<View>(R.id.vq_purchase_complete_done).performClick()
        TicketsTestBackend.settle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }
}
