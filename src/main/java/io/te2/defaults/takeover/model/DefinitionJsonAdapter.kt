/*
 * Reads and writes a Definition as one JSON object with seven required fields, handing each value
 * to a nested adapter that Moshi resolves when this adapter is constructed. fromJson gathers
 * fields into nullable locals in any key order and builds the Definition only after endObject;
 * toJson writes the same seven names in a fixed order. The options table and the when branches
 * share one index order, so a new field must be added to both.
 */
package io.te2.defaults.takeover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DefinitionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Definition>() {
  /**
   * An explicit JSON null throws unexpectedNull at once; an absent key leaves its local null and
   * throws missingProperty after the object is read. A repeated key keeps its last value.
   */
  public override fun fromJson(reader: JsonReader): Definition {
    var swatch: String? = null
    var navBarLogo: String? = null
    var colors: Colors? = null
    var defaultDisplayCategory: Int? = null
    var animationMeta: AnimationMeta? = null
    var navigationIcons: List<NavigationIcon>? = null
    var homeTiles: List<HomeTile>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the name's position in options, 0 for swatch through 6 for homeTiles,
      // or -1 without consuming an unlisted name, which is why skipName comes before skipValue.
      when (reader.selectName(options)) {
        0 -> swatch = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("swatch",
            "swatch", reader)
        1 -> navBarLogo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("navBarLogo",
            "navBarLogo", reader)
        2 -> colors = colorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colors",
            "colors", reader)
        3 -> defaultDisplayCategory = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("defaultDisplayCategory", "defaultDisplayCategory", reader)
        4 -> animationMeta = animationMetaAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("animationMeta", "animationMeta", reader)
        5 -> navigationIcons = listOfNavigationIconAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("navigationIcons", "navigationIcons", reader)
        6 -> homeTiles = listOfHomeTileAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("homeTiles", "homeTiles", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each throw here fires only for a key that never appeared, since null values were already
    // refused inside the loop.
    return Definition(
        swatch = swatch ?: throw Util.missingProperty("swatch", "swatch", reader),
        navBarLogo = navBarLogo ?: throw Util.missingProperty("navBarLogo", "navBarLogo", reader),
        colors = colors ?: throw Util.missingProperty("colors", "colors", reader),
        defaultDisplayCategory = defaultDisplayCategory ?: throw
            Util.missingProperty("defaultDisplayCategory", "defaultDisplayCategory", reader),
        animationMeta = animationMeta ?: throw Util.missingProperty("animationMeta",
            "animationMeta", reader),
        navigationIcons = navigationIcons ?: throw Util.missingProperty("navigationIcons",
            "navigationIcons", reader),
        homeTiles = homeTiles ?: throw Util.missingProperty("homeTiles", "homeTiles", reader)
    )
  }

  /**
   * Rejects a null Definition; callers that need nulls wrap this adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: Definition?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("swatch")
    stringAdapter.toJson(writer, value_.swatch)
    writer.name("navBarLogo")
    stringAdapter.toJson(writer, value_.navBarLogo)
    writer.name("colors")
    colorsAdapter.toJson(writer, value_.colors)
    writer.name("defaultDisplayCategory")
    intAdapter.toJson(writer, value_.defaultDisplayCategory)
    writer.name("animationMeta")
    animationMetaAdapter.toJson(writer, value_.animationMeta)
    writer.name("navigationIcons")
    listOfNavigationIconAdapter.toJson(writer, value_.navigationIcons)
    writer.name("homeTiles")
    listOfHomeTileAdapter.toJson(writer, value_.homeTiles)
    writer.endObject()
  }

  /**
   * 32 is exact: 21 characters of "GeneratedJsonAdapter(", 10 of "Definition", 1 of ")".
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Definition").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("swatch", "navBarLogo", "colors",
      "defaultDisplayCategory", "animationMeta", "navigationIcons", "homeTiles")

  /**
   * Shared by swatch and navBarLogo; the name argument only labels the error if Moshi finds no
   * adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "swatch")

  private val colorsAdapter: JsonAdapter<Colors> = moshi.adapter(Colors::class.java, emptySet(),
      "colors")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "defaultDisplayCategory")

  private val animationMetaAdapter: JsonAdapter<AnimationMeta> =
      moshi.adapter(AnimationMeta::class.java, emptySet(), "animationMeta")

  /**
   * Types.newParameterizedType builds List<NavigationIcon>, so Moshi returns a collection adapter
   * that decodes each element with the NavigationIcon adapter.
   */
  private val listOfNavigationIconAdapter: JsonAdapter<List<NavigationIcon>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NavigationIcon::class.java),
      emptySet(), "navigationIcons")

  private val listOfHomeTileAdapter: JsonAdapter<List<HomeTile>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HomeTile::class.java),
      emptySet(), "homeTiles")
}
