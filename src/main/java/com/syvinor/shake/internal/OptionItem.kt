package com.syvinor.shake.internal

/**
 * kind is passed to getText() in OptionViewHolder, so it must be a string resource id.
 */
internal class OptionItem(
    val kind: Int,
    val onPressed: () -> Unit,
    position: Int,
    tag: String,
) : ListItem(position, 6, tag) // 6 is the item type of options
