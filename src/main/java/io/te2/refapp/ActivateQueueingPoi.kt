/*
 * Opens virtual queue management for a Poi by handing the modal DTOs, which may be null, to
 * handleVirtualQueueActivation with a block that builds a StandardConfig from the Poi and
 * queueingPoiId.
 */
package io.te2.refapp

import com.renvodex.te2.core.model.ActivateSessionModalDTO
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.StandardConfig

suspend fun NavigationActivity.activateQueueingPoi(
  activateSessionModalDTOs: List<ActivateSessionModalDTO>?,
  poi: Poi,
  queueingPoiId: String
) {
  handleVirtualQueueActivation(activateSessionModalDTOs) {
    showVirtualQueueManagement(StandardConfig(poi, queueingPoiId))
  }
}
