/*
 * Holds only constants: each bindable name gets a fixed int, so binding code compares ints instead
 * of strings. Ids 1 to 30 follow the alphabetical order of the names, with uppercase sorting
 * first, which puts orderIDNumber before orderIdNumberError.
 */
package com.renvodex.android.te2.user;

/**
 * Integer ids for bindable properties, used in data-binding change notifications. The same numbers
 * map back to names in io.te2.defaults.DataBinderMapperImpl.InnerBrLookup, as in io.te2.poi.BR.
 */
public class BR {
  /**
   * 0 is the data-binding id meaning that every property changed.
   */
  public static final int _all = 0;

  /**
   * Ids start at 1 because 0 is taken by _all.
   */
  public static final int barcodeNumber = 1;

  public static final int currentPasswordError = 2;

  public static final int currentPasswordFocusChangedListener = 3;

  public static final int currentPasswordLabel = 4;

  public static final int currentPasswordShowHideToggleEnabled = 5;

  public static final int currentPasswordText = 6;

  public static final int delegate = 7;

  public static final int email = 8;

  public static final int emailError = 9;

  public static final int message = 10;

  public static final int newPasswordError = 11;

  public static final int newPasswordFocusChangedListener = 12;

  public static final int newPasswordLabel = 13;

  public static final int newPasswordShowHideToggleEnabled = 14;

  public static final int newPasswordText = 15;

  public static final int notificationMessage = 16;

  public static final int notificationTitle = 17;

  public static final int notificationType = 18;

  /**
   * This name and orderIdNumberError differ only in the case of the D, so they are separate ids,
   * 19 and 20.
   */
  public static final int orderIDNumber = 19;

  public static final int orderIdNumberError = 20;

  public static final int resetButtonEnabled = 21;

  public static final int resetButtonText = 22;

  public static final int showNotification = 23;

  public static final int showNotificationDismiss = 24;

  public static final int showNotificationNo = 25;

  public static final int showNotificationYes = 26;

  public static final int tooltipDisplayed = 27;

  public static final int validateTicketViewModel = 28;

  /**
   * Of all these ids, verification (29) is the only one that convertBrIdToString in this module's
   * DataBinderMapperImpl turns back into a name.
   */
  public static final int verification = 29;

  public static final int viewModel = 30;
}
