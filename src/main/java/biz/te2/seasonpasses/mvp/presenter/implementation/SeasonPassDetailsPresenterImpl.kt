/*
 * Builds the content of a season-pass details screen and forwards each piece to the view.
 * Background image URLs, bundled drawable ids, a display label, the benefits text and the benefits
 * title are all chosen by the pass's SeasonType from AppResources. The holder's name, visit count
 * and add-on type are formatted from the SeasonPass. A QR barcode is requested from
 * BarcodeInteractor, and the result comes back through barcodeListener, which hands the bitmap to
 * the view or logs the error. Every view call goes through a safe call, so a null view turns
 * display work into no-ops while lookups, deletion and barcode requests still run.
 */
package biz.te2.seasonpasses.mvp.presenter.implementation

import android.graphics.Bitmap
import android.util.Log

import androidx.fragment.app.Fragment

import biz.te2.seasonpasses.R
import biz.te2.seasonpasses.database.dao.SeasonPassDAO
import biz.te2.seasonpasses.model.Detail
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.model.VenueMessage
import biz.te2.seasonpasses.model.enums.SeasonType
import biz.te2.seasonpasses.mvp.interactors.BarcodeInteractor
import biz.te2.seasonpasses.mvp.listeners.BarcodeListener
import biz.te2.seasonpasses.mvp.presenter.SeasonPassDetailsPresenter
import biz.te2.seasonpasses.mvp.views.SeasonPassDetailsView
import biz.te2.seasonpasses.network.AppResources

import com.google.zxing.BarcodeFormat

import javax.inject.Inject

import org.joda.time.DateTime

/**
 * The view is injected as nullable, and the presenter keeps no state of its own beyond the
 * listener below.
 */
class SeasonPassDetailsPresenterImpl @Inject constructor(private val view: SeasonPassDetailsView?, private val barcodeInteractor: BarcodeInteractor) : SeasonPassDetailsPresenter {

    /**
     * Fills the screen in two view calls: setupPassBackgrounds first, then showDetails. A null
     * pass or a null season type falls to the else branch and yields generic images and label with
     * empty text fields.
     */
    override fun setupSeasonPassDetails(seasonPass: SeasonPass?) {
        // These five vals have no initializer, so the compiler requires every when branch to
        // assign all of them; a new branch that misses one will not compile.
        val bgUrlTop: String
        val bgUrlBottom: String
        val refIdTop: Int
        val refIdBottom: Int
        val passName: String?

        when (seasonPass?.seasonType) {
            // Each named type takes its URLs and label from AppResources by Detail.Id, paired with
            // a bundled drawable for the top and bottom halves.
            SeasonType.REGULAR -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.REGULAR_PASS_TOP_IMAGE_URL_STRING)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_REGULAR)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_REGULAR)
            }
            SeasonType.GOLD -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PASS_TOP_IMAGE_URL_STRING_GOLD)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_GOLD)
                refIdTop = R.drawable.gold_pass_top_bg
                refIdBottom = R.drawable.gold_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_GOLD)
            }
            SeasonType.PLATINUM -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PLATINUM_PASS_TOP_IMAGE_URL_STRING)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_PLATINUM)
                refIdTop = R.drawable.platinum_pass_top_bg
                refIdBottom = R.drawable.platinum_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_PLATINUM)
            }
            // WATER_PARK reuses the generic top and bottom image URLs, but keeps its own waterpark
            // drawables and its own label.
            SeasonType.WATER_PARK -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.GENERIC_PASS_TOP_IMAGE_URL_STRING)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_GENERIC)
                refIdTop = R.drawable.waterpark_pass_top_bg
                refIdBottom = R.drawable.waterpark_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_WATERPARK)
            }
            // PASS1 through PASS10 each have their own URL and label ids, yet all of them reuse
            // the regular drawables.
            SeasonType.PASS1 -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PASS_TOP_IMAGE_URL_STRING_PASS1)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_PASS1)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_PASS1)
            }
            SeasonType.PASS2 -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PASS_TOP_IMAGE_URL_STRING_PASS2)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_PASS2)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_PASS2)
            }
            SeasonType.PASS3 -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PASS_TOP_IMAGE_URL_STRING_PASS3)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_PASS3)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_PASS3)
            }
            SeasonType.PASS4 -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PASS_TOP_IMAGE_URL_STRING_PASS4)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_PASS4)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_PASS4)
            }
            SeasonType.PASS5 -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PASS_TOP_IMAGE_URL_STRING_PASS5)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_PASS5)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_PASS5)
            }
            SeasonType.PASS6 -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PASS_TOP_IMAGE_URL_STRING_PASS6)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_PASS6)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_PASS6)
            }
            SeasonType.PASS7 -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PASS_TOP_IMAGE_URL_STRING_PASS7)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_PASS7)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_PASS7)
            }
            SeasonType.PASS8 -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PASS_TOP_IMAGE_URL_STRING_PASS8)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_PASS8)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_PASS8)
            }
            SeasonType.PASS9 -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PASS_TOP_IMAGE_URL_STRING_PASS9)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_PASS9)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_PASS9)
            }
            SeasonType.PASS10 -> {
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.PASS_TOP_IMAGE_URL_STRING_PASS10)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_PASS10)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_PASS10)
            }

            else -> {
                // Reached for a null pass, a null season type, or any enum value not listed above.
                // It uses generic URLs and label with the regular drawables.
                bgUrlTop = AppResources.getDetailImageUrl(Detail.Id.GENERIC_PASS_TOP_IMAGE_URL_STRING)
                bgUrlBottom = AppResources.getDetailImageUrl(Detail.Id.PASS_BOTTOM_IMAGE_URL_STRING_GENERIC)
                refIdTop = R.drawable.regular_pass_top_bg
                refIdBottom = R.drawable.regular_pass_bottom_bg
                passName = AppResources.getDetailLabel(Detail.Id.PASS_TYPE_DISPLAY_NAME_GENERIC)
            }
        }

        // Each remote URL is sent together with a local drawable id, so the view receives both
        // sources for the same half of the pass.
        view?.setupPassBackgrounds(bgUrlTop, refIdTop,
                bgUrlBottom, refIdBottom)

        // The customer may be null. The name passed to showDetails then uses an empty string for
        // each missing part: a first name with a null last name gives that name plus a trailing
        // space, and both missing gives a single space.
        val customerName = seasonPass?.customer
        // If add on type exists, use it. Otherwise set it to "None".
        val addOnType = if (seasonPass?.addOnType.isNullOrEmpty())
            // The localized "None" is only used when the view is a Fragment that still has a
            // context. A non-Fragment view, or a detached Fragment whose context is null, gets an
            // empty string instead.
            if (view is Fragment)
                view.context?.getString(R.string.none) ?: ""
            else ""
        else seasonPass?.addOnType

        // Display the pass details
        view?.showDetails(passName, String.format("%s %s", customerName?.firstName ?: "", customerName?.lastName ?: ""),
                DateTime.now().toString(YEAR_FORMAT), seasonPass?.visitCount?.toString() ?: "", addOnType)
    }

    /**
     * Clears the interactor before asking for a new image, so an earlier request does not carry
     * over. Width and height both use barcodeSize, so the QR code is square; for example, a size
     * of 300 asks for a 300 by 300 image.
     */
    override fun setupSeasonPassBarcode(barcode: String, barcodeSize: Int) {
        reset()
        barcodeInteractor.getBarcodeImage(barcodeListener, barcode, barcodeSize, barcodeSize, BarcodeFormat.QR_CODE)
    }

    /**
     * The benefits text is pushed to the view through onSeasonPassBenefitsReceived instead of
     * being returned. A null or unlisted type falls back to the generic benefits id.
     */
    override fun getPassBenefits(seasonType: SeasonType?) {
        val id = when (seasonType) {
            SeasonType.REGULAR -> Detail.Id.PASS_TYPE_BENEFITS_REGULAR
            SeasonType.GOLD -> Detail.Id.PASS_TYPE_BENEFITS_GOLD
            SeasonType.PLATINUM -> Detail.Id.PASS_TYPE_BENEFITS_PLATINUM
            SeasonType.WATER_PARK -> Detail.Id.PASS_TYPE_BENEFITS_WATERPARK
            SeasonType.PASS1 -> Detail.Id.PASS_TYPE_BENEFITS_PASS1
            SeasonType.PASS2 -> Detail.Id.PASS_TYPE_BENEFITS_PASS2
            SeasonType.PASS3 -> Detail.Id.PASS_TYPE_BENEFITS_PASS3
            SeasonType.PASS4 -> Detail.Id.PASS_TYPE_BENEFITS_PASS4
            SeasonType.PASS5 -> Detail.Id.PASS_TYPE_BENEFITS_PASS5
            SeasonType.PASS6 -> Detail.Id.PASS_TYPE_BENEFITS_PASS6
            SeasonType.PASS7 -> Detail.Id.PASS_TYPE_BENEFITS_PASS7
            SeasonType.PASS8 -> Detail.Id.PASS_TYPE_BENEFITS_PASS8
            SeasonType.PASS9 -> Detail.Id.PASS_TYPE_BENEFITS_PASS9
            SeasonType.PASS10 -> Detail.Id.PASS_TYPE_BENEFITS_PASS10
            else -> Detail.Id.PASS_TYPE_BENEFITS_GENERIC
        }

        // The description is passed on exactly as AppResources gives it, with no check for null or
        // empty here.
        val benefits = AppResources.getDetailDescription(id)
        view?.onSeasonPassBenefitsReceived(benefits)
    }

    /**
     * Unlike getPassBenefits, this returns the title to the caller. Its keys come from
     * VenueMessage.Key rather than Detail.Id, and several types share one key. PASS1 to PASS10 all
     * use the regular title, while WATER_PARK and unlisted types use the generic title.
     */
    override fun getPassBenefitsTitle(seasonType: SeasonType?): String {
        val id = when (seasonType) {
            SeasonType.REGULAR -> VenueMessage.Key.TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE
            SeasonType.GOLD -> VenueMessage.Key.TEXT_PASS_DETAILS_GOLD_BENEFITS_TITLE
            SeasonType.PLATINUM -> VenueMessage.Key.TEXT_PASS_DETAILS_PLATINUM_BENEFITS_TITLE
            SeasonType.WATER_PARK -> VenueMessage.Key.TEXT_PASS_DETAILS_GENERIC_BENEFITS_TITLE
            SeasonType.PASS1 -> VenueMessage.Key.TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE
            SeasonType.PASS2 -> VenueMessage.Key.TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE
            SeasonType.PASS3 -> VenueMessage.Key.TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE
            SeasonType.PASS4 -> VenueMessage.Key.TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE
            SeasonType.PASS5 -> VenueMessage.Key.TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE
            SeasonType.PASS6 -> VenueMessage.Key.TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE
            SeasonType.PASS7 -> VenueMessage.Key.TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE
            SeasonType.PASS8 -> VenueMessage.Key.TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE
            SeasonType.PASS9 -> VenueMessage.Key.TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE
            SeasonType.PASS10 -> VenueMessage.Key.TEXT_PASS_DETAILS_REGULAR_BENEFITS_TITLE
            else -> VenueMessage.Key.TEXT_PASS_DETAILS_GENERIC_BENEFITS_TITLE
        }
        return AppResources.getString(id)
    }

    /**
     * The caller must pass a non-null pass. A null makes the !! below throw NullPointerException
     * out of this method after showProgress has run, and none of the later view calls happen.
     */
    override fun deletePass(seasonPass: SeasonPass?) {
        view?.showProgress()
        // The steps run in a fixed order on the calling thread: progress is shown, the pass is
        // deleted, the view is told it was deleted, and only then is progress hidden.
        SeasonPassDAO.delete(seasonPass!!)
        view?.onSeasonPassDeleted()
        view?.hideProgress()
    }

    /**
     * Forwards cancellation to the interactor; the listener and the view are not touched.
     */
    override fun cancel() {
        barcodeInteractor.cancel()
    }

    /**
     * Straight pass-through, so the view decides how to switch between the details and info
     * panels.
     */
    override fun showPassDetails() {
        view?.showPassDetails()
    }

    override fun showPassInfo() {
        view?.showPassInfo()
    }

    /**
     * The same reset that setupSeasonPassBarcode runs before each request, also exposed for
     * callers.
     */
    override fun reset() {
        barcodeInteractor.reset()
    }

    /**
     * One listener is created with the presenter and reused for every barcode request, so each
     * result goes to the same view reference.
     */
    private val barcodeListener: BarcodeListener = object : BarcodeListener {

        override fun onBarcodeCreated(barcode: Bitmap) {
            view?.onBarcodeImageReceived(barcode)
        }

        // Errors are only logged at debug level. The view is not notified, so on failure no
        // barcode image reaches it.
        override fun onError(error: String) {
            Log.d(TAG, "Error creating barcode: $error")
        }
    }

    /**
     * TAG is used only for the barcode error log line.
     */
    companion object {
        const val TAG = "SeasonPassDetailPresIm"
        /**
         * A Joda-Time pattern that gives a four-digit year. showDetails receives the current year
         * from DateTime.now(), not a date taken from the pass.
         */
        const val YEAR_FORMAT = "yyyy"
    }
}
