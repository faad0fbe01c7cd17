package io.te2.refapp.forceUpgrade

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.te2.refapp.databinding.FragmentForceUpgradeBinding

/**
 * Asks the user to update the app (remote config forceUpgradeMinimumVersion is above this
 * version). "Update now" opens the app's store page; the close button shows only when the upgrade
 * is dismissible, and leaves the screen as Back does.
 */
class ForceUpgradeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = ForceUpgradeFragmentArgs.fromBundle(requireArguments())
        val binding = FragmentForceUpgradeBinding.inflate(inflater, container, false)
        binding.updateNowCta.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + args.packageName)))
        }
        binding.closeIv.visibility = if (args.upgradeable) View.VISIBLE else View.GONE
        binding.closeIv.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        return binding.root
    }

    companion object {
        private const val STORE_URL = "https://play.google.com/store/apps/details?id="

        @JvmStatic
        fun newInstance(upgradeable: Boolean, packageName: String) = ForceUpgradeFragment().apply {
            arguments = ForceUpgradeFragmentArgs(upgradeable, packageName).toBundle()
        }
    }
}
