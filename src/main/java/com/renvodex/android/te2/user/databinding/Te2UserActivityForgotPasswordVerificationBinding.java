/*
 * Pushes a ForgotPasswordVerificationViewModel into the verification screen's views. The
 * constructor finds the views and marks everything dirty, and setVerification registers the model
 * as observed field 0. Any change to the model or to its properties sets bit 0 of mDirtyFlags and
 * requests a rebind. executeBindings then reads and clears the flags under the lock and copies the
 * message, the notification texts and the visibility of the three notification buttons from the
 * model. The overlay and the notification layout are passed to fadeInVisibility and
 * slideUpVisibility, with the notification type and the show flag respectively.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.renvodex.android.te2.user.BR;
import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.view.PasswordTooltipView;
import com.renvodex.android.te2.user.viewmodel.ForgotPasswordVerificationViewModel;
import com.renvodex.android.te2.user.viewmodel.ForgotPasswordVerificationViewModelKt;
import com.renvodex.te2.core.form.FormEditText;
import com.renvodex.te2.core.form.FormTextInputLayout;

/**
 * Data binding of te2_user_activity_forgot_password_verification with its variable
 * "verification": the message, and the notification card whose title, message, buttons and
 * visibility follow the view model's notification type.
 */
public class Te2UserActivityForgotPasswordVerificationBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final FormTextInputLayout otpTextInputLayout;

  @NonNull
  public final FormTextInputLayout passwordTextInputLayout;

  @NonNull
  public final FormEditText passwordEditText;

  @NonNull
  public final PasswordTooltipView tooltip;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView resendTextView;

  @NonNull
  public final View overlay;

  @NonNull
  public final View notificationLayout;

  @NonNull
  public final TextView notificationTitleTextView;

  @NonNull
  public final TextView notificationMessageTextView;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final Button notificationYesButton;

  @NonNull
  public final Button notificationNoButton;

  @Nullable
  private ForgotPasswordVerificationViewModel mVerification;

  /**
   * Bit 0: the view model or one of its properties changed since the last executeBindings.
   */
  private long mDirtyFlags = 1L;

  public Te2UserActivityForgotPasswordVerificationBinding(@Nullable Object bindingComponent,
      @NonNull View root) {
    // The 1 is the count of observed local fields; only field 0, the view model, is tracked.
    super(bindingComponent, root, 1);
    this.toolbar = root.findViewById(R.id.toolbar);
    this.messageTextView = root.findViewById(R.id.messageTextView);
    this.otpTextInputLayout = root.findViewById(R.id.otpTextInputLayout);
    this.passwordTextInputLayout = root.findViewById(R.id.passwordTextInputLayout);
    this.passwordEditText = root.findViewById(R.id.passwordEditText);
    this.tooltip = root.findViewById(R.id.tooltip);
    this.submitButton = root.findViewById(R.id.submitButton);
    this.resendTextView = root.findViewById(R.id.resendTextView);
    this.overlay = root.findViewById(R.id.overlay);
    this.notificationLayout = root.findViewById(R.id.notificationLayout);
    this.notificationTitleTextView = root.findViewById(R.id.notificationTitleTextView);
    this.notificationMessageTextView = root.findViewById(R.id.notificationMessageTextView);
    this.dismissButton = root.findViewById(R.id.dismissButton);
    this.notificationYesButton = root.findViewById(R.id.notificationYesButton);
    this.notificationNoButton = root.findViewById(R.id.notificationNoButton);
    // Tags the root so that the binding can later be found from the view; invalidateAll then
    // schedules the first bind.
    setRootTag(root);
    invalidateAll();
  }

  public void setVerification(@Nullable ForgotPasswordVerificationViewModel verification) {
    // Registering before the field is assigned moves the property-change observer from the old
    // model to the new one, or drops it when verification is null.
    updateRegistration(0, verification);
    this.mVerification = verification;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    // Tells observers of this binding that its verification variable changed, then schedules
    // executeBindings.
    notifyPropertyChanged(BR.verification);
    super.requestRebind();
  }

  @Nullable
  public ForgotPasswordVerificationViewModel getVerification() {
    return mVerification;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returning false for any other id tells the caller that this layout has no such variable.
    if (BR.verification == variableId) {
      setVerification((ForgotPasswordVerificationViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Stays true from any change until executeBindings clears the flags.
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any change on the view model, whatever its fieldId, marks the whole binding dirty; returning
    // true asks the framework to rebind.
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Reading and zeroing the flags in one step means that a change arriving during binding sets
    // the bit again and triggers another pass, instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ForgotPasswordVerificationViewModel verification = mVerification;
    // With a null model the views keep whatever they last showed.
    if ((dirtyFlags & 1L) == 0 || verification == null) {
      return;
    }
    messageTextView.setText(verification.getMessage());
    notificationTitleTextView.setText(verification.getNotificationTitle());
    notificationMessageTextView.setText(verification.getNotificationMessage());
    // Each button is VISIBLE when its flag is true and GONE otherwise, so hidden buttons take no
    // space in the card.
    notificationYesButton.setVisibility(verification.isShowNotificationYes() ? View.VISIBLE : View.GONE);
    notificationNoButton.setVisibility(verification.isShowNotificationNo() ? View.VISIBLE : View.GONE);
    dismissButton.setVisibility(verification.isShowNotificationDismiss() ? View.VISIBLE : View.GONE);
    ForgotPasswordVerificationViewModelKt.fadeInVisibility(overlay, verification.getNotificationType());
    ForgotPasswordVerificationViewModelKt.slideUpVisibility(notificationLayout, verification.isShowNotification());
  }
}
