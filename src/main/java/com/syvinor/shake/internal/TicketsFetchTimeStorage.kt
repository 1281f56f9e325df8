/*
 * Keeps one Long under the preference key "tickets_fetch_time" through PreferenceUtils, with save,
 * clear and a nullable get that all use that same key.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.PreferenceUtils

internal class TicketsFetchTimeStorage(
    private val context: Context,
) : KeyValueStorage<Long> {

    override fun save(value: Long) {
        PreferenceUtils.putLong(context, "tickets_fetch_time", value)
    }

    override fun clear() {
        PreferenceUtils.remove(context, "tickets_fetch_time")
    }

    override fun get(): Long? {
        return PreferenceUtils.getLong(context, "tickets_fetch_time")
    }
}
