/*
 * Shows a full-width card with rounded corners that holds an image cropped to 160dp high. The
 * image comes from a remote address when one is given, and from a bundled drawable otherwise. A
 * tap on the card runs the caller's callback.
 */
package com.solleto.home.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solleto.home.R

class MappyTrailMapAndTracking {

    /**
     * The trail map and tracking call to action: the image at URL, or the drawable imageId while
     * it loads or when the URL is blank.
     */
    @Composable
    fun TrailMapAndTrackingCard(imageId: Int, URL: String?, onClickCallback: () -> Unit = {}) {
        // By default the callback does nothing, so the card still takes taps but they have no
        // effect. Its elevation comes from the shared card_elevation dimension.
        Card(
            onClick = onClickCallback,
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(4.dp),
            elevation = dimensionResource(id = R.dimen.card_elevation),
        ) {
            // The address is dropped when it is null, empty or only whitespace. For example, URL "
            // " hands Coil the drawable id itself as the model.
            AsyncImage(
                model = URL?.takeIf { it.isNotBlank() } ?: imageId,
                placeholder = painterResource(id = imageId),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(160.dp),
            )
        }
    }
}
