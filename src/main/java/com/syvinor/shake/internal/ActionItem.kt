package com.syvinor.shake.internal

/**
 * Every ActionItem passes 17 to ListItem2, whatever its priority or tag.
 */
internal class ActionItem(
    val message: String,
    val priority: Int,
    val onPressed: () -> Unit,
    position: Int = -1,
    tag: String = "",
) : ListItem2(position, 17, tag)
