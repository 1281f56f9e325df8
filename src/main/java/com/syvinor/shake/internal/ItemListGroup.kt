package com.syvinor.shake.internal

/**
 * typeId 4 marks a group item. items is reassignable, and the Int callbacks may be null.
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
) : ListItem2(
    identity = identity,
    typeId = 4,
    groupTag = groupTag
)
