/*
 * Shows a TextComponent: literal text wins, then the resource id's text, then an empty string when
 * both are null.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R

internal class TextViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: TextComponent
    private val textView: TextView = itemView.findViewById(R.id.shake_sdk_text_view)

    override fun refresh() {
        val text = component.text ?: component.textResId?.let { itemView.context.getText(it) ?: "" } ?: ""
        textView.text = text
    }
}
