/*
 * Shows a bottom sheet built from the quick code tooltip layout, and tapping its dismiss text view
 * closes the sheet.
 */
package te2.io.commerce.foodandbeverage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import te2.io.commerce.R

class FoodAndBevQuickCodeTooltipFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false; the returned view becomes the sheet's content.
        val view = inflater.inflate(R.layout.fragment_food_and_bev_quick_code_tooltip, container, false)
        val dismissButton = view.findViewById<TextView>(R.id.quick_code_tooltip_dismiss)
        dismissButton.setOnClickListener {
            dismiss()
        }
        return view
    }
}
