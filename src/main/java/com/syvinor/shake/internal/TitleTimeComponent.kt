package com.syvinor.shake.internal

/**
 * The default viewType hashes title plus time, so items with the same title and time share a view
 * type.
 */
internal class TitleTimeComponent(
    var title: String,
    var time: String,
    var subtitle: String?,
    viewType: Int = (title + time).hashCode() + 1,
    tag: String = "",
) : ListItem2(viewType, 10, tag)
