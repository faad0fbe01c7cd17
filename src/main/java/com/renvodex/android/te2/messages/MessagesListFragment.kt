/*
 * Shows the messages list in a RecyclerView and reacts to view-model state. A flow of
 * MessagesListUIState drives the progress spinner, the section title, the empty-state text and the
 * adapter's items, while one-shot events open a Bluetooth enable dialog or hide the adapter's
 * Bluetooth prompt. The binding and adapter are cleared in onDestroyView, so they may only be
 * touched while a view exists. Enabling Bluetooth goes through a dialog, a runtime permission
 * request on Android 12 and later, and onRequestPermissionsResult, which either starts the system
 * enable request or offers the app settings screen. The hosting context must implement
 * MessagesListFragmentListener.
 */
package com.renvodex.android.te2.messages

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.renvodex.android.te2.messages.databinding.FragmentMessagesListBinding
import com.renvodex.android.te2.messages.list.MessagesListAdapter
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.model.Message

import kotlinx.coroutines.launch

internal class MessagesListFragment : Fragment() {

    /**
     * Resolved on first use and throws if the host context does not implement the listener, so the
     * fragment must be attached when the adapter is first built.
     */
    internal val mMessagesListFragmentListener by lazy {
        context as? MessagesListFragmentListener
                ?: throw IllegalStateException("${context} must implement MessagesListFragmentListener")
    }

    /**
     * Fetched again each time the Bluetooth dialog is requested; it stays null on devices with no
     * Bluetooth adapter.
     */
    private var mBluetoothAdapter: BluetoothAdapter? = null

    private var _binding: FragmentMessagesListBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: FragmentMessagesListBinding
        get() = _binding!!

    private var _adapter: MessagesListAdapter? = null
    /**
     * Built on first access with an empty list and cached in _adapter; after onDestroyView clears
     * the cache, the next access builds a fresh one. Tapping the adapter's notification item
     * forwards to the view model's permission click handler. It needs an attached context.
     */
    private val adapter: MessagesListAdapter
        get() = _adapter ?: MessagesListAdapter(
                context = context ?: throw IllegalStateException(),
                messages = emptyList(),
                mMessagesListFragmentListener = mMessagesListFragmentListener,
                onNotificationTapped = {
                    messagesViewModel.onAllowPermissionsClicked()
                }
        ).also { newAdapter ->
            _adapter = newAdapter
        }

    private val messagesModule = MessagesModule.instance

    /**
     * Scoped to the activity, so the same view-model instance is shared with other fragments of
     * that activity.
     */
    private val messagesViewModel: MessagesViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = FragmentMessagesListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.messagesListView.apply {
            layoutManager = LinearLayoutManager(context)
            // Qualified to reach the fragment's adapter property rather than the RecyclerView's
            // own adapter inside apply.
            adapter = this@MessagesListFragment.adapter
        }
        // The analytics listener is optional; no event is sent when it is null.
        messagesModule.messagesModuleAnalyticsListener?.onMessageListPageViewed()

        // Bound to the view's lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            messagesViewModel.showNotificationPermissionsPromptFlow
                .collect(NotificationPermissionsPromptCollector(fragment = this@MessagesListFragment))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // EventObserver hands each event over once; only a true value opens the dialog.
        messagesViewModel.showBluetoothPromptLiveData.observe(viewLifecycleOwner, EventObserver { promptForEnableBluetooth ->
            if (promptForEnableBluetooth) {
                askToEnableBlueToothDialog()
            }
        })
        // A background location prompt event hides the adapter's Bluetooth prompt.
        messagesViewModel.showBackgroundLocationPermissionPromptLiveData.observe(viewLifecycleOwner, EventObserver { promptForBackgroundLocation ->
            if (promptForBackgroundLocation) {
                adapter.showEnableBluetooth = false
            }
        })
        // Sets the initial prompt state; onResume recomputes it each time the fragment resumes.
        val showEnableBluetooth = messagesViewModel.shouldShowPermissionPromptInMessagesList()
        adapter.showEnableBluetooth = showEnableBluetooth
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while STARTED and restarts on each return to STARTED, so the UI is not
            // updated while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                messagesViewModel.messageListStateFlow.collect { state ->
                    when (state) {
                        is MessagesListUIState.Loading -> {
                            // Loading only shows the spinner; list and empty-text visibility are
                            // left as they were.
                            binding.progressContainer.progressContainer.visibility = View.VISIBLE
                        }
                        is MessagesListUIState.Failure -> {
                            // Failure hides the spinner without changing the list or showing an
                            // error.
                            binding.progressContainer.progressContainer.visibility = View.GONE
                        }
                        is MessagesListUIState.Success -> {
                            binding.progressContainer.progressContainer.visibility = View.GONE
                            // Outside the venue the empty-state text is swapped, and it stays set
                            // for later emissions in this view.
                            if (!messagesModule.messagesDataProvider.isInVenue()) {
                                binding.messagesEmptyListTextView.text = getString(R.string.out_of_venue_no_messages)
                            }
                            // Example: 3 messages show the section title and hide the empty text;
                            // 0 messages do the opposite.
                            val messages = state.messagesList
                            // An empty list clears the adapter's items; the section title and the
                            // empty-state text are switched as well.
                            if (messages.isEmpty()) {
                                adapter.updateMessageList(messages)
                                binding.messagesListSectionTitle.visibility = View.GONE
                                binding.messagesEmptyListTextView.visibility = View.VISIBLE
                            } else {
                                binding.messagesListSectionTitle.visibility = View.VISIBLE
                                binding.messagesEmptyListTextView.visibility = View.GONE
                                adapter.updateMessageList(messages)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun askToEnableBlueToothDialog() {
        // Null when the device has no Bluetooth, in which case no dialog appears.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter == null) {
            return
        }

        // The dialog appears only when Bluetooth is off. The state is checked again when Allow is
        // tapped, since it may have changed while the dialog was open.
        if (!mBluetoothAdapter!!.isEnabled) {
            AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                    .setMessage(R.string.dialog_bluetooth_message)
                    .setPositiveButton(R.string.allow) { _, _ ->
                        if (!mBluetoothAdapter!!.isEnabled) {
                            // From Android 12 (API 31) the enable request needs BLUETOOTH_CONNECT,
                            // so that permission is requested first if it is missing. Earlier
                            // versions start the request directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (ContextCompat.checkSelfPermission(
                                                requireContext(),
                                                Manifest.permission.BLUETOOTH_CONNECT
                                        ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                                                    requireActivity(),
                                                    Manifest.permission.BLUETOOTH_CONNECT
                                            )
                                    ) {
                                        requestBluetoothPermission()
                                    } else {
                                        requestBluetoothPermission()
                                    }
                                } else {
                                    startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                                }
                            } else {
                                startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                            }
                        }
                    }
                    .setNegativeButton(R.string.deny) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
        }
    }

    private fun requestBluetoothPermission() {
        // Asks for scan and connect together; the answer arrives in onRequestPermissionsResult
        // under this request code.
        requestPermissions(
                arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
                PERMISSIONS_REQUEST_BLUETOOTH_CONNECT
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults means the request was interrupted, so it is ignored.
        if (requestCode == PERMISSIONS_REQUEST_BLUETOOTH_CONNECT && grantResults.isNotEmpty()) {
            // Only the first result, which belongs to BLUETOOTH_SCAN, decides the branch.
            when (grantResults[0]) {
                PackageManager.PERMISSION_DENIED -> {
                    // A denial leads to a dialog that points the user to the app's settings page.
                    val title = getString(R.string.start_bluetooth_permission_rationale_dialogue_title)
                    val message = getString(R.string.start_bluetooth_permission_rationale_message)
                    showRequestPermissionRationale(title = title, message = message)
                }
                PackageManager.PERMISSION_GRANTED -> {
                    // BLUETOOTH_CONNECT is checked on its own before starting the enable request;
                    // if it is not granted, nothing happens.
                    if (ActivityCompat.checkSelfPermission(
                                    requireContext(),
                                    Manifest.permission.BLUETOOTH_CONNECT
                            ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                    startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                }
                else -> {
                    // no op
                }
            }
        }
    }

    private fun showRequestPermissionRationale(title: String, message: String) {
        AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.settings)) { _, _ ->
                    val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // The "package" scheme with this app's package name opens the app's own
                        // details screen.
                        val uri: Uri = Uri.fromParts("package", requireContext().packageName, null)
                        data = uri
                        // NO_HISTORY keeps the settings screen out of the back stack once the user
                        // leaves it.
                        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    }
                    startActivity(intent)
                }
                .setNegativeButton(R.string.deny) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on every resume so that permission changes made while the fragment was paused
        // show up.
        val showEnableBLE = messagesViewModel.shouldShowPermissionPromptInMessagesList()
        adapter.showEnableBluetooth = showEnableBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both are cleared so the destroyed view hierarchy is not held; the adapter getter builds
        // a new adapter for the next view.
        _binding = null
        _adapter = null
    }

    /**
     * Implemented by the hosting context and passed to the adapter to handle item selection.
     */
    interface MessagesListFragmentListener {
        fun onMessageListItemSelected(message: Message)
    }

    companion object {
        const val TAG = "MessagesListFragment"

        /**
         * Matched in onRequestPermissionsResult to recognise the Bluetooth permission request.
         */
        private const val PERMISSIONS_REQUEST_BLUETOOTH_CONNECT = 12
    }
}
