/*
 * Shows stored logger events in a RecyclerView and lets a Spinner narrow them to one category.
 * newInstance copies the database from a LoggerInteractor onto the fragment, and onCreateView
 * passes it on to the LoggerEventsViewModel. When a spinner entry is picked, the fragment sends
 * its key to the host LoggerActivity and detaches observers from both LiveData sources. It then
 * asks the view model for either all events or only the matching ones, and observes the resulting
 * LiveData so each new list is pushed into the adapter.
 */
package com.renvodex.android.te2.infos.logger

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.infos.R
import com.renvodex.android.te2.infos.adapter.FilterAdapter
import com.renvodex.android.te2.infos.adapter.LoggerListAdapter
import com.renvodex.android.te2.infos.logger.loggerevents.LoggerEventsViewModel
import com.renvodex.android.te2.infos.logger.models.FilterModel
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.entity.LoggerEventsEntity

class LoggerFragment : Fragment(), LoggerListAdapter.LoggerListListener, AdapterView.OnItemSelectedListener {

    companion object {
        private const val TAG = "LoggerFragment"

        /**
         * The database is stored on the field rather than in the arguments, and it is only read
         * later in onCreateView.
         */
        fun newInstance(loggerInteractor: LoggerInteractor): LoggerFragment {
            val loggerFragment = LoggerFragment()
            loggerFragment.appDatabase = loggerInteractor.appDb
            return loggerFragment
        }

        /**
         * Builds eleven entries in a fixed order, with "ALL" at position 0. The keys are the
         * strings onItemSelected checks and forwards. getString needs the fragment attached to a
         * context, which holds here because this is called from onCreateView.
         */
        fun setFiltersData(loggerFragment: LoggerFragment): List<FilterModel> {
            val filterModelList: MutableList<FilterModel> = arrayListOf()
            var model = FilterModel()
            model.setTextToShow(loggerFragment.getString(R.string.FILTER_ALL))
            model.setKey("ALL")
            filterModelList.add(model)

            model = FilterModel()
            model.setTextToShow(loggerFragment.getString(R.string.BLUETOOTH))
            model.setKey("BLUETOOTH")
            filterModelList.add(model)

            model = FilterModel()
            model.setTextToShow(loggerFragment.getString(R.string.DEVICE_INFORMATION))
            model.setKey("DEVICE_INFORMATION")
            filterModelList.add(model)

            model = FilterModel()
            model.setTextToShow(loggerFragment.getString(R.string.NETWORK_ACCESS))
            model.setKey("NETWORK_ACCESS")
            filterModelList.add(model)

            model = FilterModel()
            model.setTextToShow(loggerFragment.getString(R.string.NOTIFICATION_STATE))
            model.setKey("NOTIFICATION_STATE")
            filterModelList.add(model)

            model = FilterModel()
            model.setTextToShow(loggerFragment.getString(R.string.LOCATION_UPDATE))
            model.setKey("LOCATION_UPDATE")
            filterModelList.add(model)

            model = FilterModel()
            model.setTextToShow(loggerFragment.getString(R.string.LOCATION_ACCESS))
            model.setKey("LOCATION_ACCESS")
            filterModelList.add(model)

            model = FilterModel()
            model.setTextToShow(loggerFragment.getString(R.string.BEACON_EVENT))
            model.setKey("BEACON_EVENT")
            filterModelList.add(model)

            model = FilterModel()
            model.setTextToShow(loggerFragment.getString(R.string.GEOFENCE_EVENT))
            model.setKey("GEOFENCE_EVENT")
            filterModelList.add(model)

            model = FilterModel()
            model.setTextToShow(loggerFragment.getString(R.string.VENUE_EVENT))
            model.setKey("VENUE_EVENT")
            filterModelList.add(model)

            model = FilterModel()
            model.setTextToShow(loggerFragment.getString(R.string.PLACE_MONITOR))
            model.setKey("PLACE_MONITOR")
            filterModelList.add(model)
            return filterModelList
        }
    }

    private lateinit var listAdapter: LoggerListAdapter
    internal lateinit var viewModel: LoggerEventsViewModel
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFilter: Spinner
    /**
     * When this is null, the view model is never given a database.
     */
    internal var appDatabase: AppDatabase? = null
    /**
     * The current LiveData sources are kept so their observers can be removed before the next
     * filter is applied.
     */
    private var mUnfilteredObservableEvents: LiveData<List<LoggerEventsEntity>>? = null

    var filteredObservableEvents: LiveData<List<LoggerEventsEntity>>? = null
        private set

    /**
     * Returns null until "ALL" has been selected at least once.
     */
    fun getmUnfilteredObservableEvents(): LiveData<List<LoggerEventsEntity>>? {
        return mUnfilteredObservableEvents
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_logger, container, false)!!
        initCustomSpinner(view)
        setupList(view)
        // viewModel is lateinit and is read in onItemSelected, so it must be assigned before any
        // spinner selection is handled.
        viewModel = ViewModelProviders.of(this).get(LoggerEventsViewModel::class.java)

        // The database is forwarded only when newInstance supplied one.
        appDatabase?.let {
            viewModel.setAppDatabase(it)
        }

        return view
    }

    private fun setupList(v: View) {
        mRecyclerView = v.findViewById(R.id.logger_list_view) as RecyclerView
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The screen's display metrics are handed to the adapter with this fragment as its item
        // listener.
        val displayMetrics = requireContext().resources.displayMetrics
        listAdapter = LoggerListAdapter(this, displayMetrics)
        mRecyclerView.adapter = listAdapter
    }

    private fun initCustomSpinner(v: View) {
        mFilter = v.findViewById(R.id.spinner) as Spinner
        mFilter.onItemSelectedListener = this
        val filterDataList = setFiltersData(this)
        val mFilterAdapter = FilterAdapter(requireContext(), filterDataList)
        mFilter.adapter = mFilterAdapter
        mFilter.onItemSelectedListener = this
    }

    /**
     * Item taps are only logged.
     */
    override fun onItemClick(view: View, position: Int) {
        Log.d(TAG, "onItemClick: ")
    }

    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The chosen FilterModel is read back from the spinner's adapter at the selected position,
        // and its key drives both the activity and the query.
        val filterModel = (adapterView as AppCompatSpinner).adapter.getItem(position) as FilterModel
        val mKey = filterModel.getKey()
        (requireActivity() as LoggerActivity).setFilter(mKey)
        // filterExportLoggerEvents takes an array, so the single key is wrapped in a one-element
        // array.
        val filterSelected = arrayOfNulls<String>(1)
        filterSelected[0] = mKey
        // Both observers are dropped first so only the newly chosen source updates the adapter.
        // Otherwise a LiveData observed earlier could keep overwriting the list.
        mUnfilteredObservableEvents?.removeObservers(this)
        filteredObservableEvents?.removeObservers(this)
        // For example, position 0 gives "ALL" and loads every event, while position 1 gives
        // "BLUETOOTH" and queries with ["BLUETOOTH"].
        if (mKey == "ALL") {
            viewModel.unfilterLoggerEvents()
            mUnfilteredObservableEvents = viewModel.unfilteredLoggerEventsLiveData
            // The fragment is the lifecycle owner, so updates arrive only while it is active. A
            // null list leaves the adapter unchanged.
            mUnfilteredObservableEvents?.observe(this, Observer { loggerEventsList ->
                if (loggerEventsList != null) {
                    listAdapter.setLoggerEventsList(loggerEventsList)
                }
            })
        } else {
            // The filter request is made before the LiveData is read, so the observer attaches to
            // the source matching this key.
            viewModel.filterExportLoggerEvents(filterSelected)
            filteredObservableEvents = viewModel.filteredLoggerEventsLiveData
            // A null list is ignored here too, so the adapter keeps the previous rows.
            filteredObservableEvents?.observe(this, Observer { loggerEventsList ->
                if (loggerEventsList != null) {
                    listAdapter.setLoggerEventsList(loggerEventsList)
                }
            })
        }
    }

    /**
     * With no selection, the current list and observers stay as they are.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>) {

    }
}
