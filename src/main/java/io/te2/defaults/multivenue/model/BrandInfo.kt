/*
 * Parcelable model passed as a fragment argument: a header Info plus a list of Info sections.
 */
package io.te2.defaults.multivenue.model

import android.os.Parcelable
import com.renvodex.te2.core.model.Image
import kotlinx.parcelize.Parcelize

/**
 * Holds brand info
 */
@Parcelize
data class BrandInfo(val info: Info, val sections: List<Info>) : Parcelable {

    /**
     * images defaults to empty, so the image search finds nothing and yields null.
     */
    @Parcelize
    data class Info(var title: String? = null, var images: List<Image> = listOf(), var description: String? = null) : Parcelable
}
