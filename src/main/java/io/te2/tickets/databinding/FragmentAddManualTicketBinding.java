/*
 * Inflates or wraps the manual ticket layout, looks up its required child views, and keeps the
 * order id, email and barcode fields and two input errors in step with an AddTicketObservable.
 * setViewModel registers the observable in slot 0, hooks its text watchers and focus listeners to
 * the fields, and marks the binding dirty. Each property change reported through that registration
 * lands in onFieldChange and marks it dirty again. executeBindings, run by the data binding
 * framework after requestRebind, clears the flag and copies values and errors into the views. With
 * no observable set it only clears the flag.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import io.te2.tickets.R;
import io.te2.tickets.addTickets.AddTicketViewModel;

/**
 * Binds the fragment_add_manual_ticket layout to its viewModel: the fields show the observable's
 * values and errors, and write back through its text watchers and focus listeners.
 */
public class FragmentAddManualTicketBinding extends ViewDataBinding {
  @NonNull
  public final Button addTicketBtn;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final EditText orderId;

  @NonNull
  public final TextInputLayout orderIdInputLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final EditText ticketBarcodeEditText;

  @Nullable
  private AddTicketViewModel.AddTicketObservable mViewModel;

  /**
   * Starts true so the first executeBindings pushes the observable's values; hasPendingBindings
   * reports it to the framework.
   */
  private boolean dirty = true;

  private FragmentAddManualTicketBinding(@NonNull View root) {
    // The last argument reserves one observed-field slot, index 0, which setViewModel fills
    // through updateRegistration.
    super(null, root, 1);
    addTicketBtn = find(root, R.id.add_ticket_btn);
    email = find(root, R.id.email);
    emailInputLayout = find(root, R.id.emailInputLayout);
    loadingContainer = find(root, R.id.loading_container);
    orderId = find(root, R.id.order_Id);
    orderIdInputLayout = find(root, R.id.orderIdInputLayout);
    // The root itself is the scroll view, so a layout whose root is of another type fails here
    // with ClassCastException.
    scrollView = (ScrollView) root;
    ticketBarcodeEditText = find(root, R.id.ticket_barcode_edit_text);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Returns the child with this id or throws NullPointerException naming the resource, so a layout
   * lacking any required view fails at bind time. T is inferred from the assignment target, so a
   * view of the wrong type fails there with ClassCastException. The legacy binding calls this
   * helper as well.
   */
  static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @NonNull
  public static FragmentAddManualTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; adding is done
    // below, and asking to attach with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_add_manual_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddManualTicketBinding bind(@NonNull View root) {
    return new FragmentAddManualTicketBinding(root);
  }

  public void setViewModel(@Nullable AddTicketViewModel.AddTicketObservable viewModel) {
    // Moves slot 0 to the new observable; with null the slot observes nothing and executeBindings
    // will skip the views.
    updateRegistration(0, viewModel);
    // The identity check means setting the same observable twice adds nothing. Focus listeners
    // replace the previous ones, while text watchers are added to any already on the field.
    if (viewModel != null && viewModel != mViewModel) {
      email.addTextChangedListener(viewModel.getEmailTextWatcher());
      email.setOnFocusChangeListener(viewModel.getEmailFocusListener());
      orderId.addTextChangedListener(viewModel.getOrderIdNumberTextWatcher());
      // Feeds the order id watcher the field's current text once, so the observable sees text
      // present before any edit; the other fields get no such call.
      viewModel.getOrderIdNumberTextWatcher().afterTextChanged(orderId.getText());
      orderId.setOnFocusChangeListener(viewModel.getOrderIdNumberFocusListener());
      ticketBarcodeEditText.addTextChangedListener(viewModel.getBarcodeTextWatcher());
      ticketBarcodeEditText.setOnFocusChangeListener(viewModel.getBarcodeNumberFocusListener());
    }
    mViewModel = viewModel;
    // Schedules a rebind so the views show the new observable's values, or stay as they are when
    // it is null.
    invalidateAll();
  }

  @Nullable
  public AddTicketViewModel.AddTicketObservable getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning true tells the framework the change matters, so it schedules executeBindings.
    dirty = true;
    return true;
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }

  @Override
  protected void executeBindings() {
    // Cleared before reading, so a change fired while the views are updated marks the binding
    // dirty again.
    dirty = false;
    AddTicketViewModel.AddTicketObservable viewModel = mViewModel;
    if (viewModel == null) {
      return;
    }
    // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged, so a
    // rebind does not re-trigger the watchers with the same value or move the cursor.
    TextViewBindingAdapter.setText(email, viewModel.getEmail());
    TextViewBindingAdapter.setText(orderId, viewModel.getOrderIDNumber());
    TextViewBindingAdapter.setText(ticketBarcodeEditText, viewModel.getBarcodeNumber());
    // A null error clears the message shown under the field.
    emailInputLayout.setError(viewModel.getEmailError());
    orderIdInputLayout.setError(viewModel.getOrderIdNumberError());
  }
}
