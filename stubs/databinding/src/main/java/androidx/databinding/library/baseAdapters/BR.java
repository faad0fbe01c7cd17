package androidx.databinding.library.baseAdapters;

/**
 * Part of the data-binding stand-in (the classes its compiler generates into the app): the ids of
 * the bindable properties that the app's code notifies through this BR, with the numbers of the
 * committed io.te2.poi.BR.
 */
public class BR {
  public static final int _all = 0;

  public static final int barcodeNumber = 1;

  public static final int email = 8;

  public static final int orderIdNumberError = 20;
}
