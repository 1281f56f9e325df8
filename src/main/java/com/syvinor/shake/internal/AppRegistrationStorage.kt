/*
 * Keeps one Boolean under the preference key "app_is_registered" through PreferenceUtils, with
 * save, clear and a nullable get that all use that same key.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.PreferenceUtils

internal class AppRegistrationStorage(
    private val context: Context
) : KeyValueStorage<Boolean> {

    override fun save(value: Boolean) {
        PreferenceUtils.putBoolean(context, "app_is_registered", value)
    }

    override fun clear() {
        PreferenceUtils.remove(context, "app_is_registered")
    }

    override fun get(): Boolean? {
        return PreferenceUtils.getBoolean(context, "app_is_registered")
    }
}
