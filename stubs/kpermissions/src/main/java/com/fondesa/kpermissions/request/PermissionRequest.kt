/*
 * Stand-in for KPermissions (com.fondesa.kpermissions), which no registry here serves: only the
 * members the app calls. A request asks Android for its runtime permissions through a headless
 * fragment of the activity and reports each permission's answer.
 */
package com.fondesa.kpermissions.request

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Whether the user granted one permission. */
data class PermissionStatus(val permission: String, val isGranted: Boolean)

class PermissionRequestBuilder(private val activity: FragmentActivity, private val permissions: List<String>) {
    fun build() = PermissionRequest(activity, permissions)
}

class PermissionRequest(private val activity: FragmentActivity, private val permissions: List<String>) {

    /** Asks for the permissions not held yet; [listener] gets every permission's status. */
    fun send(listener: (List<PermissionStatus>) -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            listener(permissions.map { PermissionStatus(it, true) })
            return
        }
        val fragment = RequestFragment()
        fragment.onResult = { results ->
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            listener(permissions.map { PermissionStatus(it, results[it] ?: !missing.contains(it)) })
        }
        fragment.permissions = missing.toTypedArray()
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    internal class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var onResult: (Map<String, Boolean>) -> Unit = {}

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            onResult(permissions.indices.associate {
                permissions[it] to (grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED)
            })
        }
    }

    private companion object {
        const val TAG = "KPermissionsRequest"
        const val REQUEST_CODE = 986
    }
}
