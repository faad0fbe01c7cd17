/*
 * Binds the legacy manual ticket layout to an AddTicketObservable, with order id and email fields
 * only and no barcode field. Required views are found through FragmentAddManualTicketBinding.find,
 * so a missing one throws at bind time. setViewModel registers the observable in slot 0 and
 * attaches its watchers and focus listeners. Changes it reports mark the binding dirty.
 * executeBindings then clears the flag and pushes the values and errors. The server error text and
 * icon bound here carry the same ids that submitTicket looks up to show them.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputLayout;

import io.te2.tickets.R;
import io.te2.tickets.addTickets.AddTicketViewModel;

/**
 * Binds the fragment_add_manual_ticket_legacy layout to its viewModel: order id and email show
 * the observable's values and errors, and write back through its text watchers and focus listeners.
 */
public class FragmentAddManualTicketLegacyBinding extends ViewDataBinding {
  @NonNull
  public final Button addTicketBtn;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextView instructionText;

  @NonNull
  public final EditText orderId;

  @NonNull
  public final TextInputLayout orderIdInputLayout;

  @NonNull
  public final TextView serverErrorText;

  @NonNull
  public final ImageView serverErrorTextIcon;

  @NonNull
  public final TextView verifyEmailText;

  @Nullable
  private AddTicketViewModel.AddTicketObservable mViewModel;

  /**
   * True from the start so the first pending rebind copies the observable's state.
   */
  private boolean dirty = true;

  private FragmentAddManualTicketLegacyBinding(@NonNull View root) {
    // One observed slot, index 0, matching the updateRegistration call in setViewModel.
    super(null, root, 1);
    // Unlike the non-legacy binding, the root is never cast, so its view type is not checked here.
    addTicketBtn = FragmentAddManualTicketBinding.find(root, R.id.add_ticket_btn);
    email = FragmentAddManualTicketBinding.find(root, R.id.email);
    emailInputLayout = FragmentAddManualTicketBinding.find(root, R.id.emailInputLayout);
    instructionText = FragmentAddManualTicketBinding.find(root, R.id.instruction_text);
    orderId = FragmentAddManualTicketBinding.find(root, R.id.order_Id);
    orderIdInputLayout = FragmentAddManualTicketBinding.find(root, R.id.orderIdInputLayout);
    serverErrorText = FragmentAddManualTicketBinding.find(root, R.id.server_error_text);
    serverErrorTextIcon = FragmentAddManualTicketBinding.find(root, R.id.server_error_text_icon);
    verifyEmailText = FragmentAddManualTicketBinding.find(root, R.id.verify_email_text);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static FragmentAddManualTicketLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to the parent after inflation, which throws when
    // the parent is null.
    View root = inflater.inflate(R.layout.fragment_add_manual_ticket_legacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddManualTicketLegacyBinding bind(@NonNull View root) {
    return new FragmentAddManualTicketLegacyBinding(root);
  }

  public void setViewModel(@Nullable AddTicketViewModel.AddTicketObservable viewModel) {
    // Points slot 0 at the new observable, so its property changes reach onFieldChange.
    updateRegistration(0, viewModel);
    // Repeating the same observable is skipped. A new one replaces the focus listeners and adds
    // its text watchers to the fields.
    if (viewModel != null && viewModel != mViewModel) {
      email.addTextChangedListener(viewModel.getEmailTextWatcher());
      email.setOnFocusChangeListener(viewModel.getEmailFocusListener());
      orderId.addTextChangedListener(viewModel.getOrderIdNumberTextWatcher());
      // The order id watcher gets no initial call here, so text already in the field reaches the
      // observable only after an edit.
      orderId.setOnFocusChangeListener(viewModel.getOrderIdNumberFocusListener());
    }
    mViewModel = viewModel;
    // Marks dirty and requests a rebind to show the new observable's state.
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
    // Any reported property change marks every view for refresh; returning true requests the
    // rebind.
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
    // Reset before reading so a change raised during these updates schedules another pass.
    dirty = false;
    AddTicketViewModel.AddTicketObservable viewModel = mViewModel;
    if (viewModel == null) {
      return;
    }
    // setText skips unchanged text, which keeps the watchers from echoing each rebind back into
    // the observable.
    TextViewBindingAdapter.setText(email, viewModel.getEmail());
    TextViewBindingAdapter.setText(orderId, viewModel.getOrderIDNumber());
    // Null errors clear the messages, so a valid field shows none.
    emailInputLayout.setError(viewModel.getEmailError());
    orderIdInputLayout.setError(viewModel.getOrderIdNumberError());
  }
}
