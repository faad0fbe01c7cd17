/*
 * Resolves the eleven views of te2_user_fragment_ref_sign_up: the dob, email, first-name,
 * last-name, password, phone and homePark inputs, plus the two text views. It keeps them with the
 * root in final fields. inflate turns the layout into a view tree without having the inflater
 * attach it, then hands the tree to bind. bind looks the views up in a fixed order and builds the
 * binding only when every one of them is found.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.form.FormEditText;

/**
 * Binds te2_user_fragment_ref_sign_up, the sign-up form. The root must be a ConstraintLayout.
 */
public final class Te2UserFragmentRefSignUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText dobTextInputEditText;

  @NonNull
  public final TextInputLayout dobTextInputLayout;

  @NonNull
  public final TextInputEditText emailEditText;

  /**
   * firstNameEditText and lastNameEditText are FormEditText, unlike the other edit texts here,
   * which are TextInputEditText.
   */
  @NonNull
  public final FormEditText firstNameEditText;

  /**
   * homeParkInput is the only input whose edit text is not bound here; only its layout can be
   * reached through this binding.
   */
  @NonNull
  public final TextInputLayout homeParkInput;

  @NonNull
  public final FormEditText lastNameEditText;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputEditText phoneTextInputEditText;

  @NonNull
  public final TextInputLayout phoneTextInputLayout;

  @NonNull
  public final TextView signUpSignInText;

  @NonNull
  public final TextView termsAndConditionsText;

  private Te2UserFragmentRefSignUpBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText dobTextInputEditText, @NonNull TextInputLayout dobTextInputLayout, @NonNull TextInputEditText emailEditText, @NonNull FormEditText firstNameEditText, @NonNull TextInputLayout homeParkInput, @NonNull FormEditText lastNameEditText, @NonNull TextInputEditText passwordEditText, @NonNull TextInputEditText phoneTextInputEditText, @NonNull TextInputLayout phoneTextInputLayout, @NonNull TextView signUpSignInText, @NonNull TextView termsAndConditionsText) {
    this.rootView = rootView;
    this.dobTextInputEditText = dobTextInputEditText;
    this.dobTextInputLayout = dobTextInputLayout;
    this.emailEditText = emailEditText;
    this.firstNameEditText = firstNameEditText;
    this.homeParkInput = homeParkInput;
    this.lastNameEditText = lastNameEditText;
    this.passwordEditText = passwordEditText;
    this.phoneTextInputEditText = phoneTextInputEditText;
    this.phoneTextInputLayout = phoneTextInputLayout;
    this.signUpSignInText = signUpSignInText;
    this.termsAndConditionsText = termsAndConditionsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Te2UserFragmentRefSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout parameters from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Te2UserFragmentRefSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout parameters without adding it;
    // the explicit addView then attaches it, so attachToParent true with a null parent fails on
    // that call.
    View root = inflater.inflate(R.layout.te2_user_fragment_ref_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Te2UserFragmentRefSignUpBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. For example, if emailEditText and
    // phoneTextInputLayout are both absent, the exception names emailEditText's id, since that
    // search comes earlier.
    missingId: {
      id = R.id.dobTextInputEditText;
      TextInputEditText dobTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (dobTextInputEditText == null) {
        break missingId;
      }

      id = R.id.dobTextInputLayout;
      TextInputLayout dobTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dobTextInputLayout == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      FormEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.homeParkInput;
      TextInputLayout homeParkInput = ViewBindings.findChildViewById(rootView, id);
      if (homeParkInput == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      FormEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.phoneTextInputEditText;
      TextInputEditText phoneTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextInputEditText == null) {
        break missingId;
      }

      id = R.id.phoneTextInputLayout;
      TextInputLayout phoneTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signUpSignInText;
      TextView signUpSignInText = ViewBindings.findChildViewById(rootView, id);
      if (signUpSignInText == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsText;
      TextView termsAndConditionsText = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsText == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast throws ClassCastException when the
      // root is not a ConstraintLayout.
      return new Te2UserFragmentRefSignUpBinding((ConstraintLayout) rootView, dobTextInputEditText, dobTextInputLayout, emailEditText, firstNameEditText, homeParkInput, lastNameEditText, passwordEditText, phoneTextInputEditText, phoneTextInputLayout, signUpSignInText, termsAndConditionsText);
    }
    // getResourceName gives the package-qualified name of the id, so the message shows the
    // layout's id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
