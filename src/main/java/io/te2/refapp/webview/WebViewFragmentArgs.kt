/*
 * Converts the fragment's single required URL argument between this data class and a Bundle or
 * SavedStateHandle. All three use the same key string that WebViewFragment.newInstance writes, so
 * each side reads what the other stores. Unlike the fragment's onCreate, which falls back to an
 * empty string, both factory methods reject a missing key or a null value with
 * IllegalArgumentException.
 */
package io.te2.refapp.webview

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Type-safe holder for the arguments passed to [WebViewFragment].
 */
internal data class WebViewFragmentArgs(
  public val KEYURLTOLOAD: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("KEY_URL_TO_LOAD", this.KEYURLTOLOAD)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("KEY_URL_TO_LOAD", this.KEYURLTOLOAD)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
      val __keyUrlToLoad : String?
      if (bundle.containsKey("KEY_URL_TO_LOAD")) {
        __keyUrlToLoad = bundle.getString("KEY_URL_TO_LOAD")
        if (__keyUrlToLoad == null) {
          throw IllegalArgumentException("Argument \"KEY_URL_TO_LOAD\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"KEY_URL_TO_LOAD\" is missing and does not have an android:defaultValue")
      }
      // Both throwing branches have been passed by this point, so the value is non-null here.
      return WebViewFragmentArgs(__keyUrlToLoad)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
      val __keyUrlToLoad : String?
      if (savedStateHandle.contains("KEY_URL_TO_LOAD")) {
        // The value is read without a type check, so a non-String value stored under this key
        // would fail at this point.
        __keyUrlToLoad = savedStateHandle["KEY_URL_TO_LOAD"]
        if (__keyUrlToLoad == null) {
          throw IllegalArgumentException("Argument \"KEY_URL_TO_LOAD\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"KEY_URL_TO_LOAD\" is missing and does not have an android:defaultValue")
      }
      return WebViewFragmentArgs(__keyUrlToLoad)
    }
  }
}
