package io.dalnozo.gog.client.data.database

import androidx.room.TypeConverter
import org.json.JSONArray

/**
 * A list is kept as a JSON array, so an empty list comes back empty and commas in an item survive.
 */
class Converters {
    @TypeConverter
    fun fromStringList(list: List<String>?): String? = list?.let { JSONArray(it).toString() }

    @TypeConverter
    fun toStringList(value: String?): List<String>? = value?.let { JSONArray(it) }?.let { array ->
        List(array.length()) { array.getString(it) }
    }
}
