/*
 * Fills a panel button row from a PanelItem: the click action, the icon, a prefixed title and an
 * optional subtitle.
 */
package com.syvinor.shake.internal

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.bindClick

class PanelItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val iconView: ImageView = itemView.findViewById(R.id.shake_sdk_panel_button_image)
    private val titleView: TextView = itemView.findViewById(R.id.shake_sdk_panel_button_title)
    private val subtitleView: TextView =
        itemView.findViewById(R.id.shake_sdk_panel_button_subtitle)

    fun bind(item: PanelItem) {
        // The click is rebound on every bind so a recycled view runs the current item's action. A
        // null onPressed makes the click do nothing.
        itemView.bindClick { item.onPressed?.invoke() }

        if (item.iconRes != null) {
            iconView.setImageResource(item.iconRes)
        } else {
            iconView.setImageDrawable(null)
        }

        // A drawable icon overrides iconRes when both are given, because it is set second.
        if (item.icon != null) {
            iconView.setImageDrawable(item.icon)
        }

        // A literal title wins over titleRes. The prefix is always joined with a space, so an
        // empty prefix with title "Chat" shows " Chat".
        val titleText = item.title ?: item.titleRes?.let { itemView.context.getText(it) } ?: ""
        titleView.text = "${item.prefix} $titleText"

        // The subtitle view is hidden only when both sources are null. An empty subtitle string
        // still leaves it visible.
        if (item.subtitle == null && item.subtitleRes == null) {
            subtitleView.visibility = View.GONE
        } else {
            subtitleView.visibility = View.VISIBLE
        }

        val subtitleText = item.subtitle ?: item.subtitleRes?.let { itemView.context.getText(it) } ?: ""
        subtitleView.text = subtitleText.toString()
    }
}
