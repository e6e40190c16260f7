/*
 * Implements StringStore over a private SharedPreferences file: reads return the stored string or
 * the caller's default, while set and remove each open an editor and apply it asynchronously.
 */
package io.dalnozo.valuestore.stringstore

import android.content.Context

/**
 * A StringStore on the SharedPreferences file of the given name.
 */
class PrefsStore(name: String, context: Context) : StringStore {
    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun get(key: String, default: String?): String? = prefs.getString(key, default)

    override fun set(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
