/*
 * Negates the flow's current value in place, so true becomes false.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.flow.MutableStateFlow

internal fun MutableStateFlow<Boolean>.toggle() {
    this.value = !this.value
}
