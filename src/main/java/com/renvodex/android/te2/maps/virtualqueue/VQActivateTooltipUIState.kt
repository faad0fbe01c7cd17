/*
 * Tooltip UI states: loading, dismissing, or success, which alone carries the tooltip data.
 */
package com.renvodex.android.te2.maps.virtualqueue

sealed class VQActivateTooltipUIState {
    object Loading : VQActivateTooltipUIState()
    object Dismissing : VQActivateTooltipUIState()
    class Success(val virtualQueueActivateTooltipData: VirtualQueueActivateTooltipData) :
        VQActivateTooltipUIState()
}
