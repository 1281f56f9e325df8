/*
 * Same fields as PanelTitleButtonItem, but it passes 19 to ListItem instead.
 */
package com.syvinor.shake.internal

internal class PanelTitleButtonItemAlt(
    val title: String,
    val onPressed: () -> Unit,
    order: Int = -1,
    tag: String = ""
) : ListItem(order, 19, tag)
