/*
 * Shows a marketing screen for the fast-track offer. Its order button turns the URL passed to
 * newInstance into a deep link and, when that link is a fast-track marketing link, asks the
 * activity-scoped MapsModuleViewModel to buy fast track for its ride id. The white-tinted up arrow
 * goes back through the activity. The account link routes to the account screen through the same
 * view model, and an analytics screen event is sent on attach.
 */
package com.renvodex.android.te2.maps.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.renvodex.android.te2.maps.MapsModuleViewModel
import com.renvodex.android.te2.maps.databinding.MarketingInfoFragmentBinding
import com.renvodex.te2.core.deeplinking.DeepLinkFactory

class MarketingInfoFragment : Fragment() {
  /**
   * Scoped to the activity, so this fragment acts on the same view model instance as the
   * activity's other fragments.
   */
  private val viewModel: MapsModuleViewModel by activityViewModels()
  private var _binding: MarketingInfoFragmentBinding? = null
  private val binding
    get() = _binding!!
  /**
   * The message for the failure raised when the order button is tapped and no URL argument is
   * present, for example when the fragment was not made through newInstance.
   */
  private val errorMessage = "${javaClass.name} created without url, only create from new instance method"

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    _binding = MarketingInfoFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    initUI()
    addViewBehaviors()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    viewModel.firebaseAnalyticsScreen("QsmartMarketing")
  }

  private fun initUI() {
    binding.marketingInfoUpNavImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  internal fun addViewBehaviors() {
    binding.marketingInfoUpNavImageView.setOnClickListener {
      requireActivity().onBackPressed()
    }
    binding.btnFastTrackOrderNow.setOnClickListener {
      // Throws IllegalStateException both when there is no arguments bundle and when the URL key
      // is absent. A URL that parses to any other deep link type is ignored without feedback.
      arguments?.let {
        val url = it.getString(URL_STRING) ?: throw IllegalStateException(errorMessage)
        val deepLink = DeepLinkFactory.createDeepLinkFromUrlString(url)
        if (deepLink is DeepLinkFactory.DeepLink.FastTrackMarketing) {
          viewModel.onBuyFastTrackClicked(deepLink.rideId)
        }
      } ?: throw IllegalStateException(errorMessage)
    }
    binding.marketingInfoLayoutInclude.accountLink.setOnClickListener {
      viewModel.goToAccount()
    }
  }

  companion object {
    private const val URL_STRING = "URL_STRING"
    /**
     * The URL goes into the arguments bundle, so it is still there after the system recreates the
     * fragment.
     */
    fun newInstance(urlString: String): MarketingInfoFragment {
      return MarketingInfoFragment().apply {
        arguments = Bundle().apply {
          putString(URL_STRING, urlString)
        }
      }
    }
  }
}
