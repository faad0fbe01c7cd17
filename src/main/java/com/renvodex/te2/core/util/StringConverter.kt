package com.renvodex.te2.core.util

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Room converter: a list of strings is stored as a JSON array. */
object StringConverter {
    @TypeConverter
    @JvmStatic
    fun fromString(value: String?): ArrayList<String> =
        value?.let { Gson().fromJson<ArrayList<String>>(it, object : TypeToken<ArrayList<String>>() {}.type) }
            ?: ArrayList()

    @TypeConverter
    @JvmStatic
    fun fromArrayListToString(list: ArrayList<String>?): String = Gson().toJson(list ?: ArrayList<String>())
}
