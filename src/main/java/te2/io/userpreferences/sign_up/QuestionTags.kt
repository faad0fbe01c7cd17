package te2.io.userpreferences.sign_up

import com.renvodex.te2.core.model.userpreferences.Question
import te2.io.userpreferences.models.UserTag

/**
 * The user tags that post this question's selected answers; with none selected, one tag without a
 * value, which clears the answer.
 */
internal fun Question.toTagsList(): List<UserTag> =
    answers.orEmpty().filter { it.isSelected }
        .map { UserTag(key, it.key, venueId = venueId) }
        .ifEmpty { listOf(UserTag(key, null, venueId = venueId)) }
