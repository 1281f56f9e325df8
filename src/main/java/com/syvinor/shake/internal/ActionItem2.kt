package com.syvinor.shake.internal

/**
 * typeId 3 marks this item type in ListItem2; identity defaults to -1.
 */
class ActionItem2(
    val iconRes: Int,
    val labelRes: Int,
    val onPressed: () -> Unit,
    identity: Int = -1,
    groupTag: String = "",
) : ListItem2(
    identity = identity,
    typeId = 3,
    groupTag = groupTag
)
