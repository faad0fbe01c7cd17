package com.renvodex.android.te2.user.util

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.viewmodel.ToolbarConfig
import com.renvodex.te2.core.util.darken
import com.trello.rxlifecycle3.LifecycleTransformer

import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Both schedulers are process-wide and shared by every transformer below, so swapping them, for
 * example in tests, affects every stream composed afterwards.
 */
object CommonUtil {
    private var subscribeScheduler = Schedulers.io()
    private var observeScheduler = AndroidSchedulers.mainThread()

    fun dismissKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // With nothing focused there is no window token to pass, so the keyboard is left alone.
        var view = activity.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
        }
    }

    /**
     * Does nothing if either argument is null or the activity has no support action bar.
     */
    fun applyToolbarConfig(toolbarConfig: ToolbarConfig?, activity: AppCompatActivity?) {
        toolbarConfig?.let {
            activity?.let { context ->
                val upButtonColor = toolbarConfig.toolbarTextColor
                // mutate() gives this drawable its own state, so the color filter does not tint
                // other users of the same resource.
                val upButton = ContextCompat.getDrawable(context, toolbarConfig.upButtonDrawable)!!.mutate()
                upButton.setColorFilter(upButtonColor, PorterDuff.Mode.SRC_ATOP)
                val supportActionBar = context.supportActionBar
                supportActionBar?.let { actionBar ->
                    actionBar.setHomeAsUpIndicator(upButton)
                    actionBar.setDisplayHomeAsUpEnabled(toolbarConfig.isUpButtonEnabled)
                    actionBar.elevation = toolbarConfig.toolbarElevation
                    val title = SpannableString(context.resources.getString(toolbarConfig.title))
                    // The span covers the whole title, so the title text uses the same color as
                    // the up button.
                    title.setSpan(ForegroundColorSpan(upButtonColor), 0, title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    actionBar.title = title
                    actionBar.setBackgroundDrawable(ColorDrawable(toolbarConfig.toolbarBackgroundColor))
                    // Colors are compared as packed ARGB ints. When the background is greater than
                    // the title-bar text color, the status bar uses the background itself with
                    // dark icons. Otherwise it uses a darkened shade.
                    if (toolbarConfig.toolbarBackgroundColor > context.resources.getColor(R.color.colorTitleBarText)) {
                        context.window.statusBarColor = toolbarConfig.toolbarBackgroundColor
                        // Assigning replaces any other system UI flags with only the
                        // light-status-bar flag.
                        context.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        context.window.statusBarColor = toolbarConfig.toolbarBackgroundColor.darken()
                    }
                }
            }
        }
    }

    /**
     * Makes the first occurrence of [textToLinkify] inside [builderWithText] clickable, running [linkAction] on click.
     */
    @JvmOverloads
    fun linkify(linkAction: Runnable, builderWithText: SpannableStringBuilder, textToLinkify: String, underlineLinks: Boolean = true): Spannable {
        val linkClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                linkAction.run()
            }
        }
        val builderString = builderWithText.toString()
        // Only the first occurrence is linked. When the text is absent, indexOf gives -1, no span
        // is set, and the builder comes back unchanged.
        val start = builderString.indexOf(textToLinkify)
        val end = start + textToLinkify.length
        if (start >= 0) {
            builderWithText.setSpan(linkClickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (!underlineLinks) {
                val noUnderlineSpan = object : UnderlineSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                // Added only when underlines are off. It turns off the underline that the link
                // span's default drawing turns on.
                builderWithText.setSpan(noUnderlineSpan, start, end, 0)
            }
        }
        // The builder passed in is changed in place and returned, not copied.
        return builderWithText
    }

    /**
     * Update the global schedulers for RxJava. These schedulers are used by the [.applyStreamSchedulers] and
     * [.applyStreamSchedulersToObservable] methods. They default to the io and android main thread schedulers.
     *
     * @param subscribeOn the scheduler to use in the subscribeOn portion of the RxJava stream.
     * @param observeOn   the scheduler to use in the observeOn portion of the RxJava stream.
     */
    fun setGlobalStreamSchedulers(subscribeOn: Scheduler, observeOn: Scheduler) {
        // Streams that already composed a transformer keep the schedulers that were current when
        // they did.
        this.subscribeScheduler = subscribeOn
        this.observeScheduler = observeOn
    }

    /**
     * Generic method to apply the proper schedulers for a RxJava Single transformer.
     *
     * @param <T> The type of the Single.
     * @return a [SingleTransformer] that will apply the appropriate schedulers to the Single.
     */
    fun <T> applyStreamSchedulers(): SingleTransformer<T, T> {
        return SingleTransformer { observable ->
            observable.subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
        }
    }

    /**
     * Generic method to apply the proper schedulers for a RxJava Observable transformer.
     *
     * @param <T> The type of the Observable.
     * @return an [ObservableTransformer] that will apply the appropriate schedulers to the Observable.
     */
    fun <T> applyStreamSchedulersToObservable(): ObservableTransformer<T, T> {
        return ObservableTransformer { observable ->
            observable.subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
        }
    }

    /**
     * Generic method to apply the proper schedulers for a RxJava Single transformer.
     *
     * @param lifecycleTransformer The lifecycle transformer.
     * @param <T>         The type of the Single.
     * @return a [SingleTransformer] that will apply the appropriate schedulers to the Single.
     */
    fun <T> applyStreamSchedulers(lifecycleTransformer: LifecycleTransformer<T>): SingleTransformer<T, T> {
        return SingleTransformer { observable ->
            observable.compose(lifecycleTransformer)
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
        }
    }

    /**
     * Generic method to apply the proper schedulers for a RxJava Observable transformer.
     *
     * @param lifecycleTransformer The lifecycle transformer.
     * @param <T>         The type of the Observable.
     * @return an [ObservableTransformer] that will apply the appropriate schedulers to the Observable.
     */
    fun <T> applyStreamSchedulersToObservable(lifecycleTransformer: LifecycleTransformer<T>): ObservableTransformer<T, T> {
        return ObservableTransformer { observable ->
            observable.compose(lifecycleTransformer)
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
        }
    }
}
