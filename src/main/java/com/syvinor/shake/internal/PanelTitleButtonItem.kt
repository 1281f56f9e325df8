/*
 * A titled list entry with a press callback; it passes 20 to ListItem.
 */
package com.syvinor.shake.internal

internal class PanelTitleButtonItem(
    val title: String,
    val onPressed: () -> Unit,
    order: Int = -1,
    tag: String = ""
) : ListItem(order, 20, tag)
