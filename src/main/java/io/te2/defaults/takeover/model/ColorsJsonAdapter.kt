/*
 * Converts Colors to and from a JSON object by hand, running all eight fields through one shared
 * String adapter. fromJson reads keys in any order into nullable locals and builds Colors only
 * after the closing brace, so a missing key is reported once the whole object has been consumed.
 * toJson writes the keys in one fixed order and rejects a null Colors instead of writing JSON
 * null.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ColorsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Colors>() {
  /**
   * Each name's position in this list is the number selectName returns in fromJson, so reordering
   * the list means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("primary",
      "secondary", "nav", "accent", "canvas", "card", "textPrimary",
      "textSecondary")

  /**
   * A single String adapter is reused for every field, even though it was requested under the name
   * primary.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "primary")

  /**
   * The capacity 28 matches the output exactly: 21 characters for "GeneratedJsonAdapter(", 6 for
   * "Colors" and 1 for ")".
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Colors").append(')')
   }

  override fun fromJson(reader: JsonReader): Colors {
    // Each local stays null until its key appears; if a key repeats, the later value overwrites
    // the earlier one.
    var primary: String? = null
    var secondary: String? = null
    var nav: String? = null
    var accent: String? = null
    var canvas: String? = null
    var card: String? = null
    var textPrimary: String? = null
    var textSecondary: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a known key throws here at once, before the missing-key checks
        // below run.
        0 -> primary = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("primary", "primary", reader)
        1 -> secondary = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("secondary", "secondary", reader)
        2 -> nav = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("nav", "nav", reader)
        3 -> accent = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("accent", "accent", reader)
        4 -> canvas = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("canvas", "canvas", reader)
        5 -> card = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("card", "card", reader)
        6 -> textPrimary = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("textPrimary", "textPrimary", reader)
        7 -> textSecondary = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("textSecondary", "textSecondary", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value discards the whole unknown pair, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // The object is closed before any field is checked, so the reader already sits past the
    // closing brace when an error is raised.
    reader.endObject()
    // Fields are checked in declaration order, so the first absent one is reported; if only
    // primary and secondary were sent, the error names nav.
    return Colors(
        primary = primary ?: throw Util.missingProperty("primary", "primary",
            reader),
        secondary = secondary ?: throw Util.missingProperty("secondary",
            "secondary", reader),
        nav = nav ?: throw Util.missingProperty("nav", "nav", reader),
        accent = accent ?: throw Util.missingProperty("accent", "accent", reader),
        canvas = canvas ?: throw Util.missingProperty("canvas", "canvas", reader),
        card = card ?: throw Util.missingProperty("card", "card", reader),
        textPrimary = textPrimary ?: throw Util.missingProperty("textPrimary",
            "textPrimary", reader),
        textSecondary = textSecondary ?: throw Util.missingProperty("textSecondary",
            "textSecondary", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Colors?) {
    // A null value fails here; a nullable field needs this adapter wrapped with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in this order, whatever order they were read in.
    writer.beginObject()
    writer.name("primary")
    stringAdapter.toJson(writer, value_.primary)
    writer.name("secondary")
    stringAdapter.toJson(writer, value_.secondary)
    writer.name("nav")
    stringAdapter.toJson(writer, value_.nav)
    writer.name("accent")
    stringAdapter.toJson(writer, value_.accent)
    writer.name("canvas")
    stringAdapter.toJson(writer, value_.canvas)
    writer.name("card")
    stringAdapter.toJson(writer, value_.card)
    writer.name("textPrimary")
    stringAdapter.toJson(writer, value_.textPrimary)
    writer.name("textSecondary")
    stringAdapter.toJson(writer, value_.textSecondary)
    writer.endObject()
  }
}
