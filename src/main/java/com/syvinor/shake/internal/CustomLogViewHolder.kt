/*
 * Binds a CustomLogComponent to a row: refresh() points the row's click at the current component's
 * onClick and copies its content and warning into two text views, so component must be assigned
 * first.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ViewClickBinder

internal class CustomLogViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    private val contentText = itemView.findViewById<TextView>(R.id.shake_sdk_custom_log_content)
    private val warningText = itemView.findViewById<TextView>(R.id.shake_sdk_custom_log_warning)

    lateinit var component: CustomLogComponent

    override fun refresh() {
        ViewClickBinder.bind(itemView) { component.onClick() }

        contentText.text = component.content
        warningText.text = component.warning
    }
}
