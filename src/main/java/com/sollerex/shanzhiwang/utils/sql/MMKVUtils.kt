/*
 * Wraps the default MMKV store for typed key-value reads and writes, and supplies a fallback for
 * keys that are missing.
 */
package com.sollerex.shanzhiwang.utils.sql

import com.tencent.mmkv.MMKV

object MMKVUtils {
    /**
     * Created on first use of MMKVUtils, so MMKV must be initialized before then.
     */
    val kv = MMKV.defaultMMKV()

    fun putString(key: String, value: String) {
        kv.encode(key, value)
    }

    fun getString(key: String): String {
        // A missing key reads as "".
        return kv.decodeString(key, "")
    }


    fun putInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    fun getInt(key: String): Int {
        return kv.decodeInt(key, 0)
    }

    fun putLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    fun getLong(key: String): Long {
        return kv.decodeLong(key, 0L)
    }

    fun putBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    fun getBoolean(key: String): Boolean {
        // A missing key reads as true; use the overload below to choose a different fallback.
        return kv.decodeBool(key, true)
    }

    fun getBoolean(key: String,value:Boolean): Boolean {
        return kv.decodeBool(key, value)
    }


}
