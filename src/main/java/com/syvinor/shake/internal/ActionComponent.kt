package com.syvinor.shake.internal

/**
 * Every action item passes the constant 23 to ListItem2. The viewType defaults to -1.
 */
internal class ActionComponent(
    var title: String,
    val onPressed: () -> Unit,
    viewType: Int = -1,
    tag: String = "",
) : ListItem2(viewType, 23, tag)
