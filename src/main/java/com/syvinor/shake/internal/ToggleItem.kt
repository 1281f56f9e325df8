package com.syvinor.shake.internal

/**
 * A setting shown by ToggleBottomSheet: its title and whether it is on.
 */
internal class ToggleItem(
    val title: String,
    var checked: Boolean,
)
