/* Stand-in for KPermissions (see request/PermissionRequest.kt): the builder extension. */
package com.fondesa.kpermissions.extension

import androidx.fragment.app.FragmentActivity
import com.fondesa.kpermissions.request.PermissionRequestBuilder

fun FragmentActivity.permissionsBuilder(firstPermission: String, vararg otherPermissions: String) =
    PermissionRequestBuilder(this, listOf(firstPermission) + otherPermissions)
