package io.dalnozo.valuestore.stringstore

/**
 * A key-value store of strings that outlives the process.
 */
interface StringStore {
    fun get(key: String, default: String?): String?
    fun set(key: String, value: String?)
    fun remove(key: String)
}
