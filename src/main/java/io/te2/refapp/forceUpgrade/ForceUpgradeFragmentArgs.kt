package io.te2.refapp.forceUpgrade

import android.os.Bundle

/**
 * The arguments of ForceUpgradeFragment, as the navigation graph's forceUpgradeFragment takes them:
 * whether the user may dismiss the screen, and the package to open in the store.
 */
data class ForceUpgradeFragmentArgs(val upgradeable: Boolean, val packageName: String) {

    fun toBundle(): Bundle = Bundle().apply {
        putBoolean(ARG_UPGRADEABLE, upgradeable)
        putString(ARG_PACKAGE_NAME, packageName)
    }

    companion object {
        private const val ARG_UPGRADEABLE = "upgradeable"
        private const val ARG_PACKAGE_NAME = "packageName"

        @JvmStatic
        fun fromBundle(bundle: Bundle) = ForceUpgradeFragmentArgs(
            bundle.getBoolean(ARG_UPGRADEABLE),
            bundle.getString(ARG_PACKAGE_NAME).orEmpty()
        )
    }
}
