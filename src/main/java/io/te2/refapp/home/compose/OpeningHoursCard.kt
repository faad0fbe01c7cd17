package io.te2.refapp.home.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.solleto.home.model.OpeningHoursState
import com.google.accompanist.themeadapter.material.MdcTheme
import io.te2.refapp.R
import io.te2.refapp.home.HoursPreviewParameterProvider
import java.util.Locale

class OpeningHoursCard {

    private fun isSpanish(): Boolean {
        // toString() gives forms like "es_ES", so the prefix matches Spanish in any region.
        val systemLocale = Locale.getDefault().toString()
        return systemLocale.startsWith("es")
    }

    @Composable
    fun OpenHoursCard(
            @PreviewParameter(HoursPreviewParameterProvider::class) input: OpeningHoursState,
            isExpanded: Boolean = false,
            onToggleHours: () -> Unit = {},
    ) {
        // MdcTheme carries the app's XML Material theme into Compose so the card matches
        // surrounding views.
        MdcTheme {
            OpenHoursCardContent(onToggleHours, input, isExpanded)
        }
    }

    @Composable
    private fun displayError() {
        Text(text = stringResource(id = R.string.home_hours_not_available_label))
        Text(text = stringResource(id = R.string.home_hours_not_available_message))
    }
}
