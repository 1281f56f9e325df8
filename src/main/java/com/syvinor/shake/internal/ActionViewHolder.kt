/*
 * Renders an ActionComponent's title and passes bind a lambda that runs its onPressed.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.TextView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.bind

internal class ActionViewHolder(itemView: View) : ThemedViewHolder(itemView) {

    lateinit var component: ActionComponent

    private val contentView: TextView = itemView.findViewById(R.id.shake_sdk_user_view_content)

    /**
     * Needs component assigned first, since reading the unset lateinit field throws.
     */
    override fun refresh() {
        itemView.bind {
            component.onPressed()
        }

        contentView.text = component.title
    }
}
