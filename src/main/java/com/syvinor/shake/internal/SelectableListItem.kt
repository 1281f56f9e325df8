package com.syvinor.shake.internal

/**
 * Passes 22 to ListItem as its second argument. viewType defaults to -1 and tag to an empty
 * string.
 */
internal class SelectableListItem
constructor(val list: String, val onPressed: () -> Unit, viewType: Int = -1, tag: String = "") :
    ListItem(viewType, 22, tag)
