/*
 * Builds the sign-up question list for a RecyclerView: one header row, then one row per question.
 * Each question row nests a horizontal RecyclerView of answers driven by AnswersAdapter. Any
 * answer tap is forwarded, together with its question, to the preferencesAnswerSelected callback.
 * After checkForErrors is called, every later bind paints the titles of unanswered required
 * questions in colorTextError; otherwise titles use colorTextPrimary.
 */
package te2.io.userpreferences.sign_up

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.te2.core.model.userpreferences.Preferences
import com.renvodex.te2.core.model.userpreferences.Question
import te2.io.userpreferences.R

/**
 * The two colours are applied directly with setTextColor, so they must be resolved colour values,
 * not resource ids.
 */
class QuestionsAdapter(
    private val context: Context,
    private val preferences: Preferences,
    private val colorTextPrimary: Int,
    private val colorTextError: Int,
    private val preferencesAnswerSelected: ((Question) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Once set by checkForErrors, this stays true for the adapter's lifetime, so error colouring
     * keeps updating as answers change.
     */
    private var checkForErrors: Boolean = false

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ITEM = 1
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var questionTitle: TextView = itemView.findViewById(R.id.question_title)
        var questionMulti: TextView = itemView.findViewById(R.id.question_title_multi)
        var answersRecyclerView: RecyclerView = itemView.findViewById(R.id.recyclerview_answers)
    }


    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var isRequiredTextView: TextView = itemView.findViewById(R.id.textViewRequiredQuestion)
        var descriptionTitleTextView: TextView = itemView.findViewById(R.id.preferences_title)
        var descriptionTextTextView: TextView = itemView.findViewById(R.id.preferences_subtext)
    }

    //region Overrides
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_HEADER) {
            val v: View = inflater.inflate(R.layout.preferences_header, parent, false)
            HeaderViewHolder(v)
        } else {
            val itemLayout = R.layout.list_item_questions
            val v: View = inflater.inflate(itemLayout, parent, false)
            ItemViewHolder(v)
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header. For example, three questions give four rows, at positions
        // 0 to 3.
        return preferences.questions.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            val questions = preferences.questions
            val hasRequiredQuestion = questions.any { it.required }

            // The required-field note is shown only if at least one question is required.
            if (hasRequiredQuestion) {
                holder.isRequiredTextView.visibility = View.VISIBLE
            } else {
                holder.isRequiredTextView.visibility = View.GONE
            }

            // A blank title or description leaves the header view's existing text unchanged.
            if (!preferences.descriptionTitle.isNullOrEmpty()) {
                holder.descriptionTitleTextView.text = preferences.descriptionTitle
            }

            if (!preferences.descriptionText.isNullOrEmpty()) {
                holder.descriptionTextTextView.text =
                    Html.fromHtml(preferences.descriptionText)

                // LinkMovementMethod makes any links in the HTML description respond to taps.
                holder.descriptionTextTextView.movementMethod = LinkMovementMethod.getInstance()
            }

        } else if (holder is ItemViewHolder) {
            // Position 0 is the header, so question rows are offset by one. For example, position
            // 2 shows questions[1].
            val question: Question = preferences.questions[position - 1]

            // A required question gets a trailing asterisk. For example, "Diet" becomes "Diet *",
            // and a null label becomes " *".
            var title: String = question.label.orEmpty()
            if (question.required) {
                title = "$title *"
            }
            holder.questionTitle.text = title

            val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            holder.answersRecyclerView.layoutManager = mLayoutManager

            // The old adapter is cleared first, so a recycled row cannot keep showing a previous
            // question's answers when this question's answers are null.
            holder.answersRecyclerView.adapter = null
            question.answers?.let {
                val adapter = AnswersAdapter(question, it) {
                    preferencesAnswerSelected.invoke(question)
                }
                holder.answersRecyclerView.adapter = adapter
            }

            // The multi-select hint appears only when the list mixes kinds: on multi-select
            // questions, and only if at least one other question is single-select.
            val hasSingleSelectQuestion = preferences.questions.any { it.isMultiselect.not() }
            if (question.isMultiselect && hasSingleSelectQuestion) {
                holder.questionMulti.visibility = View.VISIBLE
            } else {
                holder.questionMulti.visibility = View.GONE
            }

            if (checkForErrors && question.required) {
                // When answers is null, none is never evaluated and the comparison with true
                // fails, so the title falls through to the primary colour.
                if (question.answers?.none { it.isSelected } == true) {
                    holder.questionTitle.setTextColor(colorTextError)
                    // Returning here skips the reset to colorTextPrimary below, which keeps the
                    // error colour on this row.
                    return
                }
            }

            holder.questionTitle.setTextColor(colorTextPrimary)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_ITEM
        }
    }
    //endregion

    fun checkForErrors() {
        // After the flag is set, a full rebind recolours every visible question title against its
        // current selections.
        this.checkForErrors = true
        this.notifyDataSetChanged()
    }
}
