/*
 * Shows a notification row with the title of a PanelTitleButtonItem. component must be set before
 * refresh, which rebinds the title and the click callback for the reused view.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ViewClickBinder

internal class NotificationViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    private val contentView: TextView =
        itemView.findViewById(R.id.shake_sdk_notification_content)

    lateinit var component: PanelTitleButtonItem

    override fun refresh() {
        ViewClickBinder.bindClick(itemView) { component.onPressed() }
        contentView.text = component.title
    }
}
