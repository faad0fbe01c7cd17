/*
 * Hosts the events screens: a child fragment container that shows the list, a date's events,
 * search results, a category list, an event's details or an error, with a search bar in an app bar
 * above it. Each screen change comes from a one-shot event or list emitted by an activity-scoped
 * Events2ViewModel, and each one is committed to the child back stack. The fragment keeps
 * references to the child fragments it pushed, and handleBackPressed uses them to pop one level
 * and restore the matching toolbar. Views are bound in onCreateView before observers are attached
 * in onActivityCreated, and everything is released in onDestroyView.
 */
package com.renvodex.android.te2.events

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.renvodex.android.te2.events.events2.CompleteEvent
import com.renvodex.android.te2.events.events2.Events2ViewModel
import com.renvodex.android.te2.events.events2.SelectedDateEvent
import com.renvodex.android.te2.events.fragment.CategoryData
import com.renvodex.android.te2.events.fragment.CategoryEventsListFragment
import com.renvodex.android.te2.events.fragment.EventsDetailsFragment
import com.renvodex.android.te2.events.fragment.EventsErrorFragment
import com.renvodex.android.te2.events.fragment.EventsListFragment2
import com.renvodex.android.te2.events.fragment.SearchFragment
import com.renvodex.android.te2.events.fragment.SelectedEventFragment
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.EventFilter
import java.util.Date

class EventsModuleFragment : Fragment() {
    /**
     * Taken from the activity's scope, so sibling fragments under the same activity share this
     * instance and its events; any use before onActivityCreated throws.
     */
    private lateinit var events2ViewModel: Events2ViewModel

    /**
     * Each of these four is set only when its screen is pushed and is cleared in onDestroyView;
     * handleBackPressed and the is…Shown checks test them for visibility.
     */
    private var selectedEventFragment: SelectedEventFragment? = null
    private var eventsListFragment: EventsListFragment2? = null
    private var searchFragment: SearchFragment? = null
    private var categoryEventsListFragment: CategoryEventsListFragment? = null
    private var searchToolbar: View? = null
    internal var eventsAppBar: AppBarLayout? = null
    private var eventSearchLayout: ConstraintLayout? = null
    private var eventSearchBack: ImageView? = null
    private var eventVoiceSearch: ImageView? = null
    private var eventSearchClear: ImageView? = null
    internal var eventSearchEditText: EditText? = null
    private var errorDialog: AlertDialog? = null
    /**
     * Read only by setupActivityToolbar to choose the action bar title.
     */
    private var lastEventFilter: EventFilter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_events_module, container, false)
        setupActivityToolbar()
        setupSearchToolbar(view)
        return view
    }

    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every observer is bound to viewLifecycleOwner, so emissions stop reaching this fragment
        // once its view is destroyed.
        events2ViewModel = ViewModelProviders.of(requireActivity()).get(Events2ViewModel::class.java)
        events2ViewModel.onEventSelectedLiveData.observe(viewLifecycleOwner,
            onSelectedEventObserver)
        events2ViewModel.selectedCalendarDate.observe(viewLifecycleOwner, selectedDateCalendarObserver)
        events2ViewModel.onSearchPressedLiveData.observe(viewLifecycleOwner, onSearchEventObserver)
        events2ViewModel.onSelectedCategoryLiveData.observe(viewLifecycleOwner, onSelectedCategoryObserver)
        events2ViewModel.categoryEventsListFragmentShowTitleLiveData.observe(viewLifecycleOwner,
            onCategoryFragmentSetTitleObserver)
        events2ViewModel.showErrorLoadingEventsLiveData.observe(viewLifecycleOwner,
            showErrorLoadingEventsObserver)
        events2ViewModel.onSelectedDateEventSelectedLiveData.observe(viewLifecycleOwner,
            onSelectedDateSelectedEventObserver)
        events2ViewModel.eventsListLiveData.observe(viewLifecycleOwner, eventsListObserver)
        events2ViewModel.userWantsToSeeFullCategoryList.observe(viewLifecycleOwner, showFullCategoryListObserver)
        // Starts each new view with the search bar considered hidden, which is what the back
        // handling reads.
        events2ViewModel.isEventsSearchShown = false
    }

    /**
     * Quietly does nothing when detached. The filter's description becomes the title only when a
     * list has been pushed and a description exists; otherwise the fixed string resource is used.
     * Both the support and the framework action bar are handled the same way.
     */
    internal fun setupActivityToolbar() {
        val activity: Activity = activity ?: return
        if (activity is AppCompatActivity) {
            if (activity.supportActionBar != null) {
                val filterDescription: String? = lastEventFilter?.filterDescription
                if (eventsListFragment != null && filterDescription != null) {
                    activity.supportActionBar!!.title = filterDescription
                } else {
                    activity.supportActionBar!!.setTitle(R.string.events_and_activities)

                }
                activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
        } else {
            if (activity.actionBar != null) {
                val filterDescription: String? = lastEventFilter?.filterDescription
                if (eventsListFragment != null && filterDescription != null) {
                    activity.actionBar!!.title = filterDescription
                } else {
                    activity.actionBar!!.setTitle(R.string.events_and_activities)
                }
                activity.actionBar!!.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * Unwinds one level of the child stack and reports true, or returns false so the caller can
     * handle back itself. Checks run in a fixed order: details, then search, then date selection,
     * then category list, so the topmost screen wins.
     */
    fun handleBackPressed(): Boolean {
        // The details screen is added over the previous one rather than replacing it, so looking
        // up the container returns the details fragment while it is on top.
        val currentFragment = childFragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment is EventsDetailsFragment && currentFragment.isVisible) {
            childFragmentManager.popBackStack()
            // Returning from details restores whichever header was showing before: the search bar
            // if search was active, otherwise the action bar.
            if (events2ViewModel.isEventsSearchShown) {
                showEventsSearchBar()
            } else {
                setupActivityToolbar()

            }
            return true
        }

        searchFragment?.let {
            if (it.isVisible) {
                childFragmentManager.popBackStack()
                // Leaving search clears the flag and hides the app bar so later back steps restore
                // the plain action bar.
                events2ViewModel.isEventsSearchShown = false
                eventsAppBar?.visibility = View.GONE
                setupActivityToolbar()
                return true
            }

        }
        selectedEventFragment?.let {
            if (it.isVisible) {
                childFragmentManager.popBackStack()
                if (events2ViewModel.isEventsSearchShown) {
                    showEventsSearchBar()
                } else {
                    setupActivityToolbar()
                }
                return true
            }
        }
        categoryEventsListFragment?.let {
            if (it.isVisible) {
                childFragmentManager.popBackStack()
                showEventsSearchBar()
                // Asks the view model for the categories again so the search screen underneath
                // shows them when it returns.
                events2ViewModel.getEventsCategoryLiveData()
                return true
            }
        }

        return false
    }

    fun isEventDetailsFragmentShown(): Boolean {
        val currentFragment = childFragmentManager.findFragmentById(R.id.fragment_container)
        return currentFragment is EventsDetailsFragment && currentFragment.isVisible
    }

    fun isEventsSearchFragmentShown(): Boolean {
        searchFragment?.let {
            if (it.isVisible) {
                return true

            }
        }
        return false
    }

    fun isEventsCategoriesFragmentShown(): Boolean {
        categoryEventsListFragment?.let {
            if (it.isVisible) {
                return true
            }
        }
        return false
    }

    /**
     * Binds the search bar views and wires them to the view model. The text watcher runs a search
     * on every change, and the clear button and voice button swap visibility according to whether
     * the text is empty.
     */
    private fun setupSearchToolbar(rootView: View) {
        eventsAppBar = rootView.findViewById(R.id.events_app_bar)
        searchToolbar = rootView.findViewById(R.id.events_search_toolbar)
        eventSearchLayout = rootView.findViewById(R.id.event_search_layout)
        eventSearchBack = rootView.findViewById(R.id.event_search_back)
        eventVoiceSearch = rootView.findViewById(R.id.event_voice_search)
        eventSearchClear = rootView.findViewById(R.id.event_search_clear)
        eventSearchEditText = rootView.findViewById(R.id.event_search_edit_text)
        eventSearchEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Typing "a" shows the clear button, hides the voice button and searches "a".
                // Deleting back to empty hides results, shows the voice button, and still passes
                // the empty string to searchEvents below.
                if (eventSearchEditText?.text.toString().isEmpty()) {
                    eventSearchClear?.visibility = View.GONE
                    eventVoiceSearch?.visibility = View.VISIBLE
                    events2ViewModel.hideSearchResults()
                } else {
                    eventSearchClear?.visibility = View.VISIBLE
                    eventVoiceSearch?.visibility = View.GONE
                }

                events2ViewModel.searchEvents(s.toString())
            }
        })
        // Returning false leaves the editor's default handling in place after the keyboard is
        // hidden and the search re-run.
        eventSearchEditText?.setOnEditorActionListener({ _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                eventSearchEditText?.clearFocus()
                hideSoftKeyboard()
                events2ViewModel.searchEvents(eventSearchEditText?.text.toString())
            }
            false
        })
        // Gaining focus toggles the soft keyboard, so a requestFocus from showEventsSearchBar or
        // the search observer also brings the keyboard up.
        eventSearchEditText?.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            val imm: InputMethodManager? = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
            if (hasFocus && imm != null) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

        eventSearchBack?.setColorFilter(resources.getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP)
        eventSearchBack?.setOnClickListener {
            hideSoftKeyboard()
            // Routes through the activity's back handling, which is expected to call
            // handleBackPressed and pop the search screen.
            activity?.onBackPressed()
        }
        eventVoiceSearch?.setOnClickListener { startVoiceRecognitionActivity() }
        eventSearchClear?.setOnClickListener {
            // Setting empty text also fires the watcher, which hides results too; the explicit
            // call below repeats that.
            eventSearchEditText?.setText("")
            events2ViewModel.hideSearchResults()
        }
    }

    private fun showEventsSearchBar() {
        eventsAppBar?.visibility = View.VISIBLE
        searchToolbar?.visibility = View.VISIBLE
        eventSearchEditText?.requestFocus()
    }

    fun getSelectedFilters(): Set<EventFilter>? {
        return null
    }

    /**
     * The flag is set and categories requested even when the fragment is not visible; only the
     * transaction depends on visibility.
     */
    internal fun showSearchFragment() {
        events2ViewModel.isEventsSearchShown = true
        events2ViewModel.getEventsCategoryLiveData()
        searchFragment = SearchFragment.getInstance()
        if (isVisible) {
            childFragmentManager
                    .beginTransaction()
                    .addToBackStack(SearchFragment::class.java.name)
                    .replace(R.id.fragment_container, searchFragment!!)
                    .commit()
        }
    }

    private fun showEventsListFragment() {
        // Pushes the list only once. It is skipped when a list already exists or the child manager
        // holds any fragment, including ones restored after recreation. Repeated list emissions
        // therefore never stack duplicate lists. An event's detail committed just before (a link to an
        // event) counts once its transaction has run.
        childFragmentManager.executePendingTransactions()
        if (eventsListFragment == null && childFragmentManager.fragments.size <= 0) {
            eventsListFragment = EventsListFragment2.newInstance()
            childFragmentManager
                    .beginTransaction()
                    .addToBackStack(EventsListFragment2::class.java.name)
                    .replace(R.id.fragment_container, eventsListFragment!!, EventsListFragment2::class.java.name)
                    .commit()
        }
    }

     /**
      * Reuses the date screen only when the tagged fragment is visible and is the same instance
      * this fragment pushed, passing it the new date. Otherwise it pushes a fresh one under the
      * same tag, so later lookups find it.
      */
     private val selectedDateCalendarObserver = EventObserver<Date> {
         val currentFragment: SelectedEventFragment? = childFragmentManager.findFragmentByTag(
                 "SelectedEventFragment") as? SelectedEventFragment
         if (currentFragment != null && currentFragment.isVisible
                 && selectedEventFragment == currentFragment) {
             currentFragment.setNewDate(it)
         } else {
             selectedEventFragment = SelectedEventFragment.newInstance(it)
             childFragmentManager
                     .beginTransaction()
                     .addToBackStack(SelectedEventFragment::class.java.name)
                     .replace(R.id.fragment_container, selectedEventFragment!!, "SelectedEventFragment")
                     .commit()
         }
     }

    /**
     * Opens details for an event id with the current time as its date. Using add keeps the screen
     * beneath alive, which the back handling relies on.
     */
    private val onSelectedEventObserver = EventObserver<String> {
        hideSoftKeyboard()
        val eventsDetailsFragment = EventsDetailsFragment.newInstance(it,
            Date())
        childFragmentManager.beginTransaction()
            .addToBackStack(EventsDetailsFragment::class.java.name)
            .setCustomAnimations(android.R.anim.slide_in_left, 0, 0, android.R.anim.slide_out_right)
            .add(R.id.fragment_container, eventsDetailsFragment).commit()
        eventsAppBar?.visibility = View.GONE
    }

    /**
     * The focus request waits until the app bar has been laid out after becoming visible. The
     * listener removes itself so it runs once per search event.
     */
    private val onSearchEventObserver = EventObserver<Unit> {
        showSearchFragment()
        eventsAppBar?.visibility = View.VISIBLE
        eventsAppBar?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                eventSearchEditText?.requestFocus()
                eventsAppBar?.removeOnLayoutChangeListener(this)
            }
        })
    }

    /**
     * The category list replaces the current screen and hides the search header; going back
     * re-shows the search bar and reloads categories.
     */
    private val onSelectedCategoryObserver = EventObserver<CategoryData> {
        eventsAppBar?.visibility = View.GONE
        hideSoftKeyboard()
        categoryEventsListFragment = CategoryEventsListFragment.newInstance(it)
        childFragmentManager.beginTransaction()
            .addToBackStack(CategoryEventsListFragment::class.java.name)
            .replace(R.id.fragment_container, categoryEventsListFragment!!)
            .commit()
    }

    private val onCategoryFragmentSetTitleObserver = EventObserver<String> {
        eventsAppBar?.visibility = View.GONE
        hideSoftKeyboard()
    }

    /**
     * Pushed onto the back stack, so back returns from the error to the previous screen.
     */
    private val showErrorLoadingEventsObserver = EventObserver<Unit> {
        childFragmentManager.beginTransaction()
            .addToBackStack("EventsErrorFragment")
            .replace(R.id.fragment_container, EventsErrorFragment.newInstance())
            .commit()
    }

    /**
     * Unlike the plain selection observer, this one uses the chosen date and replaces the current
     * screen instead of adding over it.
     */
    private val onSelectedDateSelectedEventObserver = EventObserver<SelectedDateEvent> {
        hideSoftKeyboard()
        val eventsDetailsFragment = EventsDetailsFragment.newInstance(it.eventId,
                it.dateSelected)
        childFragmentManager.beginTransaction()
                .addToBackStack(EventsDetailsFragment::class.java.name)
                .setCustomAnimations(android.R.anim.slide_in_left, 0, 0, android.R.anim.slide_out_right)
                .replace(R.id.fragment_container, eventsDetailsFragment).commit()
        eventsAppBar?.visibility = View.GONE
    }

    /**
     * Any non-null list emission tries to push the list; showEventsListFragment decides whether it
     * is really added.
     */
    private val eventsListObserver = Observer<List<CompleteEvent>> {
        it?.let { showEventsListFragment() }
    }

    /**
     * Only acts while the search field holds focus, moving focus to the layout so the keyboard
     * stays down while the full category list is shown.
     */
    private val showFullCategoryListObserver = EventObserver<Unit> {
        if (eventSearchEditText != null && eventSearchEditText!!.hasFocus()) {
            hideSoftKeyboard()
            eventSearchEditText?.clearFocus()
            eventSearchLayout?.requestFocus()
        }
    }

    private fun hideSoftKeyboard() {
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A null window token is passed through when the view is already gone.
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Launches speech recognition with a free-form model and a prompt. The result comes back
     * through onActivityResult under REQUEST_CODE.
     */
    private fun startVoiceRecognitionActivity() {
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                resources.getString(R.string.event_voice_search))
            startActivityForResult(intent, REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            val activity = activity ?: return
            errorDialog = AlertDialog.Builder(activity)
                .setMessage(resources.getString(R.string.no_speech_recognition_application_found_error))
                .setPositiveButton(R.string.dismiss) { dialog, _ -> dialog.dismiss() }
                .create()
            errorDialog?.show()
        }

    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only the first, best-ranked match is used. Putting it in the field fires the text
            // watcher, which runs the search.
            val results: ArrayList<String>? = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (results != null && !results.isEmpty()) {
                val searchText = results[0]
                eventSearchEditText?.setText(searchText)
                // Puts the cursor after the text: for "jazz", selection becomes 4.
                eventSearchEditText?.setSelection(eventSearchEditText?.text?.length ?: 0)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Reveals or hides a view found in the activity with a circle centred near its right edge. For
     * a width of 1080 and a dimension of 144, cx is 936. The radius grows from 0 to 936 or shrinks
     * back, over 220 ms.
     */
    internal fun circleReveal(viewID: Int, isShow: Boolean) {
        val myView = requireActivity().findViewById<View>(viewID)
        val cx = myView.width - resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material)
        val cy = myView.height / 2

        val anim = if (isShow)
            ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0f, cx.toFloat())
        else
            ViewAnimationUtils.createCircularReveal(myView, cx, cy, cx.toFloat(), 0f)

        anim.duration = 220

        // make the view invisible when the animation is done
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!isShow) {
                    myView.visibility = View.GONE
                }
            }
        })

        // make the view visible and start the animation
        if (isShow) {
            // Must be visible before starting, or the reveal plays on a hidden view.
            myView.visibility = View.VISIBLE
        }
        anim.start()
    }

    /**
     * Drops every view and child fragment reference so none of them outlives this view. A later
     * view starts with no list, so showEventsListFragment may push one again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        errorDialog?.dismiss()
        errorDialog = null
        searchToolbar = null
        eventsAppBar = null
        eventSearchLayout = null
        eventSearchBack = null
        eventVoiceSearch = null
        eventSearchClear = null
        eventSearchEditText = null

        eventsListFragment = null
        selectedEventFragment = null
        searchFragment = null
        categoryEventsListFragment = null
    }

    companion object {
        const val TAG = "EventsModuleFragment"
        /**
         * Matched in onActivityResult to tell voice search results from other activity results.
         */
        private const val REQUEST_CODE = 5678

        /**
         * Attaches an empty argument bundle.
         */
        fun newInstance(): EventsModuleFragment {
            val fragment = EventsModuleFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
