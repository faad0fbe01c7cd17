/*
 * Holds the settings for a takeover animation: sprite source, count, size and speed ranges,
 * direction, duration, the logo and tagline shown afterwards, and the background color. Every
 * property is non-nullable, and its JSON key matches its name.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi resolves this type through the AnimationMetaJsonAdapter class
 * rather than by reflection.
 */
@JsonClass(generateAdapter = true, generator = "committed")
data class AnimationMeta(
    @Json(name = "spriteURL")
    val spriteURL: String,
    @Json(name = "numberOfSprites")
    val numberOfSprites: Int,
    @Json(name = "spriteMinSize")
    val spriteMinSize: Int,
    @Json(name = "spriteMaxSize")
    val spriteMaxSize: Int,
    @Json(name = "spriteMinSpeed")
    val spriteMinSpeed: Int,
    @Json(name = "spriteMaxSpeed")
    val spriteMaxSpeed: Int,
    @Json(name = "animationDirection")
    val animationDirection: String,
    @Json(name = "animationDurationMillis")
    val animationDurationMillis: Int,
    @Json(name = "postAnimationLogoURL")
    val postAnimationLogoURL: String,
    @Json(name = "postAnimationTagline")
    val postAnimationTagline: String,
    @Json(name = "animationSpan")
    val animationSpan: Int,
    @Json(name = "animationGrow")
    val animationGrow: Int,
    @Json(name = "animationSquash")
    val animationSquash: Int,
    @Json(name = "takeoverBackgroundColor")
    val takeoverBackgroundColor: String
)
