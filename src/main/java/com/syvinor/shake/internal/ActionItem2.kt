package com.syvinor.shake.internal

/**
 * View type 3 marks this item type in ListItem; identity defaults to -1.
 */
class ActionItem2(
    val iconRes: Int,
    val labelRes: Int,
    val onPressed: () -> Unit,
    identity: Int = -1,
    groupTag: String = "",
) : ListItem(
    order = identity,
    viewType = 3,
    tag = groupTag
)
