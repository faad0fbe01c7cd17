/*
 * Shows season passes as a single-choice radio list, with the selection kept as a position in
 * lastCheckedPosition. A row click, a radio click and setSeasonPassAddedSelected all go through
 * toggleItemSelection. That method records the position, hands the pass to the callback and
 * redraws every row, so only the row at that position is checked. clearItemSelection goes back to
 * no selection without calling the callback.
 */
package te2.io.commerce.foodandbeverage.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.te2.core.model.seasonpasses.SeasonPassBridge
import te2.io.commerce.R

class DiscountSeasonPassesAdapter(private val context: Context, private val onSeasonPassSelected: (seasonPass: SeasonPassBridge) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var seasonPasses: List<SeasonPassBridge> = listOf()
    /**
     * -1 means nothing is checked. Because this holds a position and not an id, replacing the list
     * with setData leaves the same index checked.
     */
    var lastCheckedPosition: Int = -1

    fun setData(seasonPasses: List<SeasonPassBridge>) {
        this.seasonPasses = seasonPasses
        notifyDataSetChanged()
    }

    /**
     * Scans every pass and toggles each one whose id matches. If several match, the callback fires
     * once per match and the last match stays checked. If none match, nothing changes.
     */
    fun setSeasonPassAddedSelected(seasonPassAddedId: Long) {
        for ((position, bridge) in seasonPasses.withIndex()) {
            if (seasonPassAddedId == bridge.id) {
                toggleItemSelection(position, this.seasonPasses[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.season_pass_item, parent, false)
        return SeasonPassViewHolder(view)
    }

    override fun getItemCount(): Int = seasonPasses.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SeasonPassViewHolder) {
            val bridge = seasonPasses[position]
            // A null holderFirstName becomes an empty string before the label and name are
            // formatted into the string resource.
            holder.bind("${context.getString(R.string.food_and_bev_discount_season_pass_description, bridge.label, bridge.holderFirstName ?: "")}")

            // Every bind sets the checked state from lastCheckedPosition, so reused rows don't
            // keep a stale check.
            holder.seasonPassRadioButton.isChecked = position == lastCheckedPosition

            // The row and its radio button share one handler, and both capture the position and
            // pass that were current when the row was bound.
            holder.seasonPassItemLayout.setOnClickListener {
                toggleItemSelection(position, seasonPass = bridge)
            }

            holder.seasonPassRadioButton.setOnClickListener {
                toggleItemSelection(position, seasonPass = bridge)
            }
        }
    }

    private fun toggleItemSelection(position: Int, seasonPass: SeasonPassBridge) {
        lastCheckedPosition = position
        // Clicking the row that is already checked keeps it checked and fires the callback again,
        // so a click never unchecks a row.
        onSeasonPassSelected(seasonPass)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearItemSelection() {
        // The selection is cleared without calling onSeasonPassSelected, so the caller has to
        // update its own state.
        this.lastCheckedPosition = -1
        notifyDataSetChanged()
    }

    class SeasonPassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var seasonPassDescription = itemView.findViewById(R.id.discounts_season_pass_description) as TextView
        var seasonPassRadioButton = itemView.findViewById(R.id.discounts_season_pass_radio_button) as RadioButton
        var seasonPassItemLayout = itemView.findViewById(R.id.season_pass_item_layout) as ConstraintLayout

        fun bind(title: String) {
            seasonPassDescription.text = title
        }
    }

}
