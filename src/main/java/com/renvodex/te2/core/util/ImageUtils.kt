package com.renvodex.te2.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import java.io.File

object ImageUtils {

    private const val ICONS_FOLDER = "icons"

    /** The image server, which the app sets at its start from its server address, as its other servers. */
    var imageServerUrl: String = ""

    /**
     * The full URL of an image at the given size. An absolute URL is returned as it is; a path (the
     * takeover theme's logo, sprites and icons) is resolved on the image server. Images are served at
     * their own size.
     */
    fun getFullThumborURL(imageURL: String?, width: Int = 0, height: Int = 0): String {
        val url = imageURL.orEmpty()
        return if (url.isEmpty() || url.contains("://")) url else imageServerUrl + url.removePrefix("/")
    }

    /** The density bucket of the screen, as image resolutions name it (MDPI ... XXXHDPI). */
    fun getDeviceDensity(context: Context): String {
        val density = context.resources.displayMetrics.density
        return when {
            density > 3.01 -> "XXXHDPI"
            density > 2.01 -> "XXHDPI"
            density > 1.51 -> "XHDPI"
            density > 1.01 -> "HDPI"
            else -> "MDPI"
        }
    }

    /**
     * The icon saved on the device under [key] (icons/<key, URL-encoded> in the app's files), as
     * a drawable, with its key; the drawable is null when none is saved.
     */
    fun loadDrawable(context: Context, key: String?): Pair<String?, Drawable?> {
        if (key.isNullOrEmpty()) return Pair(key, null)
        val file = File(File(context.filesDir, ICONS_FOLDER), Uri.encode(key))
        val bitmap = if (file.exists()) BitmapFactory.decodeFile(file.path) else null
        return Pair(key, bitmap?.let { BitmapDrawable(context.resources, it) })
    }

    /** Loads [url] into [imageView]; [placeholder] shows while it loads and when it fails. */
    fun loadImage(fragment: androidx.fragment.app.Fragment, url: String?, imageView: ImageView, @DrawableRes placeholder: Int) =
        loadImage(fragment.requireContext(), url, imageView, placeholder)

    fun loadImage(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholder: Int) {
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(placeholder)
            return
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    /** Loads [url] into [imageView] cropped to a circle, [placeholder] meanwhile, [error] on failure. */
    fun loadRoundedImage(context: Context, url: String?, imageView: ImageView, placeholder: Drawable?, @DrawableRes error: Int) {
        if (url.isNullOrEmpty()) {
            if (placeholder != null) imageView.setImageDrawable(placeholder) else imageView.setImageResource(error)
            return
        }
        val request = Glide.with(context).load(url).circleCrop().error(error)
        (if (placeholder != null) request.placeholder(placeholder) else request).into(imageView)
    }

    /** A copy of [bitmap] with its corners rounded by [radius] pixels. */
    fun roundCornerImage(bitmap: Bitmap, radius: Int): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        Canvas(output).drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        return output
    }
}
