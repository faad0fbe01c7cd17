package io.te2.poi

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** What the POI list needs from the app: the current venue and the placeholder of POI icons. */
class PoiDataProvider(context: Context, var currentVenueId: String) {
    val localPlaceholderDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.img_placeholder_poi_marker)
}
