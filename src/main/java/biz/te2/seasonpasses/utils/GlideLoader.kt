package biz.te2.seasonpasses.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Loads the venue's images (their URLs come from the venue details); nothing is loaded once the screen has gone. */
object GlideLoader {

    interface GlideCallback {
        fun onLoadResource(resource: Drawable)

        /** Called with no message: the placeholder stays. */
        fun onLoadFailed(html: Spanned?)
    }

    fun load(context: Context?, imageView: ImageView, url: String) {
        Glide.with(context ?: return).load(url).into(imageView)
    }

    /** Shows the placeholder until the image is loaded, then hands the image to the callback. */
    fun load(context: Context?, imageView: ImageView, url: String, placeholder: Int, callback: GlideCallback) {
        imageView.setImageResource(placeholder)
        Glide.with(context ?: return).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback.onLoadResource(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.onLoadFailed(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
