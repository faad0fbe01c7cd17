/*
 * Shows the multi-venue home screen as a vertical list of cards. After the view is built, it reads
 * image CTA blocks and a brand web map setting from remote config, blocking the thread until each
 * read finishes, and passes the blocks to a view model shared with the host activity. Card lists
 * and weather results come back through that view model's LiveData. Each card list goes to the
 * adapter and triggers a weather request for every card that displays weather, and each weather
 * result is also handed to the adapter. The view references are cleared in onDestroyView so they
 * do not outlive the view.
 */
package io.te2.refapp.multivenue

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solleto.home.model.BrandWebMapConfig
import com.solleto.home.model.ImageCTABlockConfig
import com.solleto.home.model.MountainConditions
import com.google.gson.Gson

import io.te2.defaults.BaseApplication
import io.te2.defaults.R
import io.te2.defaults.multivenue.model.CardInfo
import io.te2.refapp.analytics.HomeNavigationAnalytics
import io.te2.refapp.remoteConfig.RemoteConfigRepository

import org.json.JSONArray

import kotlinx.coroutines.runBlocking

class MultiVenueHomeFragment : Fragment() {

    /**
     * Scoped to the activity, so the same instance and its LiveData survive this fragment's view
     * being rebuilt.
     */
    private val multiVenueHomeFragmentViewModel: MultiVenueHomeFragmentViewModel by activityViewModels()

    private var cardHomeRecyclerView: RecyclerView? = null
    private var multiVenueHomeCardListAdapter: MultiVenueHomeCardListAdapter? = null
    /**
     * Replaces the adapter's data first, then asks for weather card by card; with three cards of
     * which two set displayWeather, two weather requests are made.
     */
    private var cardInfoListObserver = Observer<List<CardInfo>> { cardInfos ->
        multiVenueHomeCardListAdapter?.setData(cardInfos)
        cardInfos.forEach { cardInfo ->
            if(cardInfo.displayWeather) {
                // venueId must be non-null for any card with displayWeather set, or the !! throws
                // NullPointerException.
                multiVenueHomeFragmentViewModel.getVenueWeatherConditions(cardInfo.venueId!!)
            }
        }
    }
    private var weatherCardInfoListObserver = Observer<Pair<String, MountainConditions>> {
        multiVenueHomeCardListAdapter?.setWeatherData(it)
    }

    /**
     * Set in onViewCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var brandWebMap: BrandWebMapConfig

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_multi_venue_home, container, false)
        cardHomeRecyclerView = view.findViewById(R.id.multi_venue_home_card_recycler_view)
        cardHomeRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Starts empty; rows arrive later through setData from the card list observer.
        multiVenueHomeCardListAdapter = MultiVenueHomeCardListAdapter(requireContext(), multiVenueHomeFragmentViewModel, listOf())
        cardHomeRecyclerView?.adapter = multiVenueHomeCardListAdapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the observers are attached, and blocks until the remote config read returns.
        val imageCTABlocks = getImageCTABlock(BaseApplication.getInstance())
        multiVenueHomeFragmentViewModel.getCardViewLiveData(imageCTABlocks)

        brandWebMap = getBrandWebMapConfig()

        // Bound to the view lifecycle, so delivery stops at onDestroyView and resumes with the
        // latest value when a new view is created.
        multiVenueHomeFragmentViewModel.cardInfoListLiveData.observe(viewLifecycleOwner, cardInfoListObserver)
        multiVenueHomeFragmentViewModel.weatherConditionsLiveData.observe(viewLifecycleOwner, weatherCardInfoListObserver)
        // home navigation analytics
        HomeNavigationAnalytics.sendHomeAnalyticsItem(requireContext(), HomeNavigationAnalytics.HomeNavigationAnalyticsItem.BrandHome, "", false, "")
    }

    /**
     * Turns the suspend reader into a plain call by blocking the current thread until it
     * completes.
     */
    private fun getImageCTABlock(context: Context): List<ImageCTABlockConfig> = runBlocking {
        getImageCTABlockConfig(context)
    }

    /**
     * Returns an empty list when the remote value is null or empty; otherwise each array element
     * becomes one ImageCTABlockConfig with its image URL, deep link and unavailable text, in array
     * order.
     */
    private suspend fun getImageCTABlockConfig(context: Context): List<ImageCTABlockConfig> {
        val list = mutableListOf<ImageCTABlockConfig>()

        val imageCtaBlock = RemoteConfigRepository.getRemoteImageCTABlockBrandCardConfig(context)
        if(!imageCtaBlock.isNullOrEmpty()) {
            // Throws JSONException if the string is not a JSON array; the parsed array is then
            // serialized back to a string for Gson.
            val jsonCtaBlockConfig = JSONArray(imageCtaBlock)
            val arrayImageCTABlockConfig = Gson().fromJson(jsonCtaBlockConfig.toString(), Array<RemoteConfigRepository.ImageCTABlock>::class.java)
            arrayImageCTABlockConfig.asList().forEach {
                list.add(ImageCTABlockConfig(it.imageUrl, it.deepLink, it.unavailableText))
            }
        }
        return list
    }

    private fun getBrandWebMapConfig(): BrandWebMapConfig = runBlocking {
        getRemoteBrandWebMapConfig()
    }

    /**
     * Falls back to a hidden icon with an empty URL and empty text whenever there is no array
     * element.
     */
    private fun getRemoteBrandWebMapConfig(): BrandWebMapConfig {
        var brandWebMapConfig: BrandWebMapConfig

        val brandWebMap = RemoteConfigRepository.getRemoteBrandWebMapConfig()
        if(!brandWebMap.isNullOrEmpty() && JSONArray(brandWebMap).length() > 0) {
            val jsonBrandWebMapConfig = JSONArray(brandWebMap)
            // Only the first array element is read. An empty array uses the default config, and a
            // non-array string throws in the JSONArray constructor.
            val remoteBrandWebMapConfig = Gson().fromJson(
                jsonBrandWebMapConfig.get(0).toString(),
                RemoteConfigRepository.BrandWebMapConfig::class.java
            )
            val showBrandWebMapIcon = remoteBrandWebMapConfig.showBrandWebMapIcon
            val ctaUrl = remoteBrandWebMapConfig.ctaUrl
            val ctaUnavailableText = remoteBrandWebMapConfig.ctaUnavailableText

            brandWebMapConfig = BrandWebMapConfig(showBrandWebMapIcon, ctaUrl, ctaUnavailableText)
        } else {
            brandWebMapConfig = BrandWebMapConfig(false, "", "")
        }

        return brandWebMapConfig
    }

    override fun onResume() {
        super.onResume()
        multiVenueHomeFragmentViewModel.setMultiVenueScreenDisplayed()
    }

    override fun onStart() {
        super.onStart()
        activity?.invalidateOptionsMenu()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cardHomeRecyclerView = null
        multiVenueHomeCardListAdapter = null
    }
}
