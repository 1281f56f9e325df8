package com.syvinor.shake.internal

/**
 * View type 4 marks a group item. items is reassignable, and the Int callbacks may be null.
 */
internal class ItemListGroup(
    var items: List<KeyedItem>,
    val onClick: (() -> Unit)?,
    val onPrimaryClick: ((Int) -> Unit)?,
    val onSecondaryClick: ((Int) -> Unit)?,
    val onTertiaryClick: ((Int) -> Unit)?,
    val onQuaternaryClick: ((Int) -> Unit)?,
    identity: Int,
    groupTag: String
) : ListItem(
    order = identity,
    viewType = 4,
    tag = groupTag
)
