/*
 * Reports the virtual queue closed whenever the selected venue's site is not open.
 */
package io.te2.refapp.home

import io.te2.defaults.BaseApplication
import io.te2.qsmart.QSmartModule

suspend fun isHomeVirtualQueueClosed(): Boolean =
    !QSmartModule.isSiteOpen(BaseApplication.instance.selectedVenueId)
