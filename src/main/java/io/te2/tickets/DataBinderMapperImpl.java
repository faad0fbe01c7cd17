/*
 * Maps layout ids to their binding classes for this module's two add-ticket layouts. Both
 * getDataBinder overloads resolve through the single-view one, and any other id yields null.
 */
package io.te2.tickets;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.te2.tickets.databinding.FragmentAddManualTicketBinding;
import io.te2.tickets.databinding.FragmentAddManualTicketLegacyBinding;

/** Mapper for this module's data-binding layouts: the two add-ticket forms. */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.fragment_add_manual_ticket) {
      return FragmentAddManualTicketBinding.bind(view);
    } else if (layoutId == R.layout.fragment_add_manual_ticket_legacy) {
      return FragmentAddManualTicketLegacyBinding.bind(view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only a single root view is handled: a null array, or one with zero or several views, gives
    // null.
    return views == null || views.length != 1 ? null : getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    // No tag resolves to a layout here; every tag gives 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding id has a name here; every id gives null.
    return null;
  }
}
