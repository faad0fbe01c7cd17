/*
 * Shows one saved season pass, read from the Serializable argument that newInstance stores, on a
 * page of SeasonPassesActivity. onCreateView inflates the layout, builds a presenter with this
 * fragment as its view, and asks it for the details, the barcode image, the benefits title and the
 * benefits. The SeasonPassDetailsView methods here fill the views under root. The info button
 * flips between the details and info sides, and the delete button hands the pass to the presenter.
 */
package biz.te2.seasonpasses.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import biz.te2.seasonpasses.R
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.mvp.interactors.implementation.BarcodeInteractorImpl
import biz.te2.seasonpasses.mvp.presenter.SeasonPassDetailsPresenter
import biz.te2.seasonpasses.mvp.presenter.implementation.SeasonPassDetailsPresenterImpl
import biz.te2.seasonpasses.mvp.views.SeasonPassDetailsView
import com.bumptech.glide.Glide

/**
 * One season pass (a page of SeasonPassesActivity): its type's backgrounds and name, the holder, the
 * year, visits, add-on and its code as a QR image; the info side shows the type's benefits. Deleting
 * the pass is told to the host as the fragment result DELETED.
 */
class SeasonPassDetailsFragment : Fragment(), SeasonPassDetailsView {
    private lateinit var presenter: SeasonPassDetailsPresenter
    private lateinit var root: View
    private lateinit var seasonPass: SeasonPass

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_season_pass_details, container, false)
        @Suppress("DEPRECATION")
        seasonPass = requireArguments().getSerializable(SEASON_PASS) as SeasonPass
        presenter = SeasonPassDetailsPresenterImpl(this, BarcodeInteractorImpl())
        presenter.setupSeasonPassDetails(seasonPass)
        // A pass with no barcode, or with null barcode data, sends an empty string, with
        // BARCODE_SIZE (600) as the image size.
        presenter.setupSeasonPassBarcode(seasonPass.barcode?.data ?: "", BARCODE_SIZE)
        root.findViewById<TextView>(R.id.benefits_title).text = presenter.getPassBenefitsTitle(seasonPass.seasonType)
        presenter.getPassBenefits(seasonPass.seasonType)
        root.findViewById<Button>(R.id.info_button).setOnClickListener {
            // The side on screen decides the action: with info visible a click returns to the
            // details, otherwise it opens info.
            if (root.findViewById<View>(R.id.info).visibility == View.VISIBLE) presenter.showPassDetails() else presenter.showPassInfo()
        }
        root.findViewById<Button>(R.id.delete_button).setOnClickListener { presenter.deletePass(seasonPass) }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the presenter's pending work once the view is gone, since its callbacks write into
        // root.
        presenter.cancel()
    }

    /** The venue's images, with the bundled one of the pass type until (or unless) they load. */
    override fun setupPassBackgrounds(bgUrlTop: String, refIdTop: Int, bgUrlBottom: String, refIdBottom: Int) {
        // Glide.with(this) ties each load to this fragment's lifecycle.
        Glide.with(this).load(bgUrlTop).placeholder(refIdTop).into(root.findViewById(R.id.top_background))
        Glide.with(this).load(bgUrlBottom).placeholder(refIdBottom).into(root.findViewById(R.id.bottom_background))
    }

    override fun showDetails(passName: String?, customerName: String, year: String, visitCount: String, addOnType: String?) {
        root.findViewById<TextView>(R.id.pass_name).text = passName
        root.findViewById<TextView>(R.id.customer_name).text = customerName
        root.findViewById<TextView>(R.id.year).text = year
        // visitCount and addOnType are placed into formatted string resources rather than shown
        // raw.
        root.findViewById<TextView>(R.id.visit_count).text = getString(R.string.season_pass_visits, visitCount)
        root.findViewById<TextView>(R.id.add_on).text = getString(R.string.season_pass_add_on, addOnType)
    }

    override fun onSeasonPassBenefitsReceived(benefits: String?) {
        root.findViewById<TextView>(R.id.benefits).text = benefits
    }

    override fun onBarcodeImageReceived(barcode: Bitmap) {
        root.findViewById<ImageView>(R.id.barcode_image).setImageBitmap(barcode)
    }

    override fun onSeasonPassDeleted() {
        // The result carries no data; the key alone tells SeasonPassesActivity to reload its
        // passes.
        parentFragmentManager.setFragmentResult(DELETED, Bundle.EMPTY)
    }

    override fun showProgress() {
        root.findViewById<View>(R.id.progress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        root.findViewById<View>(R.id.progress).visibility = View.GONE
    }

    override fun showPassDetails() = showSide(details = true)

    override fun showPassInfo() = showSide(details = false)

    private fun showSide(details: Boolean) {
        root.findViewById<View>(R.id.details).visibility = if (details) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.info).visibility = if (details) View.GONE else View.VISIBLE
        // The button names the hidden side, the one a click will open.
        root.findViewById<Button>(R.id.info_button).setText(if (details) R.string.season_pass_info else R.string.season_pass_details)
    }

    companion object {
        const val DELETED = "season_pass_deleted"
        private const val SEASON_PASS = "season_pass"
        /**
         * Passed to the presenter together with the barcode data as the size of the barcode image.
         */
        private const val BARCODE_SIZE = 600

        fun newInstance(seasonPass: SeasonPass) = SeasonPassDetailsFragment().apply {
            // Kept in the arguments so the pass is still there when the system recreates the
            // fragment.
            arguments = Bundle().apply { putSerializable(SEASON_PASS, seasonPass) }
        }
    }
}
