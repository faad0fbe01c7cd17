package biz.te2.seasonpasses.database.converters

import com.raizlabs.android.dbflow.converter.TypeConverter
import org.joda.time.DateTime

/** Stores a DateTime as its ISO-8601 text; null stays null. */
class DateTimeConverter : TypeConverter<String, DateTime>() {
    override fun getDBValue(model: DateTime?): String? = model?.toString()

    override fun getModelValue(data: String?): DateTime? = data?.let { DateTime.parse(it) }
}
