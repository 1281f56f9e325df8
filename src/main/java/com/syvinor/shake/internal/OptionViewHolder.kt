/*
 * Shows one option row whose label is the string resource id in OptionItem.kind. The outlined,
 * rounded background and the click handler are built once in init. refresh only sets the label
 * text.
 */
package com.syvinor.shake.internal

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ViewClickBinder
import com.syvinor.shake.internal.view.DimensionUtils

internal class OptionViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    /**
     * Both views are nullable, so a layout without them skips the background or the label instead
     * of crashing.
     */
    private val optionBg: View? = itemView.findViewById(R.id.shake_sdk_option_bg)
    private val optionText: TextView? = itemView.findViewById(R.id.shake_sdk_option_text)

    lateinit var component: OptionItem

    init {
        itemView.clipToOutline = true
        // component is read only when the click happens, so binding here works as long as
        // component is assigned before the first click.
        ViewClickBinder.bindClick(itemView) { component.onPressed() }
        optionBg?.background = createBackground()
    }

    override fun refresh() {
        optionText?.text = itemView.context.getText(component.kind)
    }

    private fun createBackground(): Drawable {
        val strokeWidth: Int = DimensionUtils.dpToPx(itemView.context, 2f).toInt()
        val background = GradientDrawable()
        background.setStroke(strokeWidth, themeLoader?.outlineColor ?: Color.TRANSPARENT)
        background.cornerRadius = themeLoader?.borderRadius ?: 0f
        return background
    }
}
