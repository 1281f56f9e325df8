package com.syvinor.shake.internal

/**
 * The default order hashes title plus time, so items with the same title and time share an order.
 */
internal class TitleTimeComponent(
    var title: String,
    var time: String,
    var subtitle: String?,
    order: Int = (title + time).hashCode() + 1,
    tag: String = "",
) : ListItem(order, 10, tag)
