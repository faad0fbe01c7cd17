package io.te2.refapp

import com.renvodex.android.te2.tracker.multivenue.CurrentVenueIdLiveData
import com.renvodex.android.te2.user.domain.GetUserExternalIdUseCase
import com.renvodex.android.te2.user.domain.PutUserExternalIdUseCase
import com.renvodex.te2.core.MappyModuleDataBridge

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RefApplicationMappyBridge : MappyModuleDataBridge
{
    override val isInVenueStateFlow: StateFlow<Boolean?> by lazy {
        // Reports false until the first venue update arrives.
        val flow = MutableStateFlow(false)
        // The observer is added once, on first read, and every caller shares the same flow.
        CurrentVenueIdLiveData.getInstance().observeForever { currentVenueIdTransition ->
            // 616 is the boundary transition code that counts as being in the venue
            flow.value = currentVenueIdTransition?.boundaryTransition == 616
        }
        flow
    }

    // Both lookups only pass the key through to their use cases.
    override suspend fun getUserExternalId(keyId: String): String?
    {
        return GetUserExternalIdUseCase.execute(keyId)
    }

    override suspend fun putUserExternalId(keyId: String, value: String?): Boolean
    {
        return PutUserExternalIdUseCase.execute(keyId, value ?: return false)
    }
}
