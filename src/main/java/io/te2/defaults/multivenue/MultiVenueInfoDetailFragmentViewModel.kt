/*
 * Chooses the header image URL for the brand detail screen and publishes it through one LiveData
 * that every call rewrites and returns.
 */
package io.te2.defaults.multivenue

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.util.ImageUtils
import io.te2.defaults.multivenue.model.BrandInfo

class MultiVenueInfoDetailFragmentViewModel(application: Application) : AndroidViewModel(application) {

    private val imageUrlLiveData: MutableLiveData<String> = MutableLiveData()

    // Picks the first section's image matching the device density, otherwise its last image
    fun getImageUrlLiveData(info: BrandInfo): LiveData<String> {
        var imageUrl: String? = null
        // Only the first section's images are searched, so sections must not be empty.
        val multiVenueImageUrls = info.sections[0].images
        if (multiVenueImageUrls != null) {
            // Example: images mdpi, xhdpi, xxhdpi on an xhdpi device stop at xhdpi; on an hdpi
            // device the loop ends with the xxhdpi src.
            for (ii in multiVenueImageUrls) {
                imageUrl = ii.src
                if (ii.resolution == ImageUtils.getDeviceDensity(this.getApplication())) {
                    break
                }
            }
        }
        // postValue delivers on the main thread later; an empty list posts null.
        imageUrlLiveData.postValue(imageUrl)
        return imageUrlLiveData
    }
}
