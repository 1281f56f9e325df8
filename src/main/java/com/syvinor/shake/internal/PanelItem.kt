/*
 * Holds what a panel row shows. The icon comes as a drawable or a resource, title and subtitle as
 * text or string resources, plus a title prefix and an optional press action.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PanelItem(
    val icon: Drawable? = null,
    @DrawableRes val iconRes: Int? = null,
    val title: String? = null,
    @StringRes val titleRes: Int? = null,
    val subtitle: String? = null,
    @StringRes val subtitleRes: Int? = null,
    val prefix: String = "",
    val onPressed: (() -> Unit)? = null,
)
