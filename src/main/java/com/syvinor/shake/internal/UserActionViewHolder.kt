/*
 * Shows one user action as a message with an icon and runs its onPressed when the row is tapped.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.bindClick

internal class UserActionViewHolder(
    itemView: View
) : ThemedViewHolder(itemView) {

    private val contentView: TextView = itemView.findViewById(R.id.shake_sdk_user_actions_content)

    private val iconView: ImageView = itemView.findViewById(R.id.shake_sdk_user_actions_icon)

    /**
     * Must be set before refresh; the tap handler reads it when the tap happens, so it acts on the
     * latest assignment.
     */
    lateinit var component: ActionItem

    override fun refresh() {
        itemView.bindClick {
            component.onPressed()
        }

        contentView.text = component.message

        iconView.setImageResource(component.iconRes)
    }
}
