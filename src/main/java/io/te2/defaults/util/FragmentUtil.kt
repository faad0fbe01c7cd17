/*
 * Helpers that swap or rebuild the fragment inside an activity's container view. replaceFragment
 * chooses the enter and exit animations, can record the transaction on the back stack under the
 * fragment's simple class name, and replaces the container's content. refreshFragment detaches and
 * reattaches a fragment so that its view is recreated.
 */
package io.te2.defaults.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import io.te2.defaults.R

class FragmentUtil {
    companion object {
        const val NO_ANIMATION = 0

        @JvmStatic
        fun replaceFragment(activity: AppCompatActivity, fragment: Fragment, customAnimation: Int, shouldAddToBackStack: Boolean) {
            val fragmentTransaction: FragmentTransaction =
                activity.supportFragmentManager.beginTransaction()


            // A custom enter animation is paired with the platform fade-out, while NO_ANIMATION
            // (0) still fades in and out with this module's own animators.
            if (customAnimation != NO_ANIMATION) {
                fragmentTransaction.setCustomAnimations(customAnimation, android.R.anim.fade_out)
            } else {
                fragmentTransaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out)
            }
            if (shouldAddToBackStack) {
                fragmentTransaction.addToBackStack(fragment.javaClass.simpleName)
            }

            fragmentTransaction.replace(R.id.container, fragment).commit()
        }

        @JvmStatic
        fun refreshFragment(activity: AppCompatActivity, fragment: Fragment) {
            // Committing after state has been saved throws an IllegalStateException, so the
            // refresh is skipped in that case.
            if (!fragment.isStateSaved) {
                activity.supportFragmentManager.beginTransaction()
                    .detach(fragment)
                    .attach(fragment)
                    .commit()
            }
        }
    }
}
