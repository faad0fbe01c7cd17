/*
 * Shows a list of user preferences as rows of title and value. Each row has an edit control that
 * passes that row's question to the callback given at construction. setData replaces the whole
 * list and redraws every row. There is one row type, and onBindViewHolder fills its text and
 * attaches the click listener again on every bind.
 */
package te2.io.userpreferences.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvodex.te2.core.model.userpreferences.Question
import com.renvodex.te2.core.model.userpreferences.UserPreference

import te2.io.userpreferences.R

class UserPreferencesAdapter(private val preferencesEditClicked: (question: Question?) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var userPreferences: List<UserPreference> = emptyList()

    fun setData(userPreferences: List<UserPreference>) {
        this.userPreferences = userPreferences
        // Redraws every row, because no difference between the old and new list is worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.preferences_item_view, parent, false)

            return UserPreferencesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return userPreferences.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UserPreferencesViewHolder -> {
                val preference = userPreferences[position]
                // A null title or value is shown as empty text rather than the string "null".
                holder.bind(preference.preferenceTitle ?: "",preference.preferenceValue ?: "")

                // The listener is replaced on every bind, so a recycled row reports the question
                // at its current position. A null question is passed to the callback unchanged.
                holder.preferencesEdit.setOnClickListener {
                    preferencesEditClicked(preference.question)
                }
            }
        }
    }

    class UserPreferencesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val preferencesTitle =
            itemView.findViewById<TextView>(R.id.user_preferences_item_title)
        private val preferencesValue =
            itemView.findViewById<TextView>(R.id.user_preferences_item_preference)
        val preferencesEdit = itemView.findViewById<TextView>(R.id.user_preferences_item_edit)

        fun bind(title: String, preferenceValue: String) {
            preferencesTitle.text = title
            preferencesValue.text = preferenceValue
        }
    }
}
