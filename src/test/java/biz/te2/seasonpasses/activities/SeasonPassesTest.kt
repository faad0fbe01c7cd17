/*
 * Robolectric tests that drive SeasonPassesActivity through its views against the shared test
 * backend. The barcode scanner is replaced by a shadow whose code the test sets. setUp initialises
 * DBFlow, then the module pointed at the backend's URL, fetches the venue's texts and blocks until
 * they load. Because responses arrive asynchronously, each test polls with waitFor before it
 * asserts.
 */
package biz.te2.seasonpasses.activities

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import biz.te2.seasonpasses.R
import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.SeasonPassModuleConfig
import biz.te2.seasonpasses.custom.views.ViewStubSwitcher
import biz.te2.seasonpasses.model.VenueMessage
import biz.te2.seasonpasses.network.AppResources
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import io.te2.tickets.ShadowGmsBarcodeScanning
import io.te2.tickets.TicketsTestBackend.backend
import io.te2.tickets.TicketsTestBackend.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Season passes: the Me plugin's showSeasonPass opens SeasonPassesActivity, which shows the passes
 * saved on this device (type name, holder, QR code, the type's benefits; a pass can be deleted), or,
 * with none, adding one by the quick code that is typed or scanned; the season-pass server (the
 * backend stand-in) names the pass and the venue's texts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGmsBarcodeScanning::class], instrumentedPackages = ["com.google.mlkit.vision.codescanner"])
class SeasonPassesTest {
    /**
     * The application context from Robolectric, used both for setup and for building the intent.
     */
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** As the application sets the module up, and as NavigationActivity fetches the venue's texts. */
    @Before
    fun setUp() {
        // DBFlow is initialised first, before the module that stores passes uses it.
        FlowManager.init(FlowConfig.Builder(context).build())
        // The base URL is the backend's own plus "rest/", so every module request reaches the test
        // server.
        SeasonPassModule.init(context, SeasonPassModuleConfig(backend.baseUrl() + "rest/", null, null, "app-user-1", "hp-101"))
        runBlocking { SeasonPassModule.getInstanceAsync().retrieveVenueData() }
        // Polls until one venue text is non-empty, so assertions on message texts do not race the
        // fetch in retrieveVenueData.
        waitFor { AppResources.getString(VenueMessage.Key.TEXT_PASS_ALREADY_ADDED).isNotEmpty() }
    }

    /**
     * setup() runs the activity through create, start and resume, so its views exist once open
     * returns.
     */
    private fun open() = Robolectric.buildActivity(SeasonPassesActivity::class.java, SeasonPassesActivity.newIntent(context)).setup().get()

    private fun SeasonPassesActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /** The text of the add-pass screen's error (2) or duplicate (3) view. */
    private fun SeasonPassesActivity.stubText(index: Int) =
        findViewById<ViewStubSwitcher>(R.id.stub_switcher).getStub(index).findViewById<TextView>(R.id.text).text.toString()

    private fun SeasonPassesActivity.addByTyping(code: String) {
        // Sends the keyboard's Done action, the path a user takes after typing a code.
        findViewById<EditText>(R.id.code).apply { setText(code) }.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    @Test
    fun aSavedPassIsShownWithItsQrCodeAndBenefitsAndCanBeDeleted() {
        // The pass is saved before the activity opens, so the activity starts on the pass list
        // rather than the add screen.
        runBlocking { SeasonPassModule.getInstanceAsync().saveSeasonPassByQuickCode("SP-778899") }
        val activity = open()
        // Waits until the QR image holds a bitmap, which shows the pass screen is fully drawn.
        waitFor { (activity.findViewById<ImageView>(R.id.barcode_image)?.drawable as? BitmapDrawable) != null }

        assertEquals("Gold Pass", activity.text(R.id.pass_name))
        assertEquals("Sam Rivera", activity.text(R.id.customer_name))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tooltip).visibility)
        activity.findViewById<View>(R.id.info_button).performClick()
        // The benefits title and text are joined with ": " so both can be compared in one
        // assertion.
        assertEquals("Gold pass benefits: Unlimited visits, free parking and 10% off food.",
            activity.text(R.id.benefits_title) + ": " + activity.text(R.id.benefits))

        activity.findViewById<View>(R.id.delete_button).performClick()
        // The code field showing up again means the add screen is back after the delete.
        waitFor { activity.findViewById<View>(R.id.code) != null }
        // The stored list is checked as well, proving the delete reached storage and not only the
        // UI.
        assertEquals(emptyList<Any>(), runBlocking { SeasonPassModule.getInstanceAsync().getSeasonPassesAsync() })
    }

    @Test
    fun aTypedQuickCodeAddsThePassWhichIsThenListed() {
        val activity = open()
        // With nothing saved, the activity opens on the add screen, which holds the code field.
        waitFor { activity.findViewById<View>(R.id.code) != null }
        activity.addByTyping("SP-445566")
        waitFor { activity.text(R.id.success_text)?.isNotEmpty() == true }
        assertEquals("Your pass has been added.", activity.text(R.id.success_text))

        // Switches from the success message to the list, where the new pass's name and holder
        // appear.
        activity.findViewById<View>(R.id.switch_button).performClick()
        waitFor { activity.text(R.id.pass_name) != null }
        assertEquals("Season Pass", activity.text(R.id.pass_name))
        assertEquals("Alex Rivera", activity.text(R.id.customer_name))
    }

    @Test
    fun aScannedCodeIsAddedAndThenRefusedAsDuplicateAndAnUnknownCodeIsAnError() {
        val activity = open()
        waitFor { activity.findViewById<View>(R.id.barcode) != null }
        // The shadow scanner returns this code on the next scan.
        ShadowGmsBarcodeScanning.code = "SP-778899"
        activity.findViewById<View>(R.id.barcode).performClick()
        waitFor { activity.text(R.id.success_text)?.isNotEmpty() == true }
        assertEquals("Your pass has been added.", activity.text(R.id.success_text))

        // Scanning the same code again hides the success text and shows the duplicate view at
        // index 3.
        activity.findViewById<View>(R.id.barcode).performClick()
        waitFor { activity.findViewById<View>(R.id.success_text).visibility != View.VISIBLE }
        assertEquals("This pass is already on your phone.", activity.stubText(3))

        activity.addByTyping("SP-000000")
        // Waits until the switcher holds four children, by which point the error view at index 2
        // can be read.
        waitFor { activity.findViewById<ViewStubSwitcher>(R.id.stub_switcher).childCount == 4 }
        assertEquals("No pass has that quick code. Check it and try again.", activity.stubText(2))
    }
}
