package te2.io.userpreferences.edit_answers

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.renvodex.te2.core.model.userpreferences.Question

/**
 * The navigation arguments of [EditPreferenceFragment]: the question to edit and the venue its
 * answers are posted for (null for brand-level preferences), under the keys the fragment reads.
 */
data class EditPreferenceFragmentArgs(val question: Question, val selectedVenueId: String?) : NavArgs {
    fun toBundle(): Bundle = bundleOf(
        "KEY_QUESTION_KEY" to question,
        "KEY_IS_BRAND_LEVEL_PREFERENCE" to selectedVenueId
    )
}
