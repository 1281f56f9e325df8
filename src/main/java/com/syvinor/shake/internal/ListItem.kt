package com.syvinor.shake.internal

/**
 * A row of the SDK's lists: its order, its view type and a tag, which ListBottomSheet shows.
 */
open class ListItem(
    val order: Int,
    val viewType: Int,
    val tag: String,
)
