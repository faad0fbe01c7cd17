/*
 * Shows one brand's detail screen: an image plus a stack of title and description rows. onAttach
 * gets a ViewModel scoped to this fragment before onCreateView runs. onCreateView reads the
 * BrandInfo from the arguments Bundle, then loadImage observes the URL the ViewModel picks and
 * populateSections inflates one row per section. newInstance stores the BrandInfo under ARG_INFO,
 * where onCreateView expects to find it.
 */
package io.te2.defaults.multivenue

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renvodex.te2.core.util.HtmlContentUtils
import com.renvodex.te2.core.util.ImageUtils
import com.renvodex.te2.core.view.CustomTextView
import io.te2.defaults.R
import io.te2.defaults.multivenue.model.BrandInfo

class MultiVenueInfoDetailFragment : Fragment() {

    private lateinit var mMultiVenueInfoDetailFragmentViewModel: MultiVenueInfoDetailFragmentViewModel

    private lateinit var imageView: ImageView
    private lateinit var sectionLayout: LinearLayout
    private lateinit var info: BrandInfo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_multi_venue_info_detail, container, false)

        imageView = view.findViewById(R.id.brand_info_detail_image)
        sectionLayout = view.findViewById(R.id.brand_info_detail_fragment_section_layout)
        // The `!!` throws if the arguments lack ARG_INFO, so the fragment has to be built through
        // newInstance.
        info = arguments?.getParcelable<BrandInfo>(ARG_INFO)!!

        // Both calls read info, so they must run after the assignment above; the ViewModel is
        // already set because onAttach precedes onCreateView.
        loadImage()
        populateSections()

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The ViewModel is scoped to this fragment, so each fragment has its own instance and
        // LiveData.
        mMultiVenueInfoDetailFragmentViewModel = ViewModelProviders.of(this)
                .get(MultiVenueInfoDetailFragmentViewModel::class.java)
    }

    private fun loadImage() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed; a null
        // URL, which comes from an empty image list, loads nothing.
        mMultiVenueInfoDetailFragmentViewModel.getImageUrlLiveData(info).observe(viewLifecycleOwner, Observer {
            if (it != null) {
                ImageUtils.loadImage(this, it, imageView, R.drawable.image_placeholder)
            }
        })
    }

    private fun populateSections() {
        info.sections.forEach {
            // A section with a title but no description gets no row.
            if (it.description != null) {
                // attachToRoot is false, so the row is added explicitly below after its texts are
                // set.
                val sectionView = layoutInflater.inflate(R.layout.brand_info_section, sectionLayout, false)
                val title: CustomTextView = sectionView.findViewById(R.id.brand_info_detail_section_title_text)
                val description: CustomTextView = sectionView.findViewById(R.id.brand_info_detail_section_description_text)
                title.text = HtmlContentUtils.fromHtml(it.title)
                description.text = HtmlContentUtils.fromHtml(it.description)
                sectionLayout.addView(sectionView)
            }
        }
    }

    companion object {
        const val ARG_INFO = "ARG_INFO"

        fun newInstance(info: BrandInfo): MultiVenueInfoDetailFragment {
            val fragment = MultiVenueInfoDetailFragment()
            val args = Bundle()
            args.putParcelable(ARG_INFO, info)
            fragment.arguments = args
            return fragment
        }
    }
}
