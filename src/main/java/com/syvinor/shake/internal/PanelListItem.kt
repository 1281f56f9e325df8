/*
 * Wraps a group of PanelItems as one list entry and passes 9 to ListItem.
 */
package com.syvinor.shake.internal

internal class PanelListItem(
    val items: List<PanelItem>,
    order: Int = -1,
    tag: String = ""
) : ListItem(order, 9, tag) {
}
