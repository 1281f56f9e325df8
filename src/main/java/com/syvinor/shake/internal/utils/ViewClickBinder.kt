/*
 * Runs the given action on every click, ignoring the clicked view.
 */
package com.syvinor.shake.internal.utils

import android.view.View

internal object ViewClickBinder {
    fun setClickListener(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }
}
