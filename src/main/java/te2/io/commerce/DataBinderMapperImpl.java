/*
 * Maps a layout resource id to the binding class for that layout, so a view inflated from one of
 * five layouts can be wrapped in its binding; any other id yields null. Tag lookups and variable
 * names are not supported, and those two methods return fixed empty answers.
 */
package te2.io.commerce;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import te2.io.commerce.databinding.CustomizeItemFragmentBinding;
import te2.io.commerce.databinding.FoodAndBevBillingInfoFragmentBinding;
import te2.io.commerce.databinding.FoodAndBevOrderCompleteFragmentBinding;
import te2.io.commerce.databinding.FragmentCreateOrderBinding;
import te2.io.commerce.databinding.OrderHistoryDetailFragmentBinding;

/**
 * Mapper for this module's data-binding layouts (none has variables), which the fragments inflate
 * with DataBindingUtil.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Layouts are matched by exact resource id, one branch per layout, and each branch hands
        // the view to that binding's own bind method.
        if (layoutId == R.layout.customize_item_fragment) {
            return CustomizeItemFragmentBinding.bind(component, view);
        } else if (layoutId == R.layout.food_and_bev_billing_info_fragment) {
            return FoodAndBevBillingInfoFragmentBinding.bind(component, view);
        } else if (layoutId == R.layout.food_and_bev_order_complete_fragment) {
            return FoodAndBevOrderCompleteFragmentBinding.bind(component, view);
        } else if (layoutId == R.layout.fragment_create_order) {
            return FragmentCreateOrderBinding.bind(component, view);
        } else if (layoutId == R.layout.order_history_detail_fragment) {
            return OrderHistoryDetailFragmentBinding.bind(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty view array yields null rather than an index error; otherwise only the
        // first view is bound, and any further views are ignored.
        if (views == null || views.length == 0) {
            return null;
        }
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
