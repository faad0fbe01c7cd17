/*
 * Shows a park's opening hours for a chosen day: a horizontal list of days that snaps a week at a
 * time, a list of hours for the selected day, the park address and a directions link. The selected
 * date is held in a view model shared with the activity. Tapping or snapping to a day calls
 * dateChange on it. The selected-date observer then asks the view model to fetch hours and updates
 * the headline, and the day-hours observer passes the result to the hours adapter. The adapters
 * and binding exist only between onCreateView and onDestroyView.
 */
package com.renvodex.android.te2.infos.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvodex.android.te2.infos.InfoModule
import com.renvodex.android.te2.infos.ParkHoursViewModel
import com.renvodex.android.te2.infos.R
import com.renvodex.android.te2.infos.adapter.DayAdapter
import com.renvodex.android.te2.infos.adapter.ParkHoursAdapter
import com.renvodex.android.te2.infos.adapter.WeekSnapHelper
import com.renvodex.android.te2.infos.analytics.InfoAnalytics
import com.renvodex.android.te2.infos.databinding.ParkHoursFragmentBinding
import com.renvodex.te2.core.model.openinghours.DayHours
import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.LocalDate

class ParkHoursFragment : Fragment() {

    private var _binding: ParkHoursFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; the observers below are bound to
     * viewLifecycleOwner, so they stop before the binding is cleared.
     */
    private val binding get() = _binding!!

    private val viewModel by activityViewModels<ParkHoursViewModel>()

    private var dayAdapter: DayAdapter? = null
    private var hourAdapter: ParkHoursAdapter? = null

    private val addressObserver = Observer<String?> { binding.addressDescription.text = formatAddress(it) }
    /**
     * Every date change triggers a fetch, so the hours list and the headline follow the selected
     * day.
     */
    private val selectedDateObserver = Observer<LocalDate> {
        viewModel.fetchHoursData()
        binding.hoursSectionLayout.headlineSelectedDate.text = formatDate(it)
    }
    private val dayHoursObserver = Observer<DayHours> {
        hourAdapter?.setData(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ParkHoursFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val daysRecyclerView = binding.hoursSectionLayout.daysRecyclerView
        // The day adapter needs the measured width of the list, so it is set up before the first draw.
        OneShotPreDrawListener.add(daysRecyclerView, Runnable {
            daysRecyclerView.measuredWidth

            dayAdapter = DayAdapter(binding.root.context, daysRecyclerView.measuredWidth) { localDate ->
                viewModel.dateChange(localDate)
            }
            daysRecyclerView.adapter = dayAdapter
            daysRecyclerView.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)

            val weekSnapHelper = WeekSnapHelper { snappedPosition ->
                binding.hoursSectionLayout.previousWeekSelector.visibility = if (dayAdapter?.changeSelected(snappedPosition) == true) View.INVISIBLE else View.VISIBLE
                binding.hoursSectionLayout.nextWeekSelector.visibility = if (dayAdapter?.isLastWeek(snappedPosition) == true) View.INVISIBLE else View.VISIBLE
            }
            weekSnapHelper.attachToRecyclerView(daysRecyclerView)
            // Moves the adapter's selection to the date already held in the view model, which
            // survives view re-creation; if there is no adapter, position 0 is used.
            val dateIndex = dayAdapter?.changeSelectedDate(viewModel.selectedDateLiveData.value) ?: 0
            val myLayoutManager = daysRecyclerView.layoutManager as LinearLayoutManager
            myLayoutManager.scrollToPositionWithOffset(dateIndex, 0)
            // At index 0 there is no earlier week, so the previous arrow is hidden; otherwise the
            // snap helper is told the restored position so its later snaps start from it.
            if (dateIndex == 0) {
                binding.hoursSectionLayout.previousWeekSelector.visibility = View.INVISIBLE
            } else {
                binding.hoursSectionLayout.previousWeekSelector.visibility = View.VISIBLE
                weekSnapHelper.changeSnappedPosition(dateIndex)
            }
        })

        hourAdapter = ParkHoursAdapter(view.context)
        binding.hoursSectionLayout.hoursRecyclerView.adapter = hourAdapter
        binding.hoursSectionLayout.hoursRecyclerView.layoutManager = LinearLayoutManager(context)

        binding.hoursSectionLayout.previousWeekSelector.setOnClickListener {
            // Flings horizontally at 1000 pixels per second, negative for backwards, and the
            // attached snap helper settles the list.
            binding.hoursSectionLayout.daysRecyclerView.fling(-1000, 0)
        }

        binding.hoursSectionLayout.nextWeekSelector.setOnClickListener {
            binding.hoursSectionLayout.daysRecyclerView.fling(1000, 0)
        }

        binding.getDirectionsLink.setOnClickListener {
            InfoAnalytics.reportGetDirectionToParkTapped()
            val address = viewModel.addressLiveData.value.orEmpty()
            // A geo URI at 0,0 with a query makes a map app search for the address; encoding keeps
            // commas and spaces intact.
            val uri = "geo:0,0?q=${Uri.encode(address)}"
            val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            // If no installed app handles the map intent, the failure is logged instead of
            // crashing.
            try {
                startActivity(mapIntent)
            } catch (e: ActivityNotFoundException) {
                Log.w(TAG, "No app can show the map", e)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        InfoAnalytics.sendInfoAnalyticsItem(requireActivity(), InfoAnalytics.InfoAnalyticsItem.ParkHours, InfoModule.instance.infoDataProvider.inVenue, InfoModule.instance.infoDataProvider.venueId)
        viewModel.selectedDateLiveData.observe(viewLifecycleOwner, selectedDateObserver)
        viewModel.daysHoursSelectedLiveData.observe(viewLifecycleOwner, dayHoursObserver)
        viewModel.addressLiveData.observe(viewLifecycleOwner, addressObserver)
    }

    override fun onDestroyView() {
        // Drops the adapters and binding so nothing keeps the destroyed view alive.
        dayAdapter = null
        hourAdapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy() called")
    }

    private fun ordinalOf(i: Int): String {
        val suffixes = arrayOf("th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th")
        // Taking the value mod 100 catches 11 to 13 and 111 to 113; otherwise the last digit picks
        // the suffix, so 22 gives "22nd", 3 gives "3rd" and 12 gives "12th".
        return when (i % 100) {
            11, 12, 13 -> i.toString() + "th"
            else -> i.toString() + suffixes[i % 10]
        }
    }

    private fun formatDate(localDate: LocalDate): String {
        // Asks for the locale's best ordering of full month name and day, for example "March 3" in
        // English.
        val dateFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMd"), Locale.getDefault())
        return dateFormat.format(localDate.toDate()).let {
            // Only for English, the day number is swapped for its ordinal, turning "March 3" into
            // "March 3rd".
            if (Locale.getDefault().language.equals("en")) {
                it.replace(localDate.dayOfMonth.toString(), ordinalOf(localDate.dayOfMonth))
            } else {
                it
            }
        }
    }

    private fun formatAddress(address: String?): String {
        return if (address.isNullOrEmpty()) {
            "NO ADDRESS"
        } else {
            val items = address.split(",")
            // An address with exactly three comma-separated parts, such as "1 Main St, Town,
            // 12345", goes into the formatted string resource with the second part's leading space
            // trimmed; any other shape is shown unchanged.
            if (items.size == 3) {
                getString(R.string.park_hour_address_formatted, items[0], items[1].trimStart(), items[2])
            } else {
                address
            }
        }
    }

    companion object {
        const val TAG = "ParkHoursFragment"

        fun newInstance() = ParkHoursFragment()
    }

    /**
     * Selects today through the view model, and the observers then refresh the hours and the
     * headline.
     */
    fun setTodayDate() {
        val now = LocalDate.now()
        viewModel.dateChange(now)
    }
}
