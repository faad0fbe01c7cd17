/*
 * Shows a user's preferences as a list, or an empty-state panel when there are none; the view
 * starts hidden and appears on the hosting activity's first resume. On attach it casts the context
 * to a FragmentActivity, gets the activity-scoped view model, observes the activity lifecycle,
 * looks up its child views and builds the adapter. On detach it drops these references. Each
 * ON_RESUME switches to the loading panel, and setUserPreferences then stores the new list and
 * swaps in the list or the empty panel.
 */
package te2.io.userpreferences.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.te2.core.model.userpreferences.Question
import com.renvodex.te2.core.model.userpreferences.UserPreference
import io.te2.usercore.UserPreferencesAccountPlugin
import java.util.Locale
import te2.io.userpreferences.R
import te2.io.userpreferences.adapter.UserPreferencesAdapter
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel
import timber.log.Timber

class UserPreferencesPluginView: ConstraintLayout, UserPreferencesAccountPlugin {
    constructor(context: Context) : super(context){
        visibility = View.GONE
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        visibility = View.GONE
    }

    /**
     * Stays null until setUserPreferences runs, so setupViews can show data that arrived before
     * the view was attached.
     */
    private var userPreferencesList: List<UserPreference>? = null
    private var activityLifecycle: Lifecycle? = null
    private var noPreferencesView: ConstraintLayout? = null
    var addPreferencesLink: View? = null
    var userPreferencesRecyclerView: RecyclerView? = null

    /**
     * Built in setupViews, so it is null before the first attach and setUserPreferences only
     * stores the list then.
     */
    private var adapter: UserPreferencesAdapter? = null
    private var userPreferencesPluginViewModel: UserPreferencesPluginViewModel? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Timber.d("onAttachedToWindow()")
        val context = context
        if (context != null) {
            // The context must be a FragmentActivity; any other type makes this cast throw.
            val activity = context as FragmentActivity?
            userPreferencesPluginViewModel = ViewModelProviders.of((activity)!!).get(
                UserPreferencesPluginViewModel::class.java)
            activityLifecycle = activity.lifecycle
            activityLifecycle?.addObserver(lifecycleObserver)
        }

        noPreferencesView = this.findViewById(R.id.no_preferences_view)
        addPreferencesLink = noPreferencesView?.findViewById(R.id.no_preferences_add_preferences)
        userPreferencesRecyclerView = findViewById(R.id.user_preferences_recycler_view)

        // Setup runs only when a view model was obtained, since the click handlers and adapter
        // callbacks call into it.
        userPreferencesPluginViewModel?.let { setupViews(it.getShowDarkStatusBarIcons()) }
    }

    override fun onDetachedFromWindow() {
        // The observer is removed before the view model is cleared so that a later resume cannot
        // act on this detached view.
        activityLifecycle?.removeObserver(lifecycleObserver)
        activityLifecycle = null
        userPreferencesPluginViewModel = null
        super.onDetachedFromWindow()
        Timber.d( "onDetachedFromWindow()")
        noPreferencesView = null
        addPreferencesLink = null
        userPreferencesRecyclerView = null
    }

    private fun setupViews(showDarkStatusBarIcons: Boolean) {
        if(addPreferencesLink != null)
            addPreferencesLink!!.setOnClickListener {
                userPreferencesPluginViewModel?.launchPreferencesActivity(context,showDarkStatusBarIcons)
            }

        // Each item tap passes its Question, which may be null, to the view model to open the edit
        // screen.
        adapter = UserPreferencesAdapter { question: Question? ->
            userPreferencesPluginViewModel?.launchEditPreferenceFragment(
                question
            )
        }

        // Each stored value is lowercased with the default locale and the none string with the
        // root locale before comparing, so with a none string of "None", the values ["None",
        // "NONE"] both become "none" and the result is true. A null value never matches.
        val allPreferencesSetToNone = userPreferencesList?.all { pref ->
            pref.preferenceValue?.lowercase(Locale.getDefault()) ==
                 context.getString(R.string.none).lowercase(Locale.ROOT)
        }

        // A list that was never set, is empty, or holds only none answers shows the empty panel.
        if(userPreferencesList == null
            || userPreferencesList!!.isEmpty()
            || allPreferencesSetToNone == true){
            showNoPreferencesView()
        } else {
            adapter?.setData(userPreferencesList.orEmpty())
            showPreferencesView()
            userPreferencesRecyclerView?.visibility =View.VISIBLE
        }

        // The layout manager and adapter are attached in both branches, so a later setData in
        // setUserPreferences fills a working list.
        userPreferencesRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        userPreferencesRecyclerView?.adapter = adapter
    }

    /**
     * Each of these three helpers shows one of the three panels and hides the other two.
     */
    private fun showLoading(){
        findViewById<View>(R.id.preferences_view).visibility = View.GONE
        findViewById<View>(R.id.no_preferences_view).visibility = View.GONE
        findViewById<View>(R.id.loading_View).visibility = View.VISIBLE
    }

    private fun showPreferencesView(){
        findViewById<View>(R.id.no_preferences_view).visibility = View.GONE
        findViewById<View>(R.id.preferences_view).visibility = View.VISIBLE
        findViewById<View>(R.id.loading_View).visibility = View.GONE
    }

    private fun showNoPreferencesView(){
        findViewById<View>(R.id.preferences_view).visibility = View.GONE
        findViewById<View>(R.id.loading_View).visibility = View.GONE
        findViewById<View>(R.id.no_preferences_view).visibility = View.VISIBLE
    }


    private val lifecycleObserver = LifecycleEventObserver{ _, event ->
        when (event){
            Lifecycle.Event.ON_RESUME -> {
                visibility = View.VISIBLE
                // The loading panel is shown only while a view model is held, which is between
                // attach and detach.
                if(userPreferencesPluginViewModel != null){showLoading()}
            }
            Lifecycle.Event.ON_PAUSE ->{}
            Lifecycle.Event.ON_CREATE ->{}
            Lifecycle.Event.ON_START ->{}
            Lifecycle.Event.ON_STOP ->{}
            Lifecycle.Event.ON_DESTROY ->{}
            Lifecycle.Event.ON_ANY ->{}
        }
    }

    /**
     * Uses the same empty or all-none rule as setupViews. Here the list is non-null, and an empty
     * list is caught by isEmpty before the all check.
     */
    override fun setUserPreferences(userPreferencesList: List<UserPreference>) {
        Timber.d("userPreferencesObserver got userPreferences size = ${userPreferencesList.size}")
        this.userPreferencesList = userPreferencesList

        val allPreferencesSetToNone = userPreferencesList.all { pref ->
            pref.preferenceValue?.lowercase(Locale.getDefault()) ==
                    context.getString(R.string.none).lowercase(Locale.ROOT)
        } // returns true if all Questions are answered as "None"
        Timber.d("userPreferencesObserver allPreferencesSetToNone = $allPreferencesSetToNone")

        if(userPreferencesList.isEmpty() || allPreferencesSetToNone){
            Timber.d("userPreferencesObserver showing No Prefs")
            showNoPreferencesView()
        } else {
            Timber.d("userPreferencesObserver showing Prefs View")
            // Before the first attach the adapter is null, so only the stored list is kept;
            // setupViews passes it on later.
            adapter?.setData(userPreferencesList)
            showPreferencesView()
        }
    }


    companion object {
        private const val TAG = "UserPreferencesPluginV"
    }
}
