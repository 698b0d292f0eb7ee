package com.obtetro.coloringbynumber.logIn

import android.content.Context
import android.content.SharedPreferences
import com.obtetro.coloringbynumber.AppColorDreamer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base of the preference objects: each delegated property is stored under its own name in the
 * preferences file named by getSharedPreferencesName(). Writes go through apply().
 */
abstract class SPFDelegate {

    abstract fun getSharedPreferencesName(): String

    private fun sp(): SharedPreferences =
        AppColorDreamer.getInstance()
            .getSharedPreferences(getSharedPreferencesName(), Context.MODE_PRIVATE)

    fun int(def: Int = 0): ReadWriteProperty<Any, Int> =
        delegate(def, { key, d -> getInt(key, d) }, { key, value -> putInt(key, value) })

    fun long(def: Long = 0L): ReadWriteProperty<Any, Long> =
        delegate(def, { key, d -> getLong(key, d) }, { key, value -> putLong(key, value) })

    fun boolean(def: Boolean = false): ReadWriteProperty<Any, Boolean> =
        delegate(def, { key, d -> getBoolean(key, d) }, { key, value -> putBoolean(key, value) })

    fun string(def: String): ReadWriteProperty<Any, String> =
        delegate(def, { key, d -> getString(key, d) ?: d }, { key, value -> putString(key, value) })

    fun string(): ReadWriteProperty<Any, String?> =
        delegate(null, { key, d -> getString(key, d) }, { key, value -> putString(key, value) })

    private fun <T> delegate(
        def: T,
        get: SharedPreferences.(String, T) -> T,
        put: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor
    ): ReadWriteProperty<Any, T> = object : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T = sp().get(property.name, def)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            sp().edit().put(property.name, value).apply()
        }
    }
}
