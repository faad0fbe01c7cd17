/*
 * Wraps LazyColumnMode in MdcTheme so the list uses the host's Material theme.
 */
package com.solleto.home.compose

import androidx.compose.runtime.Composable
import com.google.accompanist.themeadapter.material.MdcTheme

class HomeLazyColumn {
    @Composable
    fun MainLazyColumn() {
        MdcTheme {
            LazyColumnMode()
        }
    }
}
