/*
 * Renders entitlement types as counter rows and changes each type's count in place on the DTOs of
 * the given list. The caller therefore reads the chosen counts from the same objects it passed in.
 * The buttons are enabled from the current count, and the row is rebound after every change.
 */
package com.renvodex.android.te2.maps.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.maps.R
import com.renvodex.te2.core.model.ActivateSessionModalDTO

/**
 * One row per entitlement type with a counter: how many of its entitlements to activate, from 0
 * to the number the type holds. onCountChanged runs after each change.
 */
class ActivateEntitlementTypeAdapter(
    private val entitlementTypes: List<ActivateSessionModalDTO>,
    private val onCountChanged: () -> Unit
) : RecyclerView.Adapter<ActivateEntitlementTypeAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.entitlement_type_name)
        val count: TextView = view.findViewById(R.id.entitlement_type_count)
        val minus: View = view.findViewById(R.id.entitlement_type_minus)
        val plus: View = view.findViewById(R.id.entitlement_type_plus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_activate_entitlement_type, parent, false))

    override fun getItemCount() = entitlementTypes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = entitlementTypes[position]
        // When the display name is empty, the raw entitlement type is shown instead.
        holder.name.text = type.entitlementDisplayName.ifEmpty { type.entitlementType }
        holder.count.text = type.count.toString()
        holder.minus.isEnabled = type.count > 0
        holder.plus.isEnabled = type.count < type.entitlementsIds.size
        holder.minus.setOnClickListener { change(holder, -1) }
        holder.plus.setOnClickListener { change(holder, 1) }
    }

    private fun change(holder: ViewHolder, delta: Int) {
        // The position is read at click time rather than captured at bind, so a holder rebound to
        // another row changes the right type.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val type = entitlementTypes[position]
        // coerceIn keeps the count between 0 and the number of ids. For example, a count of 3 with
        // 3 ids plus 1 stays 3.
        type.count = (type.count + delta).coerceIn(0, type.entitlementsIds.size)
        notifyItemChanged(position)
        onCountChanged()
    }
}
