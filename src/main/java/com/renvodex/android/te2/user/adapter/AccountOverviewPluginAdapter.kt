/*
 * Shows account overview sections in a RecyclerView, each row holding its own nested list of
 * plugin items. Sections are kept or dropped by their listeners' shouldShow checks against the
 * current user, and setUser refilters and dispatches a diff. setUserPreferences hands the
 * preferences to PreferencesPluginListener items, and binding repeats that for each row. A row's
 * view type is its custom layout resource or a sentinel, and the holder inflates that layout into
 * a title stub once, so types keep layouts apart.
 */
package com.renvodex.android.te2.user.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.plugin.AccountPluginItem
import com.renvodex.android.te2.user.plugin.AccountPluginSection
import com.renvodex.te2.core.model.User
import com.renvodex.te2.core.model.userpreferences.UserPreference
import io.te2.usercore.PluginListener
import io.te2.usercore.PreferencesPluginListener

class AccountOverviewPluginAdapter(
    private var user: User?,
    private val accountOverviewPluginSelectionList: List<AccountPluginSection>
) : RecyclerView.Adapter<AccountOverviewPluginAdapter.AccountOverviewPluginViewHolder>() {

    /**
     * Computed at construction from the constructor's user; every position, count and view type
     * indexes into this list, not the unfiltered one.
     */
    internal var filteredAccountOverviewPluginSelectionList: List<AccountPluginSection> = filterPlugins()
    /**
     * Null until setUserPreferences runs, so rows bound earlier pass null to their listeners.
     */
    private var userPreferencesList: List<UserPreference>? = null
    /**
     * Only the last PreferencesPluginListener seen is cached, so the early call in
     * setUserPreferences reaches just that one.
     */
    private var preferencesPluginListener: PreferencesPluginListener? = null

    fun setUser(user: User?) {
        // Compared with equals, so a distinct but equal User neither refilters nor rebinds.
        if (user == this.user) return
        this.user = user
        val oldList = filteredAccountOverviewPluginSelectionList
        filteredAccountOverviewPluginSelectionList = filterPlugins()
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = filteredAccountOverviewPluginSelectionList.size

            // Equal sections count as the same item, with contents changed since the user differs.
            // Any other section is removed and inserted rather than updated.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    oldList[oldItemPosition] == filteredAccountOverviewPluginSelectionList[newItemPosition]

            // Always false, so every section kept across the change is rebound and its onVisible
            // runs again with the new user.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    false
        }, false)
        // Issues the insert, remove and change notifications that make RecyclerView rebind rows.
        diffResult.dispatchUpdatesTo(this)
    }

    private fun filterPlugins(): List<AccountPluginSection> =
        accountOverviewPluginSelectionList.filter { shouldShowPlugin(it) }

    /**
     * Stores the list for later binds, then pushes it to the cached listener and to each
     * PreferencesPluginListener among the shown sections' items. The cached one can receive it
     * twice.
     */
    fun setUserPreferences(userPreferencesList: List<UserPreference>) {
        this.userPreferencesList = userPreferencesList
        preferencesPluginListener?.setUserPreferences(userPreferencesList)

        filteredAccountOverviewPluginSelectionList
                .flatMap { it.items ?: emptyList() }
                .forEach {
                    val pluginListener = it.pluginListener
                    if (pluginListener is PreferencesPluginListener) {
                        preferencesPluginListener = pluginListener
                        pluginListener.setUserPreferences(userPreferencesList)
                    }
                }
    }

    /**
     * A section shows if its own listener passes either check or any nested item does. A section
     * with no listener defaults to shown, so with no listener and null items the result is true ||
     * false, shown.
     */
    private fun shouldShowPlugin(accountPluginSection: AccountPluginSection): Boolean {
        var shouldShow = true
        var nestedItemShouldShow = false

        val pluginListener = accountPluginSection.pluginListener
        if (pluginListener != null) {
            shouldShow = pluginListener.shouldShow(user) || pluginListener.shouldShow()
        }

        nestedItemShouldShow = accountPluginSection.items?.any {
            it.pluginListener.shouldShow(user) || it.pluginListener.shouldShow()
        } ?: false

        return shouldShow || nestedItemShouldShow
    }

    /**
     * The layoutResource parameter is the view type. The sentinel selects the default title
     * layout, and the outer container layout is the same for every row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, layoutResource: Int): AccountOverviewPluginViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.te2_user_account_overview_plugin_selection, parent, false)
        return AccountOverviewPluginViewHolder(itemView, if (layoutResource == DEFAULT_VIEW) R.layout.te2_user_account_overview_plugin_selection_title else layoutResource)
    }

    override fun onBindViewHolder(holder: AccountOverviewPluginViewHolder, position: Int) {
        val accountOverviewPluginItem = filteredAccountOverviewPluginSelectionList[position]
        accountOverviewPluginItem.items?.forEach {
            val pluginListener = it.pluginListener
            if (pluginListener is PreferencesPluginListener) {
                preferencesPluginListener = pluginListener
                pluginListener.setUserPreferences(userPreferencesList)
            }
        }

        // Custom title layouts are left to fill their own title text.
        if (!accountOverviewPluginItem.isCustomLayout) {
            holder.titleTextView?.text = accountOverviewPluginItem.title
        }

        // A new item adapter is built on every bind. A section without items gets a null adapter
        // so a recycled row drops the previous section's items.
        accountOverviewPluginItem.items?.let {
            holder.contentRecyclerView.adapter = AccountPluginItemAdapter(it)
        } ?: run {
            holder.contentRecyclerView.adapter = null
        }

        accountOverviewPluginItem.pluginListener?.onVisible(holder.rootView, user)
    }

    /**
     * Sections sharing a custom layout share recycled holders; the sentinel stands for the default
     * title layout.
     */
    override fun getItemViewType(position: Int): Int {
        return filteredAccountOverviewPluginSelectionList[position]
                .let { if (it.isCustomLayout) it.layoutResource else DEFAULT_VIEW }
    }

    override fun getItemCount(): Int = filteredAccountOverviewPluginSelectionList.size

    class AccountOverviewPluginViewHolder(val rootView: View, layoutResource: Int) : RecyclerView.ViewHolder(rootView) {

        internal var titleTextView: TextView?
        internal var contentRecyclerView: RecyclerView

        init {
            contentRecyclerView = itemView.findViewById<View>(R.id.recycler_view) as RecyclerView
            contentRecyclerView.layoutManager = LinearLayoutManager(itemView.context)

            // The stub can be inflated only once, so each holder stays tied to the title layout it
            // was created with.
            itemView.findViewById<ViewStub>(R.id.title_view_stub).apply {
                this.layoutResource = layoutResource
                this.inflate()
            }
            // Nullable cast: a custom title layout without this id leaves the field null, and
            // binds then skip setting text.
            titleTextView = itemView.findViewById<View>(R.id.selection_title_text_view) as TextView?
        }
    }

    /**
     * Inner so it reads the outer adapter's current user.
     */
    private inner class AccountPluginItemAdapter(private var items: List<AccountPluginItem>) : RecyclerView.Adapter<AccountPluginItemViewHolder>() {

        init {
            // Stricter than shouldShowPlugin, which needs only one check to pass. An item whose
            // user check passes but whose no-argument check fails keeps its section visible yet is
            // dropped here.
            items = items.filter { it.pluginListener.shouldShow(user) && it.pluginListener.shouldShow() }
        }

        /**
         * The sentinel maps to the default item layout, as in the outer adapter.
         */
        override fun onCreateViewHolder(parent: ViewGroup, layoutResource: Int): AccountPluginItemViewHolder =
                AccountPluginItemViewHolder(LayoutInflater.from(parent.context)
                        .inflate(if (layoutResource == DEFAULT_VIEW) R.layout.te2_user_account_overview_plugin_item else layoutResource, parent, false))

        override fun getItemViewType(position: Int): Int {
            return items[position]
                    .let { if (it.isCustomLayout()) it.layoutResource else DEFAULT_VIEW }
        }

        override fun onBindViewHolder(holder: AccountPluginItemViewHolder, position: Int) {
            items[position].let { item ->
                if (!item.isCustomLayout()) {
                    holder.titleTextView?.text = item.title
                    // Zero means no icon; otherwise the drawable goes at the start of the title at
                    // its intrinsic size.
                    if (item.imageResource != 0) {
                        val drawable: Drawable? = ContextCompat.getDrawable(holder.itemView.context, item.imageResource)
                        holder.titleTextView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                }

                // Replaced on every bind, so a recycled view always triggers its current item.
                holder.itemView.setOnClickListener {
                    //Basic multi tap protection, resets to clickable every time onBindViewHolder is called
                    it.isClickable = false
                    // The user is read from the outer adapter at click time, so a setUser made
                    // after binding is what the listener receives.
                    item.pluginListener?.onSelection(user)
                }
                // Runs on every bind, including the rebinds caused by setUser.
                item.pluginListener?.onVisible(holder.itemView, user)
            }
        }

        override fun getItemCount(): Int = items.size
    }

    private class AccountPluginItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var titleTextView: TextView?

        init {
            // Null when a custom item layout lacks this id.
            titleTextView = itemView.findViewById<View>(R.id.item_title_text_view) as TextView?
        }
    }

    companion object {
        /**
         * Marks a row or item with no custom layout.
         */
        private const val DEFAULT_VIEW = -1
    }
}
