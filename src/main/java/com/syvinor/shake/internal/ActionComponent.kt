package com.syvinor.shake.internal

/**
 * Every action item passes the constant 23 to ListItem as its view type. The order defaults to -1.
 */
internal class ActionComponent(
    var title: String,
    val onPressed: () -> Unit,
    order: Int = -1,
    tag: String = "",
) : ListItem(order, 23, tag)
