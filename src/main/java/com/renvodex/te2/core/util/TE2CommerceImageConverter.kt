package com.renvodex.te2.core.util

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvodex.te2.core.tickets.entity.Te2CommerceImages

/** Room converter: a ticket's images are stored as a JSON array. */
object TE2CommerceImageConverter {
    @TypeConverter
    @JvmStatic
    fun fromObject(value: String?): ArrayList<Te2CommerceImages> =
        value?.let { Gson().fromJson<ArrayList<Te2CommerceImages>>(it, object : TypeToken<ArrayList<Te2CommerceImages>>() {}.type) }
            ?: ArrayList()

    @TypeConverter
    @JvmStatic
    fun fromArrayListToObject(list: ArrayList<Te2CommerceImages>?): String =
        Gson().toJson(list ?: ArrayList<Te2CommerceImages>())
}
