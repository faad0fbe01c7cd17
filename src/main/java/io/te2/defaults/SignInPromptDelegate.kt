package io.te2.defaults

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.renvodex.android.te2.user.fragment.PreSignInFragment
import com.renvodex.te2.core.AnalyticsEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Invites a signed-out user to sign in: the pre sign-in screen in its prompt form, in the activity's
 * prompt container (R.id.sign_in_prompt_container, between its content and its bottom bar), where the
 * listener allows it. [start] shows it after [PROMPT_DELAY_MS] unless [stop] comes first; [stop] also
 * removes a prompt shown while the activity is resumed; [restart] shows it at once, with another subtitle if given.
 * A prompt shown goes with the page it was shown on (R.id.container's): once another page or screen there resumes,
 * or the listener no longer allows it (the Me tab's own sign-in).
 */
class SignInPromptDelegate(
    private val activity: AppCompatActivity,
    private val listener: SignInPromptListener,
    private val isComingFromMultivenue: Boolean
) {
    private var pendingPrompt: Job? = null
    private var promptFragment: PreSignInFragment? = null
    private var promptPage: Fragment? = null

    init {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                val pageLeft = f.parentFragment == null && f.id == R.id.container && f !== promptPage
                if (isVisible && f !== promptFragment && (pageLeft || !listener.canShowSignInPrompt())) dismissSignInPrompt(activity)
            }
        }, true)
    }

    val isVisible: Boolean
        get() = promptFragment?.isAdded == true

    suspend fun start() {
        if (!BaseApplication.instance.shouldShowSignInPrompt()) return
        // Checked after the suspending call above, so that starts that overlap it show one prompt.
        if (isVisible || pendingPrompt?.isActive == true) return
        pendingPrompt = activity.lifecycleScope.launch {
            delay(PROMPT_DELAY_MS)
            show(null)
        }
    }

    fun stop() {
        pendingPrompt?.cancel()
        pendingPrompt = null
        // A prompt shown goes with its page; not while the activity itself is paused (for the prompt's own sign-in page).
        if (isVisible && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) dismissSignInPrompt(activity)
    }

    suspend fun restart(subtitle: String? = null) {
        stop()
        dismissSignInPrompt(activity)
        show(subtitle)
    }

    fun dismissSignInPrompt(activity: FragmentActivity) {
        promptFragment?.let {
            activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        promptFragment = null
        promptPage = null
    }

    private fun show(subtitle: String?) {
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved || !listener.canShowSignInPrompt()) return
        val fragment = PreSignInFragment.newSignInPromptInstance(
            showPlugin = false,
            isComingFromMultivenue = isComingFromMultivenue,
            alternativeBody = subtitle
        )
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.sign_in_prompt_container, fragment, TAG)
            .commitAllowingStateLoss()
        promptFragment = fragment
        promptPage = activity.supportFragmentManager.findFragmentById(R.id.container)
        listener.onSignInPrompt(
            AnalyticsEvent.create(TAG, AnalyticsEvent.AnalyticsEventType.PAGE_VIEW, null)
        )
    }

    companion object {
        private const val TAG = "signInPrompt"
        const val PROMPT_DELAY_MS = 3000L
    }
}
