/*
 * Opens the hybrid queueing purchase-upgrade page for a queueing Poi in a Chrome custom tab. The
 * tab opens only through the block handed to handleVirtualQueueActivation with the given modal
 * DTOs.
 */
package io.te2.refapp

import com.renvodex.te2.core.customtab.displayChromeCustomTab
import com.renvodex.te2.core.model.ActivateSessionModalDTO

import io.te2.defaults.BaseApplication
import io.te2.qsmart.QSmartModule

suspend fun NavigationActivity.openQueueingPurchaseUpgrade(
  activateSessionModalDTOs: List<ActivateSessionModalDTO>?,
  queueingPoiId: String
) {
  handleVirtualQueueActivation(activateSessionModalDTOs) {
    displayChromeCustomTab(
      this@openQueueingPurchaseUpgrade,
      QSmartModule.getHybridQueueingPurchaseUpgradeURL(
        queueingPoiId,
        BaseApplication.getInstance().authToken
      )
    )
  }
}
