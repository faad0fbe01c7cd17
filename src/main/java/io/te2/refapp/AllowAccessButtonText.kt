/*
 * Renders the onboarding allow-access button's label in upper case, in the theme's on-primary
 * colour, for use inside a button's row.
 */
package io.te2.refapp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun RowScope.AllowAccessButtonText() {
    Text(
        text = stringResource(id = R.string.on_boarding_allow_access_btn).uppercase(),
        color = MaterialTheme.colors.onPrimary
    )
}
