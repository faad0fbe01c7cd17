package com.renvodex.android.te2.maps.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renvodex.android.te2.maps.view.MapView
import com.renvodex.te2.core.model.Sticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Image loading of the map screens. */
object ImageUtils {

    /** Loads the image into the view, with the spinner shown until it has loaded or failed. */
    fun loadImage(activity: Activity, imageUrl: String, imageView: ImageView, spinner: View) {
        spinner.visibility = View.VISIBLE
        Glide.with(activity).load(imageUrl).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                spinner.visibility = View.GONE
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                spinner.visibility = View.GONE
                return false
            }
        }).into(imageView)
    }

    /** Downloads the sticker's image and hands the bitmap to the map, keyed by the sticker id. */
    suspend fun loadStickerBitmap(fragment: Fragment, mapView: MapView, sticker: Sticker) {
        val url = sticker.image?.url ?: return
        val id = sticker.id ?: return
        if (mapView.checkStickerMapContainsBitmap(id)) return
        val bitmap: Bitmap = withContext(Dispatchers.IO) {
            Glide.with(fragment).asBitmap().load(url).submit().get()
        }
        mapView.addBitmapToStickerMap(id, bitmap)
        mapView.invalidate()
    }
}
