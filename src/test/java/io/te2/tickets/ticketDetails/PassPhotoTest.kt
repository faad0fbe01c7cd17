/*
 * Walks one ticket through adding a pass photo, with the test acting as host. It observes the view
 * model's choose-photo and dismiss events to push and pop TakePhotoFragment. It answers the
 * gallery and crop activities that the screens start for results. Native graphics mode lets real
 * bitmaps be written, cropped and decoded. The flow ends when reloadPhotoLiveData is set. The test
 * then decodes the photo record held by the backend to check its size, and checks that the details
 * screen has dropped its add-photo entry.
 */
package io.te2.tickets.ticketDetails

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renvodex.te2.core.livedata.EventObserver
import com.yalantis.ucrop.UCropActivity
import io.te2.tickets.R
import io.te2.tickets.TicketsTestBackend
import io.te2.tickets.TicketsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.util.Base64

/**
 * Pass photo: a ticket without a photo offers to add one; a photo picked from the gallery is cropped,
 * previewed, confirmed and uploaded to the pass-photo server, and the ticket then shows it (the host
 * opens the photo screen as NavigationActivity does).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PassPhotoTest {

    @Test
    fun aPhotoFromTheGalleryIsCroppedUploadedAndShown() {
        // Registered before the module starts; this order holds T-5001, the ticket used below.
        TicketsTestBackend.registerOrder("HP-1001")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TicketsTestBackend.startTicketsModule(activity)
        activity.setContentView(FrameLayout(activity).apply { id = R.id.container })
        val tickets = ViewModelProvider(activity)[TicketsViewModel::class.java]
        // The event's content is passed on to TakePhotoFragment. The back-stack entry "photo" lets
        // the dismiss handler below pop back to the details screen.
        tickets.choosePhotoClickedLiveData.observe(activity, EventObserver {
            activity.supportFragmentManager.beginTransaction().addToBackStack("photo")
                .replace(R.id.container, TakePhotoFragment.newInstance(false, it)).commit()
        })
        // onBackPressed pops the "photo" entry, returning to TicketDetailsFragment.
        tickets.dismissTakePhotoFragmentLiveData.observe(activity, EventObserver { activity.onBackPressed() })
        tickets.getTickets()
        // Waits only for a first list, since none was loaded before.
        TicketsTestBackend.waitFor { tickets.ticketsListLiveData.value != null }
        val ticket = tickets.ticketsListLiveData.value!!.first { it.ticketId == "T-5001" }
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.container, TicketDetailsFragment.newInstance(ticket)).commitNow()
        // The safe call covers a moment where the view is not there; the wait ends once this
        // ticket, which has no photo, shows the add-photo entry.
        TicketsTestBackend.waitFor { activity.findViewById<View>(R.id.add_pass_photo_nav)?.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.add_pass_photo_nav).visibility)
        activity.findViewById<View>(R.id.add_pass_photo_nav).performClick()
        TicketsTestBackend.settle()
        // The bottom sheet the add-photo entry opens; single() fails if none or two are shown.
        val prompt = activity.supportFragmentManager.fragments.filterIsInstance<AddPassPhotoBottomSheetDialogFragment>().single()
        prompt.requireView().findViewById<View>(R.id.choose_photo).performClick()
        TicketsTestBackend.settle()

        // A 1600 × 1200 red PNG in the cache folder acts as the gallery pick. It is neither square
        // nor within 1024 pixels, so the final check shows the upload was both cropped and scaled.
        val photo = File(activity.cacheDir, "guest.png")
        photo.outputStream().use { Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The gallery request that "choose photo" started; it is answered with RESULT_OK and the
        // file's Uri as data.
        val gallery = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        TicketsTestBackend.settle()

        // After the pick, the next request started is the UCrop activity.
        val crop = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component!!.className)
        // UCropActivity is run for real on the same intent, and its result code and intent are
        // handed back as the answer to the crop request.
        val cropActivity = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropActivity).resultCode, shadowOf(cropActivity).resultIntent)
        // Waits for the dialog the app shows about the cropped photo.
        TicketsTestBackend.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }

        // the red square has no face: the guest uses it anyway, then confirms it
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TicketsTestBackend.settle()
        activity.findViewById<View>(R.id.use_this_photo_button).performClick()
        // use_this_photo_button leads to a confirmation dialog, whose positive button starts the
        // upload.
        TicketsTestBackend.settle()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Set once the upload has finished and the photo should be reloaded.
        TicketsTestBackend.waitFor { tickets.reloadPhotoLiveData.value != null }

        assertEquals(true, tickets.reloadPhotoLiveData.value)
        // The photo goes up cropped square and at most 1024 pixels a side.
        val uploaded = Base64.getDecoder().decode(TicketsTestBackend.backend.records("passPhotos").getValue("photo-T-5001.jpg").get("data").asString)
        // inJustDecodeBounds reads only the image size, which is all the check needs.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size, bounds)
        // The message reports the actual size when the check fails; the image must be square with
        // a side from 1 to 1024.
        assertTrue("${bounds.outWidth} x ${bounds.outHeight}", bounds.outWidth == bounds.outHeight && bounds.outWidth in 1..1024)
        // After the reload, the add-photo entry is hidden and the photo view is present.
        TicketsTestBackend.waitFor { activity.findViewById<View>(R.id.add_pass_photo_nav)?.visibility == View.GONE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.add_pass_photo_nav).visibility)
        assertNotNull(activity.findViewById<ImageView>(R.id.add_pass_photo_iv))
    }
}
