/*
 * Base item holding an id and a position, defaulting to an empty id and -1.
 */
package com.syvinor.shake.internal

internal open class KeyedItem(
    val id: String = "",
    val position: Int = -1,
)
