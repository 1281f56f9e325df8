package com.syvinor.shake.internal

/**
 * Passes 22 to ListItem as its view type. order defaults to -1 and tag to an empty string.
 */
internal class SelectableListItem
constructor(val list: String, val onPressed: () -> Unit, order: Int = -1, tag: String = "") :
    ListItem(order, 22, tag)
