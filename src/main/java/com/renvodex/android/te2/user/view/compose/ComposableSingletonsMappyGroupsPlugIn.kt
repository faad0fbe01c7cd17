/*
 * Provides one shared composable that draws the localized my-groups label inside a row, reused
 * rather than rebuilt on each composition.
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

// Label content for the "my groups" button
internal object `ComposableSingletons$MappyGroupsPlugInKt` {
    /**
     * Built once, on first access of the object; the integer only serves as this lambda's key.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = composableLambdaInstance(2108198919, false) {
        // The string is looked up during composition, so it follows the active locale.
        Text(text = stringResource(id = R.string.my_groups_cta), modifier = Modifier.padding(top = 8.dp, bottom = 8.dp), color = AppTheme.navColor)
    }
}
