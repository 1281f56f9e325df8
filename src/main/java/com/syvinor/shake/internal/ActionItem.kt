package com.syvinor.shake.internal

/**
 * Every ActionItem passes 17 to ListItem as its view type, whatever its icon or tag.
 */
internal class ActionItem(
    val message: String,
    val iconRes: Int,
    val onPressed: () -> Unit,
    position: Int = -1,
    tag: String = "",
) : ListItem(position, 17, tag)
