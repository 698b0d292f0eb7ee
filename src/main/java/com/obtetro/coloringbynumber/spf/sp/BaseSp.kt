/*
 * Thin wrapper over one SharedPreferences file, chosen by name (default "Clear"), with typed
 * getters and one setter that picks the write by value type. Subclasses pass their file name and
 * build keyed properties on setValue and the get*Value methods.
 */
package com.obtetro.coloringbynumber.spf.sp

import android.content.Context
import android.content.SharedPreferences
import com.obtetro.coloringbynumber.AppColorDreamer

open class BaseSp(val name: String = "Clear") {
    private fun sp(): SharedPreferences? =
        AppColorDreamer.getInstance()
            .getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Picks the editor call from the runtime type of value. Any other type is stored as its
     * toString(), so it can only be read back with getStringValue. apply() writes to disk in the
     * background.
     */
    fun setValue(key: String, value: Any) {
        sp()?.let {
            it.edit().apply {
                when (value) {
                    is String -> {
                        putString(key, value)
                    }
                    is Boolean -> {
                        putBoolean(key, value)
                    }
                    is Int -> {
                        putInt(key, value)
                    }
                    is Long -> {
                        putLong(key, value)
                    }
                    is Float -> {
                        putFloat(key, value)
                    }
                    else -> {
                        putString(key, value.toString())
                    }
                }
            }.apply()
        }
    }

    /**
     * Each getter returns defValue when the key is absent or when sp() yields null.
     */
    fun getBooleanValue(key: String, defValue: Boolean): Boolean {
        return sp()?.getBoolean(key, defValue) ?: defValue
    }

    fun getStringValue(key: String, defValue: String = ""): String {
        return sp()?.getString(key, defValue) ?: defValue
    }

    fun getIntValue(key: String, defValue: Int): Int {
        return sp()?.getInt(key, defValue) ?: defValue
    }

    fun getLongValue(key: String, defValue: Long): Long {
        return sp()?.getLong(key, defValue) ?: defValue
    }

    fun getFloatValue(key: String, defValue: Float): Float {
        return sp()?.getFloat(key, defValue) ?: defValue
    }

    fun clearAll() {
        sp()?.edit()?.clear()?.apply()
    }

    /**
     * Returns null instead of throwing if reading the whole file fails.
     */
    fun getAll():Map<String, *>? {
        return try {
            sp()?.all
        } catch (e:Exception) {
            null
        }
    }
}
