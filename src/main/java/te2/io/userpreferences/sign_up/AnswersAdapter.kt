/*
 * Renders each Answer of a Question as a button in a RecyclerView and keeps the selection on the
 * Answer objects themselves, not in the adapter. A tap flips the answer's isSelected flag and, for
 * a single-select question, clears the question's other answers. It then reports the tapped answer
 * to the caller's callback and rebinds every row, so the button styles follow the flags.
 */
package te2.io.userpreferences.sign_up

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.te2.core.model.userpreferences.Answer
import com.renvodex.te2.core.model.userpreferences.Question
import te2.io.userpreferences.R

/**
 * Adapter to show selectable answer options
 */
class AnswersAdapter(
    private val question: Question,
    private val answers: List<Answer>,
    private val preferencesAnswerClicked: (Answer) -> Unit,
) : RecyclerView.Adapter<AnswersAdapter.ViewHolder>() {

    /**
     * Created from the first parent's context and reused for every later view holder.
     */
    private var inflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val itemView = inflater!!.inflate(R.layout.list_item_answers, parent, false)

        return ViewHolder(itemView)
    }

    override fun getItemCount() = answers.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val answer = answers[position]

        // This listener runs after the click handler in bind has written the new isSelected value,
        // so deselectAllExcept and the callback both see the updated answer.
        holder.bind(
            answer,
            answerChangedListener = {
                if (!question.isMultiselect) {
                    // Clearing the others before the full refresh keeps at most one answer
                    // selected; e.g. with A selected, tapping B sets B and clears A, and the
                    // rebind restyles both buttons.
                    deselectAllExcept(answer)
                }
                preferencesAnswerClicked.invoke(answer)
                notifyDataSetChanged()
            }
        )
    }

    private fun deselectAllExcept(answer: Answer) {
        // Other answers are matched by key within question.answers, which must be non-null here or
        // this throws.
        question.answers!!.filter {
            it.key != answer.key
        }
            .forEach {
                it.isSelected = false
            }
    }

    /**
     * View holder for answer selection buttons
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        var answerButton: Button = itemView.findViewById(R.id.btn_answer)

        fun bind(answer: Answer, answerChangedListener: () -> Unit) {
            answerButton.text = answer.label
            if (answer.isSelected) {
                selectButton()
            } else {
                deselectButton()
            }
            answerButton.setOnClickListener {
                // The new value is the inverse of the button's current styled state, so a selected
                // button turns its answer off and an unselected one turns it on; the button is
                // restyled only on the next bind.
                answer.isSelected = !answerButton.isSelected
                answerChangedListener.invoke()
            }
        }

        private fun selectButton() {
            answerButton.isSelected = true
            answerButton.setTextAppearance(answerButton.context, R.style.PreferencesButtonStyleSelected)
        }

        private fun deselectButton() {
            answerButton.isSelected = false
            answerButton.setTextAppearance(answerButton.context, R.style.PreferencesButtonStyle)
        }


    }
}
