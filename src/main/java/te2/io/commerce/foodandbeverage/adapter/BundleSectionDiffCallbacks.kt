/*
 * DiffUtil callbacks for the two bundle screens' section lists. They decide both identity and
 * content by equals, which the sealed section types get from their data class (or object)
 * subclasses.
 */
package te2.io.commerce.foodandbeverage.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import te2.io.commerce.foodandbeverage.model.BundleCustomizeScreenSection
import te2.io.commerce.foodandbeverage.model.BundleDetailScreenSection

/** Rows of the bundle screens are data classes: the same row is an equal one. */
class BundleDetailScreenSectionDiffCallback : DiffUtil.ItemCallback<BundleDetailScreenSection>() {
    /**
     * Since identity is full equality, a row with any changed field counts as a different item.
     * DiffUtil then reports it as removed and inserted rather than changed.
     */
    override fun areItemsTheSame(oldItem: BundleDetailScreenSection, newItem: BundleDetailScreenSection) = oldItem == newItem

    /**
     * Lint flags equals on a type it cannot see overriding it. Here it is suppressed because every
     * section subclass is a data class.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: BundleDetailScreenSection, newItem: BundleDetailScreenSection) = oldItem == newItem
}

class BundleCustomizeScreenSectionDiffCallback : DiffUtil.ItemCallback<BundleCustomizeScreenSection>() {
    /**
     * Same rule for the customize screen: any changed field, such as a toggled checked flag, makes
     * the row a new item.
     */
    override fun areItemsTheSame(oldItem: BundleCustomizeScreenSection, newItem: BundleCustomizeScreenSection) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: BundleCustomizeScreenSection, newItem: BundleCustomizeScreenSection) = oldItem == newItem
}
