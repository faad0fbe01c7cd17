/*
 * Points MessagesModule at a fresh backend per test, hosts MessagesModuleFragment in HostActivity
 * and reads the titles of the inbox rows. HostActivity also acts as the list's listener: a tapped
 * message replaces the content with MessagesDetailFragment. Each test waits for rows to load
 * before acting. The offer test then clicks a row, waits for the detail fragment and checks its
 * fields. It then taps redeem and checks both the tracker record kept by the backend and the
 * module's hasRedeemedOffer flag. The backend is closed after each test.
 */
package com.renvodex.android.te2.messages

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.renvodex.android.te2.messages.dataprovider.MessagesModuleInteractor
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.model.Message
import com.renvodex.te2.core.network.AuthInterceptorConfig
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.waitFor
import io.te2.backendstub.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Message inbox and message/offer detail: the bell's inbox lists the venue's current messages from
 * the backend; tapping the offer opens its detail, and "Redeem now" shows its code.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesInboxTest {
    /** Stands in for the app's navigation activity: it shows the inbox and opens a tapped message. */
    class HostActivity : AppCompatActivity(), MessagesListFragment.MessagesListFragmentListener {
        /**
         * Adds the detail to the back stack, so back returns to the inbox. commit is asynchronous,
         * so tests wait for the fragment to appear.
         */
        override fun onMessageListItemSelected(message: Message) {
            supportFragmentManager.beginTransaction()
                .addToBackStack(MessagesDetailFragment::class.java.name)
                .replace(android.R.id.content, MessagesDetailFragment.newInstance(message))
                .commit()
        }
    }

    /**
     * A field initializer, so each test instance that JUnit creates starts its own backend;
     * tearDown closes it.
     */
    private val backend = Backend.start()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // All of the module's requests go to this backend under its rest/ path, for venue hp-101.
        val baseConfig = BaseModuleConfig(app, baseUrl = backend.baseUrl() + "rest/",
            authInterceptorConfig = AuthInterceptorConfig("refapp", "user-1", "app", "secret"), venueId = "hp-101")
        // The constructed module is not kept here; the offer test later reaches it through
        // MessagesModule.instance. The interactor discards log calls and never invokes the
        // push-token callback.
        MessagesModule(app, MessagesModuleConfig(object : MessagesModuleInteractor {
            override fun log(priority: Int, tag: String, message: String) {}
            override fun fetchPushToken(callback: DataCallback<String>?) {}
        }, baseConfig))
    }

    @After
    fun tearDown() = backend.close()

    private fun showInbox(): HostActivity {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // commitNow, so the inbox fragment is attached when this returns; its messages still load
        // afterwards.
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, MessagesModuleFragment(), MessagesModuleFragment::class.java.simpleName)
            .commitNow()
        return activity
    }

    /**
     * childCount covers only the rows laid out so far. mapNotNull drops any row that has no title
     * view.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.messages_list_item_title_text_view)?.text?.toString()
    }

    @Test
    fun inboxListsTheVenuesCurrentMessages() {
        val activity = showInbox()
        var list: RecyclerView? = null
        // The list is looked up again on each poll and kept in the var, so the assertions below
        // use the same view.
        waitFor {
            list = activity.findViewById(R.id.messages_list_view)
            titles(list!!).isNotEmpty()
        }
        // The expired message is left out.
        assertEquals(listOf("Lighthouse Lemonade: 2 for 1", "Parade at 3 pm"), titles(list!!))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.messages_list_section_title).visibility)
    }

    @Test
    fun offerDetailShowsItsCodeOnRedeem() {
        val activity = showInbox()
        var list: RecyclerView? = null
        waitFor {
            list = activity.findViewById(R.id.messages_list_view)
            titles(list!!).isNotEmpty()
        }
        // Clicks the first row, which the inbox test shows to be the lemonade offer.
        list!!.getChildAt(0).performClick()
        // The listener's commit is asynchronous, so the test waits until the detail has replaced
        // the inbox in the content container.
        waitFor { activity.supportFragmentManager.findFragmentById(android.R.id.content) is MessagesDetailFragment }

        assertEquals("Lighthouse Lemonade: 2 for 1", activity.findViewById<TextView>(R.id.message_title).text.toString())
        assertEquals("One per guest per day.", activity.findViewById<TextView>(R.id.fine_print_description).text.toString())
        activity.findViewById<View>(R.id.pre_redeem_button).performClick()
        waitFor { activity.findViewById<View>(R.id.text_code_view).visibility == View.VISIBLE }
        assertEquals("Mention code LEMON-2FOR1", activity.findViewById<TextView>(R.id.text_code_view).text.toString())
        // A text code draws no barcode.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.barcode_view).visibility)
        // Opening the message posts "read" to the tracker.
        waitFor { backend.records("trackerEvents").values.any { it.get("route").asString == "message" } }
        // Takes the first "message" record; the waitFor above guarantees that one exists.
        val read = backend.records("trackerEvents").values.first { it.get("route").asString == "message" }
        assertEquals("m-101-1", read.get("messageId").asString)
        // Set once redeem has been tapped on an offer.
        assertTrue(MessagesModule.instance.hasRedeemedOffer)
    }
}
