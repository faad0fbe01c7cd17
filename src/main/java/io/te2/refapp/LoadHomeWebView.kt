/*
 * Rewrites the URL through Ref.ObjectRef holders, so the fetched token and the final URL stay in
 * the caller's variables. Placeholders are replaced in a fixed order before a back-stack fragment
 * transaction is committed. Any exception is logged instead of thrown.
 */
package io.te2.refapp

import android.location.Location
import com.solleto.home.HomeWebViewFragment
import io.te2.defaults.BaseApplication
import kotlin.jvm.internal.Ref
import timber.log.Timber

// Fills the environment, token and coordinate placeholders of the URL, then shows it in a HomeWebViewFragment.
internal suspend fun loadHomeWebView(
  authToken: Ref.ObjectRef<String?>,
  baseApplication: BaseApplication,
  url: Ref.ObjectRef<String>,
  envPlaceholder: String,
  env: String,
  qaEnv: String,
  stageEnv: String,
  jwtPlaceholder: String,
  latPlaceholder: String,
  location: Location?,
  noneValue: String,
  longPlaceholder: String,
  title: String,
  activity: NavigationActivity
) {
  try {
    // The token is fetched only when the holder is empty; if fetchToken returns null, the JWT
    // placeholder later becomes an empty string.
    if (authToken.element == null) {
      authToken.element = baseApplication.fetchToken()
    }
    if (url.element.contains(envPlaceholder)) {
      // Only the QA and stage environments are written into the URL. For example, env equal to
      // stageEnv replaces the placeholder with its value, while any other env removes the
      // placeholder.
      url.element = if (env == qaEnv || env == stageEnv) {
        url.element.replace(
          envPlaceholder,
          env
        )
      } else {
        url.element.replace(envPlaceholder, "")
      }
    }

    if (url.element.contains(jwtPlaceholder)) {
      url.element = if (authToken.element == null) {
        url.element.replace(jwtPlaceholder, "")
      } else {
        url.element.replace(jwtPlaceholder, authToken.element!!)
      }
    }

    // Without a location, both coordinates become noneValue rather than being removed.
    if (url.element.contains(latPlaceholder)) {
      url.element = if (location != null) {
        url.element.replace(latPlaceholder, location.latitude.toString())
      } else {
        url.element.replace(latPlaceholder, noneValue)
      }
    }

    if (url.element.contains(longPlaceholder)) {
      url.element = if (location != null) {
        url.element.replace(longPlaceholder, location.longitude.toString())
      } else {
        url.element.replace(longPlaceholder, noneValue)
      }
    }
    val webViewFragment = HomeWebViewFragment.newInstance(
      url.element,
      title
    )
    activity.supportFragmentManager.beginTransaction().apply {
      setCustomAnimations(
        io.te2.defaults.R.anim.slide_in_right,
        io.te2.defaults.R.anim.fade_out_anim,
        0,
        io.te2.defaults.R.anim.slide_out_right
      )
      // The back-stack entry lets Back pop the web view and restore the replaced fragment, using
      // the slide_out_right pop animation.
      addToBackStack("HomeFragment")
      replace(R.id.container, webViewFragment)
      commit()
    }
  } catch (e: Exception) {
    Timber.e(e, "error in openHomeWebView()")
  }
}
