/*
 * Describes one carousel slide; Gson reads its call-to-action from the "cta" key.
 */
package io.te2.refapp.home

import com.google.gson.annotations.SerializedName

data class CarouselItem(
    val imageURL: String,
    val videoURL: String?,
    @SerializedName("cta")
    val adCtaBlock: AdCtaConfig?,
    val hideButton: Boolean?
)
