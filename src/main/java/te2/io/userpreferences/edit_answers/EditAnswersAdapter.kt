/*
 * Shows one question as a header row followed by one toggle button per answer, where the user
 * picks answers in the list built from the question's answers. Position 0 is the header, and
 * position n maps to answers[n - 1]. Tapping a button flips that answer's isSelected and calls
 * answerSelectionStateChanged. For single-select questions, that method clears the other
 * selections and redraws. Calling checkForErrors sets a flag, so that on later binds the header of
 * a required question is drawn in colorTextError.
 */
package te2.io.userpreferences.edit_answers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.renvodex.te2.core.model.userpreferences.Answer
import com.renvodex.te2.core.model.userpreferences.Question
import com.renvodex.te2.core.model.userpreferences.deepCopy

import te2.io.userpreferences.R
import te2.io.userpreferences.databinding.EditPreferencesHeaderBinding
import te2.io.userpreferences.databinding.ListItemAnswersVerticlePaddingBinding

class EditAnswersAdapter(
    val question: Question,
    private val colorTextError: Int,
    private val preferencesAnswerClicked: (answer: Answer) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_ANSWER_ROW = 2
    }

    /**
     * Selection changes are made on this list. When the question has null answers, the list is
     * empty and only the header is shown.
     */
    var answers: List<Answer> = question.answers?.deepCopy() ?: emptyList()
    private var inflater: LayoutInflater? = null
    /**
     * Once set by checkForErrors, this flag stays true for the adapter's lifetime.
     */
    private var checkForErrors = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = this.inflater ?: LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_ANSWER_ROW) {
            val binding = ListItemAnswersVerticlePaddingBinding.inflate(inflater, parent, false)
            RowViewHolder(binding)
        } else {
            val binding = EditPreferencesHeaderBinding.inflate(inflater, parent, false)
            HeaderViewHolder(binding)
        }
    }

    /**
     * Adds one for the header row, so three answers give four items.
     */
    override fun getItemCount() = answers.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Row positions count the header, so the row at position 2 binds answers[1].
        when (holder) {
            is RowViewHolder ->
                holder.bind(answers[position - 1], ::answerSelectionStateChanged)
            is HeaderViewHolder -> {
                holder.bind(question)
                // The error colour applies only after checkForErrors has been called, and only to
                // questions marked as required.
                if (checkForErrors && question.required == true) {
                    holder.binding.textViewQuestion.setTextColor(colorTextError)
                }
            }
        }
    }

    override fun getItemViewType(position: Int) = when (position) {
        0 -> VIEW_TYPE_HEADER
        else -> VIEW_TYPE_ANSWER_ROW
    }

    /**
     * Updates the data set based on the current state of the answer.
     */
    private fun answerSelectionStateChanged(positionInAdapter: Int, answer: Answer) {
        // adapterPosition includes the header, so tapping position 3 refers to answers[2].
        val position = positionInAdapter - 1
        // Other answers are cleared only when the tapped answer has just become selected and the
        // question is not multiselect. A null isMultiselect counts as single-select, and
        // deselecting an answer skips this loop.
        if (answer.isSelected && question.isMultiselect != true) {
            // going from selected : false to true
            for (i in 0 until answers.size) {
                // make sure we de-select other selected options if multiselect is not allowed
                if (i == position) continue
                if (answers[i].isSelected) {
                    // update the selection state
                    answers[i].isSelected = false
                    notifyDataSetChanged()
                }
            }
        }
        // Redraws even for multiselect questions or deselects, so the tapped button's style
        // matches its new state.
        notifyDataSetChanged() // update the item positions anyways to reflect the current state
    }

    fun checkForErrors() {
        checkForErrors = true
        notifyDataSetChanged()
    }

    class RowViewHolder(val binding: ListItemAnswersVerticlePaddingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            answer: Answer,
            answerSelectionListener: (position: Int, selectedAnswer: Answer) -> Unit
        ) {
            answer.label?.let { binding.answerButton.text = it }
            matchSelectionState(binding.answerButton, answer.isSelected)
            binding.answerButton.setOnClickListener {
                // The model is toggled before the listener runs, so answerSelectionStateChanged
                // sees the new state.
                answer.isSelected = !answer.isSelected
                answerSelectionListener(adapterPosition, answer)
            }
        }

        /**
         * Sets both the view's selected state and its text appearance, so the selected style and
         * the unselected style always go together.
         */
        private fun matchSelectionState(button: Button, isSelected: Boolean) {
            if (isSelected) {
                button.isSelected = true
                TextViewCompat.setTextAppearance(binding.answerButton, R.style.PreferencesButtonStyleSelected)
            } else {
                button.isSelected = false
                TextViewCompat.setTextAppearance(binding.answerButton, R.style.PreferencesButtonStyle)
            }
        }
    }

    class HeaderViewHolder(val binding: EditPreferencesHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The header expects its root to carry FlexboxLayoutManager layout params, and sets their
         * width to MATCH_PARENT so it takes a full line above the buttons. Any other params type
         * makes the cast throw.
         */
        fun bind(question: Question) {
            var title = question.label ?: ""
            if (question.required == true) {
                // The asterisk marks a required question, so a label "Diet" becomes "Diet * ".
                title += " * "
                binding.textViewRequiredQuestion.visibility = View.VISIBLE
            } else {
                binding.textViewRequiredQuestion.visibility = View.GONE
            }
            binding.textViewQuestion.text = title
            if (question.isMultiselect == true) {
                binding.textViewSelectAllApplicable.visibility = View.VISIBLE
            } else {
                binding.textViewSelectAllApplicable.visibility = View.GONE
            }
            (binding.root.layoutParams as FlexboxLayoutManager.LayoutParams).width =
                ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
}
