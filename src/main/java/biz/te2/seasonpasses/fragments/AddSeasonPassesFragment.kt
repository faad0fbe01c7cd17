/*
 * A screen for adding a season pass, either by typing a code or by scanning a barcode, which sends
 * the value to a presenter and then shows one of four stub layouts depending on the outcome.
 * onCreateView binds the views, creates the presenter and builds the UI. The keyboard action, a
 * successful scan and a matching activity result each launch a coroutine on the fragment's own Job
 * on the main dispatcher, and that coroutine calls addSeasonPass. The presenter answers through
 * onSeasonPassAdded, onSeasonPassFetchError or onDuplicateSeasonPass, and each of these shows its
 * stub by LayoutPosition ordinal. Analytics calls run in lifecycleScope and pass any exception to
 * ifNotExpectedRecordException.
 */
package biz.te2.seasonpasses.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import biz.te2.seasonpasses.R
import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.analytics.SeasonPassAnalytics
import biz.te2.seasonpasses.custom.QuickCodeDialogFragment
import biz.te2.seasonpasses.custom.views.ViewStubSwitcher
import biz.te2.seasonpasses.model.Detail
import biz.te2.seasonpasses.model.VenueMessage
import biz.te2.seasonpasses.mvp.presenter.AddSeasonPassesPresenter
import biz.te2.seasonpasses.mvp.presenter.implementation.AddSeasonPassesPresenterImpl
import biz.te2.seasonpasses.mvp.views.AddSeasonPassesView
import biz.te2.seasonpasses.network.AppResources
import biz.te2.seasonpasses.utils.GlideLoader

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.renvodex.te2.core.extensions.ifNotExpectedRecordException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class AddSeasonPassesFragment : BaseFragment(), AddSeasonPassesView, CoroutineScope {

    /**
     * The ordinals index the stubs, so this order must match the layout order given to setStubs in
     * initUI: DESCRIPTION is 0, SUCCESS is 1, ERROR is 2 and DUPLICATE is 3. Reordering either
     * list shows the wrong layout.
     */
    private enum class LayoutPosition {
        DESCRIPTION,
        SUCCESS,
        ERROR,
        DUPLICATE,
    }

    companion object {
        const val RESULT = "result"
        /**
         * Only onActivityResult checks this code, and it reads the scanned value from the extra
         * keyed by RESULT.
         */
        private const val REQUEST_CODE = 256
        private const val TAG = "AddSeasonPassesFragment"

        fun newInstance() = AddSeasonPassesFragment().apply {
            arguments = Bundle()
        }
    }

    internal var presenter: AddSeasonPassesPresenter? = null

    internal lateinit var root: FrameLayout
    private lateinit var stubSwitcher: ViewStubSwitcher
    internal lateinit var code: EditText
    internal lateinit var barcode: ImageView
    val job = Job()

    /**
     * The plain launch calls in this fragment resolve to this scope, so their work runs on the
     * main thread under job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Each findViewById is forced with !!, so a layout missing any of these ids throws here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_season_pass, container, false)
        root = view.findViewById(R.id.root)!!
        stubSwitcher = view.findViewById(R.id.stub_switcher)!!
        code = view.findViewById(R.id.code)!!
        barcode = view.findViewById(R.id.barcode)!!

        presenter = AddSeasonPassesPresenterImpl(this)
        initUI()

        sendScreenNameToGA(getString(R.string.ga_add_pass))
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume: it waits for the module to become available and then reports the
        // view event. A failure is logged and recorded rather than propagated.
        lifecycleScope.launch {
            try {
                val module = SeasonPassModule.getInstanceAsync()
                module.analyticsListener.seasonPassAddPassesViewed()
            } catch (e: Exception) {
                Log.e(TAG, "Error: ", e)
                FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the presenter's outstanding work once the view it reports to is gone.
        presenter?.cancel()
    }

    private fun initUI() {
        // A CustomTarget is used so the loaded drawable becomes the root's background rather than
        // an ImageView source. Clearing the load leaves the current background in place.
        Glide.with(this)
            .load(AppResources.getDetailImageUrl(Detail.Id.SIGN_UP_BACKGROUND_IMAGE_URL_STRING))
            .into(object :CustomTarget<Drawable>(){
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    root.background = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // do nothing
                }
            })

        // The layouts are listed in LayoutPosition order. The returned view is the description
        // stub, which is configured immediately after.
        val descriptionView = stubSwitcher.setStubs(
            saveChildState = true,
            R.layout.view_add_passes_description,
            R.layout.view_add_passess_success,
            R.layout.view_add_passess_error,
            R.layout.view_add_passes_duplicate,
        )
        setInitialStub(descriptionView)

        // Any editor action submits the current text, whatever its action id or key event.
        // Returning true consumes the action, and presenter!! throws if the presenter is unset.
        code.setOnEditorActionListener { _, _, _ ->
            launch {
                presenter!!.addSeasonPass(requireContext(), code.text.toString())
            }
            true
        }

        barcode.setOnClickListener {
            onBarcodeStart(it)
        }

        code.hint = AppResources.getString(VenueMessage.Key.INSTRUCTION_ADD_PASS_TEXTFIELD_PLACEHOLDER)
        // The barcode button shows a remotely configured image with ic_barcode_red as the
        // fallback. A failed load keeps whatever is already shown.
        GlideLoader.load(activity, barcode, AppResources.getDetailImageUrl(Detail.Id.PASSES_BARCODE_BUTTON_IMAGE_URL_STRING),
            R.drawable.ic_barcode_red, object : GlideLoader.GlideCallback {
                override fun onLoadResource(resource: Drawable) {
                    barcode.setImageDrawable(resource)
                }

                override fun onLoadFailed(html: Spanned?) {
                    // do nothing
                }
            })
    }

    @Suppress("DEPRECATION")
    private fun setInitialStub(descriptionView: View?) {
        // Both the stub and its views are forced non-null, so a missing description layout or a
        // missing id throws.
        val textView = descriptionView!!.findViewById<TextView>(R.id.text)!!
        val imageView = descriptionView.findViewById<ImageView>(R.id.image)!!

        GlideLoader.load(
            activity,
            imageView,
            AppResources.getDetailImageUrl(Detail.Id.PASSES_NO_PASS_ICON_IMAGE_URL_STRING)
        )

        // An empty venue message falls back to the bundled scan_ticket string.
        val message = AppResources.getString(VenueMessage.Key.INSTRUCTION_ADD_PASS_SCAN_TICKET).let {
            if (it.isEmpty()) {
                getString(R.string.scan_ticket)
            } else {
                it
            }
        }
        val descriptionText = SpannableString(message)
        val quickCodeText = getString(R.string.quick_code)
        // Tapping the link opens QuickCodeDialogFragment. The drawing override removes the
        // underline and colours the link btn_blue only while a context is attached.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                QuickCodeDialogFragment().show(fragmentManager!!, null)
                view.invalidate()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                context?.let {
                    ds.color = ContextCompat.getColor(it, R.color.btn_blue)
                }
            }
        }
        // The span covers the first occurrence of the quick_code string inside the message. For
        // example, "Scan your ticket or enter a quick code" with "quick code" gives start 28 and
        // end 38. When the text is not found, start is -1, end becomes length minus 1, and the
        // guard below skips the span.
        val quick_code_start_pos = message.indexOf(quickCodeText)
        val quick_code_end_pos: Int
        quick_code_end_pos = message.indexOf(quickCodeText) + quickCodeText.length
        if (quick_code_start_pos != -1) {
            descriptionText.setSpan(clickableSpan, quick_code_start_pos,
                quick_code_end_pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = descriptionText
    }

    private fun onBarcodeStart(view: View) {
        // The scanner accepts only QR and Code 128 formats.
        val options = GmsBarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_QR_CODE,
                Barcode.FORMAT_CODE_128)
            .build()
        val scanner = GmsBarcodeScanning.getClient(view.context, options)
        val task = scanner.startScan()
        // rawValue is only logged, and displayValue is what gets submitted, with an empty string
        // used when it is null. Cancellation and failure are only logged, so the screen stays as
        // it was.
        task.addOnSuccessListener {
            Timber.v("barcode = %s", it.rawValue)
            launch {
                presenter?.addSeasonPass(view.context, it.displayValue ?: "")
            }
        }
        task.addOnCanceledListener {
            Timber.v("barcode canceled")
        }
        task.addOnFailureListener {
            Timber.e(it, "barcode failure")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results for REQUEST_CODE are handled. The coroutine returns early if the
        // fragment is detached or the extra is missing.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            launch {
                val ctx = context ?: return@launch
                val rawValue = data?.getStringExtra(RESULT) ?: return@launch
                presenter?.addSeasonPass(ctx, rawValue)
            }
        }
    }

    override fun onSeasonPassAdded() {
        // Shows the success stub, fills its two texts from venue messages and clears the input so
        // another code can be entered.
        stubSwitcher.showStub(LayoutPosition.SUCCESS.ordinal)

        val successTextView: TextView = stubSwitcher.getStub(LayoutPosition.SUCCESS.ordinal).findViewById(R.id.success_text)!!
        successTextView.text = AppResources.getString(VenueMessage.Key.INSTRUCTION_ADD_PASS_SUCCESSFULLY_ADDED)
        val addAnotherTextView: TextView = stubSwitcher.getStub(LayoutPosition.SUCCESS.ordinal).findViewById(R.id.add_another_text)!!
        addAnotherTextView.text = AppResources.getString(VenueMessage.Key.INSTRUCTION_ADD_PASS_ADD_ANOTHER)
        code.setText("")

        // Reports the success with the module's in-venue flag and venue id, and skips the report
        // if the fragment has no activity.
        lifecycleScope.launch {
            try {
                val ctx = activity ?: return@launch
                val module = SeasonPassModule.getInstanceAsync()
                SeasonPassAnalytics.sendSeasonPassAnalyticsItem(
                    ctx,
                    SeasonPassAnalytics.SeasonPassAnalyticsItem.SeasonPassAddSuccess,
                    module.isUserInVenue,
                    module.venueId
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().ifNotExpectedRecordException(e)
            }
        }
    }

    override fun onSeasonPassFetchError() {
        stubSwitcher.showStub(LayoutPosition.ERROR.ordinal)
        // The message is set only when the found view is a TextView. A missing view or one of
        // another type keeps the layout's own text.
        val textView = stubSwitcher.getStub(LayoutPosition.ERROR.ordinal).findViewById<View>(R.id.text)

        if (textView is TextView) {
            textView.text = AppResources.getString(VenueMessage.Key.INSTRUCTION_ADD_PASS_ERROR_ADDING)
        }
    }

    override fun onDuplicateSeasonPass() {
        // Unlike the error case, the duplicate stub's text view is forced with !!, so a missing id
        // throws.
        stubSwitcher.showStub(LayoutPosition.DUPLICATE.ordinal)
        val textView: TextView = stubSwitcher.getStub(LayoutPosition.DUPLICATE.ordinal).findViewById(R.id.text)!!
        textView.text = AppResources.getString(VenueMessage.Key.TEXT_PASS_ALREADY_ADDED)
    }
}
