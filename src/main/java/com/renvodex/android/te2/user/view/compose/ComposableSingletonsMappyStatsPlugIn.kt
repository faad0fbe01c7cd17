/*
 * Provides one shared composable that draws the localized trail-map-and-tracking label inside a
 * row, so every caller reuses the same lambda instance.
 */
package com.renvodex.android.te2.user.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solleto.corecompose.AppTheme
import com.renvodex.android.te2.user.R

// Label content for the trail map and tracking button
internal object `ComposableSingletons$MappyStatsPlugInKt` {
    /**
     * Created a single time when the object loads; the integer just keys this lambda.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = composableLambdaInstance(-198189719, false) {
        // The resource string resolves at composition time, so it matches the current locale.
        Text(text = stringResource(id = R.string.trail_map_and_tracking), modifier = Modifier.padding(top = 8.dp, bottom = 8.dp), color = AppTheme.navColor)
    }
}
