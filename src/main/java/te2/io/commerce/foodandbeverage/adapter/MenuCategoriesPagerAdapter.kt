/*
 * Feeds a ViewPager one page and one tab title per menu category. setData swaps in the category
 * list and notifies the pager. Each page is created from its category's id, and its title comes
 * from the category's label.
 */
package te2.io.commerce.foodandbeverage.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import te2.io.commerce.foodandbeverage.fragment.CreateOrderFragmentRV
import te2.io.commerce.foodandbeverage.model.CreateOrderCategory

/**
 * One page (and tab) per menu category, each listing that category's products.
 */
@Suppress("DEPRECATION")
class MenuCategoriesPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Starts empty, so the pager shows no pages until setData is called.
     */
    private var categories: List<CreateOrderCategory> = emptyList()

    fun setData(categories: List<CreateOrderCategory>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    override fun getCount(): Int = categories.size

    /**
     * Builds a new fragment on each call from the category id at this position.
     */
    override fun getItem(position: Int): Fragment = CreateOrderFragmentRV.newInstance(categories[position].id)

    override fun getPageTitle(position: Int): CharSequence = categories[position].label
}
