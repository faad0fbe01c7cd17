/*
 * Converts ApiProductModifierContent to and from a JSON object with Moshi. Nutritional info goes
 * through its own class adapter and the three text fields share one String adapter, both fetched
 * from the Moshi instance given at construction. Every field is nullable with no default, so
 * fromJson leaves any missing field null, skips unknown names, and calls the constructor directly
 * once the object ends.
 */
package te2.io.commerce.foodandbeverage.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiProductModifierContentJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProductModifierContent>() {
  /**
   * Order sets the branch indices 0 to 3 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nutritionalInfo", "tileText",
      "unitPlural", "unitSingular")

  private val nutritionalInfoAdapter: JsonAdapter<ApiProductContentNutritionalInfo?> =
      moshi.adapter(ApiProductContentNutritionalInfo::class.java, emptySet(), "nutritionalInfo")

  /**
   * Shared by tileText, unitPlural and unitSingular.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "tileText")

  override fun fromJson(reader: JsonReader): ApiProductModifierContent {
    var `nutritionalInfo`: ApiProductContentNutritionalInfo? = null
    var `tileText`: String? = null
    var `unitPlural`: String? = null
    var `unitSingular`: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 marks a name outside the table, which is skipped with its value; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          `nutritionalInfo` = this.nutritionalInfoAdapter.fromJson(reader)
        }
        1 -> {
          `tileText` = this.stringAdapter.fromJson(reader)
        }
        2 -> {
          `unitPlural` = this.stringAdapter.fromJson(reader)
        }
        3 -> {
          `unitSingular` = this.stringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return ApiProductModifierContent(
        `nutritionalInfo` = `nutritionalInfo`,
        `tileText` = `tileText`,
        `unitPlural` = `unitPlural`,
        `unitSingular` = `unitSingular`
    )
  }

  /**
   * A null value throws; a nullable field must use the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: ApiProductModifierContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all four names in table order, passing null fields through to their adapters.
    writer.beginObject()
    writer.name("nutritionalInfo")
    this.nutritionalInfoAdapter.toJson(writer, value_.nutritionalInfo)
    writer.name("tileText")
    this.stringAdapter.toJson(writer, value_.tileText)
    writer.name("unitPlural")
    this.stringAdapter.toJson(writer, value_.unitPlural)
    writer.name("unitSingular")
    this.stringAdapter.toJson(writer, value_.unitSingular)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(47)
    .append("GeneratedJsonAdapter(").append("ApiProductModifierContent").append(')')
    .toString()
}
