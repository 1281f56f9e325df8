/*
 * Shows a system event row. refresh puts the component's title into the content text and runs its
 * onPressed on a click anywhere in the row. component must be set before refresh.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.bindClick

class SystemEventViewHolder(itemView: View) : ThemedViewHolder(itemView) {
    lateinit var component: PanelTitleButtonItemAlt

    private val contentText: TextView = itemView.findViewById(R.id.shake_sdk_system_event_content)

    override fun refresh() {
        itemView.bindClick { component.onPressed() }
        contentText.text = component.title
    }
}
