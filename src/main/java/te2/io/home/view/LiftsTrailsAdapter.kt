package te2.io.home.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import te2.io.home.R
import te2.io.home.model.LiftInformation
import te2.io.home.model.Status
import te2.io.home.model.TrailInformation

/**
 * Recycler view adapter that displays information for the new UI representation of the trails and
 * lifts list
 */
class LiftsTrailsAdapter : RecyclerView.Adapter<LiftsTrailsAdapter.ViewHolder>() {

    /**
     * Holds LiftInformation or TrailInformation items; bind ignores anything else.
     */
    private var list: List<Any> = emptyList()

    /**
     * Sets the new generic data to be returned into the adapter. The list sent as parameter could
     * contain Lift Information object or Trail Information objects so a casting must be done in
     * order to use the data inside
     *
     * @param list The generic list that contains the trails or lifts information
     */
    fun setData(list: List<Any>) {
        this.list = emptyList()
        this.list = list
        // Rebinds every row; there is no per-item diffing.
        notifyDataSetChanged()
    }

    /**
     * ViewHolder class that holds the configuration of each view that is present into the view holder
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val status: ImageView = view.findViewById(R.id.status_image_view)
        private val name: TextView = view.findViewById(R.id.tv_lift_trail_name) as TextView
        private val statusText: TextView = view.findViewById(R.id.tv_lift_trail_status) as TextView
        private val liftYpe: TextView = view.findViewById(R.id.tv_lift_type) as TextView
        private val iconType: ImageView = view.findViewById(R.id.trail_type_icon)

        /**
         * Binds the data at the specific position of the list to the new holder and casts the item to
         * see which type of information is contained into it and setup the UI depending on it as
         * well.
         *
         * @param item The object from the list that should be a trail or a lift object
         */
        fun bind(item: Any) {
            // Both visibilities are set in each branch so a rebound holder never keeps the other
            // item kind's layout.
            if (item is LiftInformation) {
                status.setImageResource(getStatusIcon(item.status))
                name.text = item.name
                statusText.text = item.statusLabel
                liftYpe.text = item.type
                liftYpe.visibility = View.VISIBLE
                iconType.visibility = View.GONE
            } else {
                // Items that are neither type give null here, so the holder keeps whatever it
                // showed before.
                val trailInformation = item as? TrailInformation

                trailInformation?.let {
                    status.setImageResource(getStatusIcon(it.status))
                    name.text = trailInformation.name
                    statusText.text = trailInformation.statusLabel
                    liftYpe.visibility = View.GONE
                    iconType.visibility = View.VISIBLE
                    iconType.setImageDrawable(
                            ContextCompat.getDrawable(
                                    itemView.context,
                                    getTrailIcon(it)
                            )
                    )
                }
            }
        }
    }

    /**
     *  Creates the new view holder using the data from the layout inflater
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.lifts_trails_item, parent, false)

        return ViewHolder(view)
    }

    /**
     *  Binds the necessary data into the view
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     *  Returns the count of items into the list
     */
    override fun getItemCount(): Int = list.size

    /**
     *  Returns the view type to control the creation of the views
     */
    override fun getItemViewType(position: Int): Int = position

}

/**
 * Updates the trail icon to the new representation based on the trail type
 */
private fun getTrailIcon(trailInformation: TrailInformation): Int {
    // Trimmed and lowercased so " BlueSquare " matches "bluesquare" and gets the intermediate
    // icon. A null trailIcon stays null and falls to the else branch.
    val typeLowerCase = trailInformation.trailIcon?.trim()?.toLowerCase(Locale.getDefault())
    when (typeLowerCase) {
        "blackdiamond" -> {
            return R.drawable.ic_trail_advanced
        }
        "doubleblackdiamond" -> {
            return R.drawable.ic_trail_expert
        }
        "park" -> {
            // Park and specialterrain share one icon, as do doubleblackdiamond and extremeterrain.
            return R.drawable.ic_specialterrain
        }
        "greencircle" -> {
            return R.drawable.ic_trail_easy
        }
        "glades" -> {
            return R.drawable.ic_glades
        }
        "snowshoe" -> {
            return R.drawable.ic_snowshoe
        }
        "bluesquare" -> {
            return R.drawable.ic_trail_intermediate
        }
        "bluebluesquare" -> {
            return R.drawable.ic_advancedintermediate
        }
        "blueblacksquare" -> {
            return R.drawable.ic_blueblacksquare
        }
        "specialterrain" -> {
            return R.drawable.ic_specialterrain
        }
        "extremeterrain" -> {
            return R.drawable.ic_trail_expert
        }
        else -> {
            // Unknown or missing types reuse the closed status icon.
            return R.drawable.ic_closed_status
        }
    }
}

/**
 * Updates the trail status icon to the new representation based on the trail status
 */
private fun getStatusIcon(status: Status?): Int {
    // OPEN, CLOSED and HOLD each get their own icon; null and any other value show as closed.
    return when (status) {
        Status.OPEN -> {
            R.drawable.ic_open_status
        }
        Status.CLOSED -> {
            R.drawable.ic_closed_status
        }
        Status.HOLD -> {
            R.drawable.ic_hold_status
        }
        else -> {
            R.drawable.ic_closed_status
        }
    }
}
