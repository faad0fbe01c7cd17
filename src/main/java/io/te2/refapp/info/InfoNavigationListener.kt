/*
 * Declares a single callback for requesting navigation to the info screen.
 */
package io.te2.refapp.info

interface InfoNavigationListener {

    fun navigateToInfoScreen()

}
