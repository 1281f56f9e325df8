/*
 * List item holding either literal text or a string resource id.
 */
package com.syvinor.shake.internal

internal class TextComponent(
    val textResId: Int? = null,
    var text: String? = null,
) : ListItem(-1, 0, "")
