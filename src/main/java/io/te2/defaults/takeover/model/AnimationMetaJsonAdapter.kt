/*
 * Converts AnimationMeta to and from a JSON object for Moshi. fromJson accepts keys in any order,
 * matching each against a fixed name table by index and holding values in nullable locals; it then
 * builds the object and throws if any key is absent. toJson writes all fourteen keys in a fixed
 * order. One String adapter and one Int adapter come from the Moshi instance given to the
 * constructor, and every call reuses them.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The single Moshi constructor parameter is what lets Moshi instantiate this class when it looks
 * up the adapter for AnimationMeta.
 */
class AnimationMetaJsonAdapter(moshi: Moshi) : JsonAdapter<AnimationMeta>() {
  /**
   * The position of each name is the index that selectName returns, and the branch numbers in
   * fromJson depend on it. For example, "animationSpan" sits at position 10 and so reaches branch
   * 10. If this list is reordered without renumbering those branches, values land in the wrong
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("spriteURL", "numberOfSprites",
      "spriteMinSize", "spriteMaxSize", "spriteMinSpeed", "spriteMaxSpeed", "animationDirection",
      "animationDurationMillis", "postAnimationLogoURL", "postAnimationTagline", "animationSpan",
      "animationGrow", "animationSquash", "takeoverBackgroundColor")

  /**
   * Serves all five String properties. The trailing "spriteURL" is only the label passed to Moshi
   * with this lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "spriteURL")

  /**
   * Serves all nine Int properties. Its fromJson result is typed Int?, so every read still goes
   * through the null check.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "numberOfSprites")

  /**
   * Each local starts null to mean "not seen yet". If a key appears twice, the later value
   * overwrites the earlier one, so the last occurrence wins.
   */
  override fun fromJson(reader: JsonReader): AnimationMeta {
    var spriteURL: String? = null
    var numberOfSprites: Int? = null
    var spriteMinSize: Int? = null
    var spriteMaxSize: Int? = null
    var spriteMinSpeed: Int? = null
    var spriteMaxSpeed: Int? = null
    var animationDirection: String? = null
    var animationDurationMillis: Int? = null
    var postAnimationLogoURL: String? = null
    var postAnimationTagline: String? = null
    var animationSpan: Int? = null
    var animationGrow: Int? = null
    var animationSquash: Int? = null
    var takeoverBackgroundColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index from options, or -1 for a name not in the table.
      when (reader.selectName(options)) {
        // A key that is present but set to JSON null fails here at once with unexpectedNull. It is
        // never treated as if the key were missing.
        0 -> spriteURL = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spriteURL",
            "spriteURL", reader)
        1 -> numberOfSprites = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "numberOfSprites", "numberOfSprites", reader)
        2 -> spriteMinSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "spriteMinSize", "spriteMinSize", reader)
        3 -> spriteMaxSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "spriteMaxSize", "spriteMaxSize", reader)
        4 -> spriteMinSpeed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "spriteMinSpeed", "spriteMinSpeed", reader)
        5 -> spriteMaxSpeed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "spriteMaxSpeed", "spriteMaxSpeed", reader)
        6 -> animationDirection = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "animationDirection", "animationDirection", reader)
        7 -> animationDurationMillis = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "animationDurationMillis", "animationDurationMillis", reader)
        8 -> postAnimationLogoURL = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "postAnimationLogoURL", "postAnimationLogoURL", reader)
        9 -> postAnimationTagline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "postAnimationTagline", "postAnimationTagline", reader)
        10 -> animationSpan = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("animationSpan",
            "animationSpan", reader)
        11 -> animationGrow = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("animationGrow",
            "animationGrow", reader)
        12 -> animationSquash = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "animationSquash", "animationSquash", reader)
        13 -> takeoverBackgroundColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "takeoverBackgroundColor", "takeoverBackgroundColor", reader)
        else -> {
          // When selectName returns -1, the name has not been consumed. skipName must therefore
          // run before skipValue, or the reader would stay on the name. Because of this, an input
          // such as {"extra":1} alongside the real keys is ignored rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Closes the object only after every key has been consumed, leaving the reader just past it
    // for any enclosing parse.
    reader.endObject()
    // Missing keys are checked in constructor-argument order, so only the first absent one is
    // reported. For example, an object lacking both spriteURL and animationSquash fails on
    // spriteURL.
    return AnimationMeta(
        spriteURL = spriteURL ?: throw Util.missingProperty("spriteURL", "spriteURL", reader),
        numberOfSprites = numberOfSprites ?: throw Util.missingProperty("numberOfSprites",
            "numberOfSprites", reader),
        spriteMinSize = spriteMinSize ?: throw Util.missingProperty("spriteMinSize",
            "spriteMinSize", reader),
        spriteMaxSize = spriteMaxSize ?: throw Util.missingProperty("spriteMaxSize",
            "spriteMaxSize", reader),
        spriteMinSpeed = spriteMinSpeed ?: throw Util.missingProperty("spriteMinSpeed",
            "spriteMinSpeed", reader),
        spriteMaxSpeed = spriteMaxSpeed ?: throw Util.missingProperty("spriteMaxSpeed",
            "spriteMaxSpeed", reader),
        animationDirection = animationDirection ?: throw Util.missingProperty("animationDirection",
            "animationDirection", reader),
        animationDurationMillis = animationDurationMillis ?: throw Util.missingProperty(
            "animationDurationMillis", "animationDurationMillis", reader),
        postAnimationLogoURL = postAnimationLogoURL ?: throw Util.missingProperty(
            "postAnimationLogoURL", "postAnimationLogoURL", reader),
        postAnimationTagline = postAnimationTagline ?: throw Util.missingProperty(
            "postAnimationTagline", "postAnimationTagline", reader),
        animationSpan = animationSpan ?: throw Util.missingProperty("animationSpan",
            "animationSpan", reader),
        animationGrow = animationGrow ?: throw Util.missingProperty("animationGrow",
            "animationGrow", reader),
        animationSquash = animationSquash ?: throw Util.missingProperty("animationSquash",
            "animationSquash", reader),
        takeoverBackgroundColor = takeoverBackgroundColor ?: throw Util.missingProperty(
            "takeoverBackgroundColor", "takeoverBackgroundColor", reader)
    )
  }

  /**
   * A null value throws rather than writing JSON null. Callers that need null output must use the
   * nullSafe wrapper, as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: AnimationMeta?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Key order here is fixed and independent of the input order. A round trip therefore keeps the
    // values but drops unknown keys and any original ordering.
    writer.beginObject()
    writer.name("spriteURL")
    stringAdapter.toJson(writer, value_.spriteURL)
    writer.name("numberOfSprites")
    intAdapter.toJson(writer, value_.numberOfSprites)
    writer.name("spriteMinSize")
    intAdapter.toJson(writer, value_.spriteMinSize)
    writer.name("spriteMaxSize")
    intAdapter.toJson(writer, value_.spriteMaxSize)
    writer.name("spriteMinSpeed")
    intAdapter.toJson(writer, value_.spriteMinSpeed)
    writer.name("spriteMaxSpeed")
    intAdapter.toJson(writer, value_.spriteMaxSpeed)
    writer.name("animationDirection")
    stringAdapter.toJson(writer, value_.animationDirection)
    writer.name("animationDurationMillis")
    intAdapter.toJson(writer, value_.animationDurationMillis)
    writer.name("postAnimationLogoURL")
    stringAdapter.toJson(writer, value_.postAnimationLogoURL)
    writer.name("postAnimationTagline")
    stringAdapter.toJson(writer, value_.postAnimationTagline)
    writer.name("animationSpan")
    intAdapter.toJson(writer, value_.animationSpan)
    writer.name("animationGrow")
    intAdapter.toJson(writer, value_.animationGrow)
    writer.name("animationSquash")
    intAdapter.toJson(writer, value_.animationSquash)
    writer.name("takeoverBackgroundColor")
    stringAdapter.toJson(writer, value_.takeoverBackgroundColor)
    writer.endObject()
  }

  /**
   * 35 is the exact length of "GeneratedJsonAdapter(AnimationMeta)": 21 for the prefix, 13 for the
   * type name and 1 for the closing parenthesis. The builder therefore never has to grow.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("AnimationMeta").append(')')
  }
}
